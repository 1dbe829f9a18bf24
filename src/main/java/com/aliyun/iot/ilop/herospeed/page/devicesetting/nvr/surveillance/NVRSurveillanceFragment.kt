/*
 * Shows the surveillance settings menu of an NVR channel. The menu has four rows: push
 * notification, buzzer, email and camera alarm, and each row opens its own screen. initView wires
 * each row's text, title and arrow to one shared listener, binds the view model to the layout,
 * then starts getAllConfig. Each listener checks the matching state field of the view model, where
 * -1 means the setting has not loaded; in that case it shows a data error toast instead of
 * navigating, so the next screen never opens without a loaded config.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance

import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrSurveillanceBinding

class NVRSurveillanceFragment : BaseMVVMFragment<NVRSurveillanceViewModel, FragmentNvrSurveillanceBinding>() {


    /**
     * Passes the activity as owner instead of the given one. The push-notification screen does the
     * same and reads the device, channel and config loaded here from that view model rather than
     * fetching them again.
     */
    override fun createViewModel(owner: ViewModelStoreOwner): NVRSurveillanceViewModel {
        return super.createViewModel(requireActivity())
    }


    override fun initView() {

        mViewBinding?.apply {
            // One listener serves all three views of the row, so the text, title and arrow react
            // the same way.
            val onClickLis = View.OnClickListener {
                if (mViewModel.notificationOpen == -1) {
                    ToastUtils.showToast(requireActivity(), getString(com.hs.smart.a4xlib.R.string.data_err), Toast.LENGTH_SHORT)
                    return@OnClickListener
                }
                findNavController().navigate(R.id.action_NVRSurveillanceFragment_to_pushNotificationsFragment)
            }
            pushTv.setOnClickListener(onClickLis)
            pushTvTitle.setOnClickListener(onClickLis)
            pushArrow.setOnClickListener(onClickLis)
        }
        mViewBinding?.apply {
            val onClickLis = View.OnClickListener {
                if (mViewModel.buzzerOpen == -1) {
                    ToastUtils.showToast(requireActivity(), getString(com.hs.smart.a4xlib.R.string.data_err), Toast.LENGTH_SHORT)
                    return@OnClickListener
                }
                findNavController().navigate(R.id.action_NVRSurveillanceFragment_to_NVRSurveillanceBuzzerFragment)
            }
            buzTv.setOnClickListener(onClickLis)
            buzTvTitle.setOnClickListener(onClickLis)
            buzArrow.setOnClickListener(onClickLis)
        }
        mViewBinding?.apply {
            val onClickLis = View.OnClickListener {
                if (mViewModel.emailOpen == -1) {
                    ToastUtils.showToast(requireActivity(), getString(com.hs.smart.a4xlib.R.string.data_err), Toast.LENGTH_SHORT)
                    return@OnClickListener
                }
                findNavController().navigate(R.id.action_NVRSurveillanceFragment_to_NVREmailAlertFragmentHome)
            }
            emailTv.setOnClickListener(onClickLis)
            emailTvTitle.setOnClickListener(onClickLis)
            emailArrow.setOnClickListener(onClickLis)
        }
        mViewBinding?.apply {
            val onClickLis = View.OnClickListener {
                // When the channel does not support the alarm, a tap does nothing at all and shows
                // no toast.
                if (mViewModel.supportAlarmEnable) {
                    if (mViewModel.cameraAlarmOpen == -1) {
                        ToastUtils.showToast(requireActivity(), getString(com.hs.smart.a4xlib.R.string.data_err), Toast.LENGTH_SHORT)
                        return@OnClickListener
                    }
                    findNavController().navigate(R.id.action_NVRSurveillanceFragment_to_NVRSurveillanceCameraAlarmFragment)
                }
            }
            caTv.setOnClickListener(onClickLis)
            caTvTitle.setOnClickListener(onClickLis)
            caArrow.setOnClickListener(onClickLis)
        }

        mViewBinding?.setViewModel(mViewModel)
        // Loads the configs asynchronously; each row stays at -1, and so blocks navigation, until
        // its own result arrives.
        mViewModel.getAllConfig()
    }

    override fun getLayoutId() = R.layout.fragment_nvr_surveillance
}
