package com.aliyun.iot.ilop.herospeed.net

/**
 * Relays the failure text unchanged; onFailed may receive null.
 */
internal class SecurityEmailFailure(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        nvrSettingCallback.onFailed(p1)
    }
}
