/*
 * Forwards the failure message unchanged to the channel base info callback, as a function taking a
 * nullable string.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRChannelBaseInfo

class ChannelBaseInfoOnFailed(private val nvrSettingCallback: NVRSettingCallback2<NVRChannelBaseInfo>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        nvrSettingCallback.onFailed(value)
    }
}
