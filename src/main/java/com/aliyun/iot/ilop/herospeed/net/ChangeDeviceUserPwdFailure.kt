/*
 * Used as a function value, this relays a password-change failure message unchanged to the
 * callback's onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class ChangeDeviceUserPwdFailure(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
