/*
 * Base activity that sets its content through data binding, creates the page's ViewModel by
 * reflection on its first type argument, and ties the ViewModel's loading flag to the progress
 * dialog. onCreate fixes the order: base setup, then the loading observer (which triggers the lazy
 * ViewModel), then binding, then the title lookup. Permission requests keep one callback per
 * permission name and hand each result back by that name.
 */
package com.aliyun.iot.ilop.herospeed.base

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.projectutils.view.TitleView
import kotlinx.coroutines.MainScope
import java.lang.reflect.ParameterizedType

abstract class BaseMVVMActivity<VM : BaseViewModel, VDB : ViewDataBinding> : BaseActivity() {

    // 共享的MainScope，只会在页面第一次使用的时候初始化
    private val mMainScope by lazy { MainScope() }

    // 用于View的DataBinding
    var mViewBinding: VDB? = null

    // 布局中的标题栏，可能不存在
    protected var mTitleView: TitleView? = null

    // 页面默认的ViewModel
    val mViewModel: VM by lazy { createViewModel() }

    // 申请权限的回调Map
    private val mPermissionRequestCallbackMap = hashMapOf<String, (granted: Boolean) -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        mDarkMode = true
        super.onCreate(savedInstanceState)
        // 初始化ViewModel和Databinding
        initBaseViewModel()
        // The binding must exist before the next line, which looks up the title bar in its root;
        // mTitleView stays null when the layout has no view with that id.
        bindView()
        mTitleView = mViewBinding?.root?.findViewById<TitleView>(R.id.title_view)
    }

    fun setActivityTitle(title:String){
        mTitleView?.setTitle(title)
    }

    /**
     * 中间菊花，统一处理
     */
    private fun initBaseViewModel() {
        mViewModel.mLoadingMD.observe(this) {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }
    }

    /**
     * 反射拿到泛型的ViewModel，如果想要重写生成ViewModel，比如给ViewModel添加参数，可以重写这个函数
     * @return VM
     */
    open fun createViewModel(owner: ViewModelStoreOwner = this): VM {
        // Only works when this runtime class directly extends BaseMVVMActivity with concrete type
        // arguments; otherwise the cast throws or index 0 is not the ViewModel class.
        val genericSuperclass = this.javaClass.genericSuperclass as ParameterizedType
        val vmClass = genericSuperclass.actualTypeArguments[0]
        val vmCls = vmClass as Class<VM>
        return ViewModelProvider(owner).get(vmCls)
    }




    /**
     * 获取布局id
     */
    abstract fun getLayoutId(): Int

    fun bindView() {
        mViewBinding = DataBindingUtil.setContentView(this, getLayoutId())
    }

    /**
     * 当需要申请权限的时候，调用这个方法，例如拉取摄像头权限
     * @param permission String 权限名称
     * @param callback Function1<Boolean, Unit> 结果回调，参数为是否已授权。
     */
    fun checkPermission(permission: String, callback: (granted: Boolean) -> Unit) {

        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(true)
        } else {
            // A second request for the same permission replaces the earlier callback.
            mPermissionRequestCallbackMap[permission] = callback
            // Request codes must fit in 16 bits, so the hash is masked; e.g. a hash of 0x1234ABCD
            // gives 0xABCD.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permission), permission.hashCode() and 0xffff
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results are matched by permission name, not request code; callbacks stay in the map, so
        // a later result for the same name calls it again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 把每个权限的申请结果交给对应的回调
        permissions.forEachIndexed { index, permission ->
            mPermissionRequestCallbackMap[permission]?.invoke(grantResults[index] == PackageManager.PERMISSION_GRANTED)
        }
    }
}
