/*
 * Forwards a security question failure message unchanged, null included, to onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class SecurityQuestionFailure(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
