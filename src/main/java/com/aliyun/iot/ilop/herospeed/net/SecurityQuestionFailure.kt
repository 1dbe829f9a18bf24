package com.aliyun.iot.ilop.herospeed.net

internal class SecurityQuestionFailure(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Forwards the error message unchanged; the failure path parses nothing.
        nvrSettingCallback.onFailed(message)
    }
}
