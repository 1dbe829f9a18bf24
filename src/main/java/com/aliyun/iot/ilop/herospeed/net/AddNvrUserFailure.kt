/*
 * Forwards a failed add-user request's message, null included, unchanged to the callback's
 * onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class AddNvrUserFailure(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
