/*
 * Reports restore success with a null result because the callback is typed Void. The response
 * string is never read.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class RestoreDeviceSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<Void>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        nvrSettingCallback.onSuccess(null)
    }
}
