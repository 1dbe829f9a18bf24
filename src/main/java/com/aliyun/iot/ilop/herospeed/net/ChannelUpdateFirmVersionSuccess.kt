/*
 * Reports channel firmware update success with a null result because the callback is typed Void.
 * The response body is never read.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class ChannelUpdateFirmVersionSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<Void>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        nvrSettingCallback.onSuccess(null)
    }
}
