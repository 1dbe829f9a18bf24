/*
 * Passes the channel light configuration response string straight to onSuccess without parsing, so
 * the callback gets raw text or null.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class ChannelLightConfigSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        nvrSettingCallback.onSuccess(data)
    }
}
