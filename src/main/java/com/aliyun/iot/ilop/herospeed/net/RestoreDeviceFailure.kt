/*
 * Passes the restore failure message unchanged to the callback's onFailed, even when it is null.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class RestoreDeviceFailure(
    private val nvrSettingCallback: NVRSettingCallback2<Void>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
