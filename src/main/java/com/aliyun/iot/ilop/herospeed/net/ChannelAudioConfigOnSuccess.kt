package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig
import com.google.gson.Gson

class ChannelAudioConfigOnSuccess(private val nvrSettingCallback: NVRSettingCallback2<NVRChannelAudioConfig>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        // The declared non-null type adds a null check, so a null parse throws here.
        val config: NVRChannelAudioConfig = Gson().fromJson(value, NVRChannelAudioConfig::class.java)
        nvrSettingCallback.onSuccess(config)
    }
}
