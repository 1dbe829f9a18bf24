package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr

import android.widget.SeekBar
import androidx.lifecycle.ViewModelStoreOwner
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRChannelSettingViewModel
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrAudioSettingBindingImpl

/**
 * The channel audio page that the channel home's audio row opens (nav action
 * action_NVRChannelSettingHomeFragment_to_NVRChannelAudioSettingFragment). It shares the channel
 * home's view model, which holds the selected channel's audio config, and sends each change at once
 * through setAudioConfig.
 */
class NVRChannelAudioSettingFragment : BaseMVVMFragment<NVRChannelSettingViewModel, FragmentNvrAudioSettingBindingImpl>() {

    override fun createViewModel(owner: ViewModelStoreOwner) =
        super.createViewModel(requireActivity())

    override fun getLayoutId(): Int = R.layout.fragment_nvr_audio_setting

    override fun initView() {
        val vb = mViewBinding ?: return
        mViewModel.mCurrentNvrChannelAudioConfigMD.observe(this) { config ->
            config ?: return@observe
            vb.micSwitch.isChecked = config.micEnable
            vb.speakerVolumeSeekbar.max = config.speakerVolumeMax - config.speakerVolumeMin
            vb.speakerVolumeSeekbar.progress = config.speakerVolume - config.speakerVolumeMin
        }
        // Only a user's tap sends, not the observer above setting the switch.
        vb.micSwitch.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                mViewModel.setAudioConfig(enable = isChecked)
            }
        }
        vb.speakerVolumeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val min = mViewModel.mCurrentNvrChannelAudioConfigMD.value?.speakerVolumeMin ?: 0
                mViewModel.setAudioConfig(volume = seekBar.progress + min)
            }
        })
    }
}
