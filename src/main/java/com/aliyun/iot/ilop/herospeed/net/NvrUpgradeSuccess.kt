/*
 * Signals upgrade success to the Void-typed callback with a null result and discards whatever
 * response string arrives.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class NvrUpgradeSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<Void>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        nvrSettingCallback.onSuccess(null)
    }
}
