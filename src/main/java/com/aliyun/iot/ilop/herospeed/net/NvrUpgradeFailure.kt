/*
 * Forwards the upgrade failure message unchanged to the Void-typed callback's onFailed, null
 * allowed.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class NvrUpgradeFailure(
    private val nvrSettingCallback: NVRSettingCallback2<Void>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
