/*
 * Base fragment that inflates its layout through data binding, runs coroutines on a MainScope it
 * cancels in onDestroy, and lazily builds a ViewModel by reflection. Building the ViewModel also
 * subscribes the fragment to its error message and loading flag, which show a toast or the
 * progress dialog. Permission checks here report only success and use one fixed request code.
 */
package com.aliyun.iot.ilop.herospeed.base

import android.Manifest
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.ai.addxbase.R
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import java.lang.reflect.ParameterizedType

abstract class BaseMVVMFragment<VM : BaseViewModel, VDB : ViewDataBinding> : BaseFragment(), CoroutineScope by MainScope() {

    // 用于View的DataBinding
    var mViewBinding: VDB? = null


    // 页面默认的ViewModel
    val mViewModel: VM by lazy { createViewModel() }

    // 申请权限的回调Map
    private var mPermissionRequestCallbackMap = hashMapOf<String, () -> Unit>()

    /**
     * 当需要申请权限的时候，调用这个方法
     * @param permission String 权限名称
     * @param block Function0<Unit> 成功回调。
     */
    fun checkPermission(permission: String, block: () -> Unit) {

        if (ActivityCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            block.invoke()
        } else {
            mPermissionRequestCallbackMap[permission] = block
            // The same masked constant is matched in onRequestPermissionsResult, so both
            // expressions must stay equal.
            requestPermissions(
                    arrayOf(permission), 1365911975 and 0xFFFF
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1365911975 and 0xFFFF -> {
                // Only index 0 is read since each request carries one permission; a denial invokes
                // nothing and the callback stays stored.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionRequestCallbackMap[permissions[0]]?.invoke()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the delegated MainScope, stopping every coroutine launched on this fragment.
        cancel()
    }

    override fun inflateView(
        inflater: LayoutInflater,
        resource: Int,
        root: ViewGroup?,
        attachToRoot: Boolean
    ): View? {
        // The resource and attachToRoot parameters are ignored: getLayoutId() is inflated without
        // attaching, and the binding is kept for later access.
        val binding = DataBindingUtil.inflate<VDB>(inflater, getLayoutId(), root, false)
        mViewBinding = binding
        return binding?.root
    }

    /**
     * 将公共的LiveData绑定到viewModel上
     * @param vm VM
     */
    fun initCommonMutableLiveData(vm: VM) {
        // 错误信息提示
        vm.mNetErrorMD.observe(this) {
            // Reads mViewModel rather than vm; this runs only when a message arrives, after the
            // lazy mViewModel has finished initialising, and a null message falls back to the
            // network error string.
            mViewModel.runOnMainThread {
                ToastUtils.showToast(
                    requireActivity(),
                    it ?: requireActivity().getString(R.string.network_error),
                    Toast.LENGTH_SHORT
                )
            }
        }
        // ViewModel绑定到这个Fragment的LoadingDialog的显隐性
        vm.mLoadingMD.observe(this) {
            // 需要是在Activity的生命周期内才能显示加载动画
            if (isAdded) {
                when (it) {
                    true -> showProgressDialog()
                    false -> dismissProgressDialog()
                }
            }
        }
        // Posting false resets the flag so any stale loading state is cleared once the main thread
        // handles the post.
        vm.mLoadingMD.postValue(false)
    }

    /**
     * 反射拿到泛型的ViewModel，如果想要重写生成ViewModel，比如给ViewModel添加参数，可以重写这个函数
     * @return VM
     */
    open fun createViewModel(owner: ViewModelStoreOwner = this): VM {
        val genericSuperclass = this.javaClass.genericSuperclass as ParameterizedType
        val vmClass = genericSuperclass.actualTypeArguments[0]
        val vmCls = vmClass as Class<VM>
        // Observers are wired here, so an override of createViewModel that skips this path gets no
        // toast or loading handling.
        return ViewModelProvider(owner).get(vmCls)
            .apply { initCommonMutableLiveData(this) }
    }
}
