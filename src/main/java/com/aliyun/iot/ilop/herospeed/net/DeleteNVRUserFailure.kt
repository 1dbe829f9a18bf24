/*
 * Forwards the failure message unchanged to the String-typed callback's onFailed, as a (String?)
 * -> Unit handler.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class DeleteNVRUserFailure(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
