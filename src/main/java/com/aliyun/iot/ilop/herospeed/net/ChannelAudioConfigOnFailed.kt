/*
 * Forwards the failure message unchanged to the channel audio config callback, as a function
 * taking a nullable string.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig

class ChannelAudioConfigOnFailed(private val nvrSettingCallback: NVRSettingCallback2<NVRChannelAudioConfig>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        nvrSettingCallback.onFailed(value)
    }
}
