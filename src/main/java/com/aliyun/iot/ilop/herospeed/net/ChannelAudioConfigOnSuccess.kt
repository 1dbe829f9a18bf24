package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig
import com.google.gson.Gson

class ChannelAudioConfigOnSuccess(private val nvrSettingCallback: NVRSettingCallback2<NVRChannelAudioConfig>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        // An empty reply parses to null, which reaches onSuccess as null.
        val config: NVRChannelAudioConfig? = Gson().fromJson(value, NVRChannelAudioConfig::class.java)
        nvrSettingCallback.onSuccess(config)
    }
}
