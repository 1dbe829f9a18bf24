/*
 * Lets the user switch the NVR buzzer alert for one channel on or off. A tap writes the channel
 * number and new state into the ViewModel's buzzer config and sends it through the device's
 * NVRSettingRequestManager controller while a progress dialog shows. The outcome is then stored as
 * 1 or 0 in buzzerOpen. The ViewModel comes from the hosting activity, so the device, channel and
 * config must be set there first.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance

import androidx.lifecycle.ViewModelStoreOwner
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentSurveillanceBuzzerBinding
import com.hs.smart.projectutils.log.LogUtils

class NVRSurveillanceBuzzerFragment :
    BaseMVVMFragment<NVRSurveillanceViewModel, FragmentSurveillanceBuzzerBinding>() {

    /**
     * Gives the activity as owner, so this fragment shares one NVRSurveillanceViewModel with
     * everything else using that activity's store.
     */
    override fun createViewModel(owner: ViewModelStoreOwner): NVRSurveillanceViewModel {
        return super.createViewModel(requireActivity())
    }

    override fun initView() {
        mViewBinding?.let { binding ->
            binding.viewModel = mViewModel
            // isPressed is only true during a touch, so a checked change made from code sends
            // nothing.
            binding.buzzerSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    //用户点击
                    mViewModel.mDeviceBean?.let {
                        mViewModel.channelNo?.let { channel ->
                            mViewModel.mBuzzerConfig?.run {
                                this.channel = channel
                                this.enable = isChecked

                                showProgressDialog()
                                NVRSettingRequestManager.getController(it.iotId)
                                    .setSurveillanceBuzzerConfig(this, null, object :
                                        NVRSettingCallback2<Void> {
                                        override fun onSuccess(res: Void?) {
                                            dismissProgressDialog()
                                            LogUtils.d("蜂鸣器通知布防成功")
                                            mViewModel.buzzerOpen = if (this@run.enable) 1 else 0
                                        }

                                        override fun onFailed(errMsg: String?) {
                                            dismissProgressDialog()
                                            LogUtils.d("蜂鸣器通知布防失败 $errMsg")
                                            // Stores the opposite of the requested state; a failed
                                            // switch-on leaves buzzerOpen at 0.
                                            mViewModel.buzzerOpen = if (!this@run.enable) 1 else 0
                                        }
                                    })
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_surveillance_buzzer
    }
}
