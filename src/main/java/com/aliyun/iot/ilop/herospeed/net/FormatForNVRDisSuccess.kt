/*
 * Acting as a (String?) -> Unit handler, ignores the response text and reports success with null.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class FormatForNVRDisSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<Void>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        nvrSettingCallback.onSuccess(null)
    }
}
