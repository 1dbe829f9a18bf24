/*
 * Lets the user arm or disarm camera alarms for one NVR channel. A tap writes the channel and new
 * state into the shared camera alarm config, sends it through the device's controller behind a
 * progress dialog, and records 1 or 0 in cameraAlarmOpen. A second, activity-scoped
 * NVRChannelSettingViewModel fetches the channel's audio config. Its result sets
 * supportAlarmEnable on the surveillance ViewModel.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrCameraAlarmBinding
import com.hs.smart.projectutils.log.LogUtils

class NVRSurveillanceCameraAlarmFragment :
    BaseMVVMFragment<NVRSurveillanceViewModel, FragmentNvrCameraAlarmBinding>() {
    /**
     * Built lazily with the activity as store owner, so it is the channel setting ViewModel the
     * activity and its other fragments see. The first use is in initView.
     */
    private val nvrChannelSettingViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NVRChannelSettingViewModel::class.java)
    }

    /**
     * Scoped to the activity so the device, channel and alarm config set elsewhere are visible
     * here.
     */
    override fun createViewModel(owner: ViewModelStoreOwner): NVRSurveillanceViewModel {
        return super.createViewModel(requireActivity())
    }

    override fun initView() {
        mViewBinding?.let { binding ->
            binding.viewModel = mViewModel
            // Only touches count: isPressed filters out checked changes made from code.
            binding.caSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    //用户点击
                    mViewModel.mDeviceBean?.let {
                        mViewModel.channelNo?.let { channel ->
                            mViewModel.mCameraAlarmConfig?.run {
                                this.channel = channel
                                this.enable = isChecked

                                showProgressDialog()
                                NVRSettingRequestManager.getController(it.iotId)
                                    .setSurveillanceCameraAlarmConfig(
                                        this,
                                        null,
                                        object : NVRSettingCallback2<Void> {
                                            override fun onSuccess(res: Void?) {
                                                dismissProgressDialog()
                                                LogUtils.d("摄像机布防成功")
                                                mViewModel.cameraAlarmOpen = if (this@run.enable) 1 else 0
                                            }

                                            override fun onFailed(errMsg: String?) {
                                                dismissProgressDialog()
                                                LogUtils.d("摄像机布防失敗 $errMsg")
                                                // Records the reverse of the attempted state, so a
                                                // failed disable keeps cameraAlarmOpen at 1.
                                                mViewModel.cameraAlarmOpen = if (!this@run.enable) 1 else 0
                                            }
                                        })
                            }
                        }
                    }
                }
            }
            // Observed with this fragment as lifecycle owner. Null config values are ignored,
            // leaving supportAlarmEnable unchanged.
            nvrChannelSettingViewModel.mCurrentNvrChannelAudioConfigMD.observe(this) {
                it?.let {
                    mViewModel.supportAlarmEnable = it.getSpeakerAlarmIsSupport()
                }
            }
            // Starts the audio config fetch for the current device. The observer above receives
            // its result.
            nvrChannelSettingViewModel.getAudioConfig(mViewModel.mDeviceBean)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nvr_camera_alarm
    }
}
