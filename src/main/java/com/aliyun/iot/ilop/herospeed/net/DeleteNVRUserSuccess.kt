/*
 * Passes the raw response string, possibly null, straight through to the String-typed callback's
 * onSuccess.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class DeleteNVRUserSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        nvrSettingCallback.onSuccess(response)
    }
}
