/*
 * Toggles push notification arming for the current NVR channel from a switch, using the view model
 * it shares with the surveillance menu. The listener takes the device, channel and notification
 * config already loaded there, writes the channel and the new state into that config, and sends
 * it. It then sets notificationOpen from the outcome, so the bound switch follows the result.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance

import androidx.lifecycle.ViewModelStoreOwner
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityPushNotificationsBinding
import com.hs.smart.projectutils.log.LogUtils

class NVRSurveillancePushNotificationsFragment : BaseMVVMFragment<NVRSurveillanceViewModel, ActivityPushNotificationsBinding>() {


    override fun createViewModel(owner: ViewModelStoreOwner): NVRSurveillanceViewModel {
        return super.createViewModel(requireActivity())
    }

    override fun initView() {
        mViewBinding?.apply {
            setViewModel(mViewModel)
            pushSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!buttonView.isPressed)return@setOnCheckedChangeListener
                // If the device, channel or config has not loaded, the toggle is not sent.
                val deviceBean = mViewModel.mDeviceBean ?: return@setOnCheckedChangeListener
                val channelNo = mViewModel.channelNo ?: return@setOnCheckedChangeListener
                val config = mViewModel.mNotificationConfig?:return@setOnCheckedChangeListener
                // The config object held by the view model is changed in place, so it carries the
                // new state before the request answers.
                config.channel = channelNo
                config.enable = isChecked
                showProgressDialog()
                NVRSettingRequestManager.getController(deviceBean.iotId)
                    .setSurveillanceNotificationConfig(config,null, object : NVRSettingCallback2<Void> {
                        override fun onSuccess(data: Void?) {
                            dismissProgressDialog()
                            LogUtils.d("设置通知布防成功")
                            mViewModel.notificationOpen = if (config.enable)1 else 0
                        }

                        override fun onFailed(msg: String?) {
                            dismissProgressDialog()
                            LogUtils.d("设置通知布防失败 $msg")
                            // Sets the state opposite to the one requested, which is the state
                            // before the toggle; turning it on and failing gives 0, and the bound
                            // switch flips back.
                            mViewModel.notificationOpen = if (!config.enable)1 else 0
                        }
                    })
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_push_notifications

}
