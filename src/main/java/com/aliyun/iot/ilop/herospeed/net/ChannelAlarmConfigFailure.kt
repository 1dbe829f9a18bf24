/*
 * Forwards the failure message unchanged to nvrSettingCallback.onFailed, acting as a (String?) ->
 * Unit handler.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class ChannelAlarmConfigFailure(
    private val nvrSettingCallback: NVRSettingCallback2<Void>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
