package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr

import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrAudioSettingBindingImpl

/**
 * The channel audio page that the channel home's audio row opens (nav action
 * action_NVRChannelSettingHomeFragment_to_NVRChannelAudioSettingFragment). Its view model and
 * binding hold no state, so the page shows its empty layout.
 */
class NVRChannelAudioSettingFragment : BaseMVVMFragment<AudioSettingModel, FragmentNvrAudioSettingBindingImpl>() {

    override fun getLayoutId(): Int = R.layout.fragment_nvr_audio_setting

    override fun initView() {
    }
}
