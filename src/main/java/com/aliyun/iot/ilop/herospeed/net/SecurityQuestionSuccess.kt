/*
 * Passes the raw security question reply string, unparsed and possibly null, to onSuccess.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class SecurityQuestionSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        nvrSettingCallback.onSuccess(response)
    }
}
