/*
 * Hands the raw password-change response string to onSuccess as is. Nothing is parsed or checked,
 * so a null passes through.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class ChangeDeviceUserPwdSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        nvrSettingCallback.onSuccess(data)
    }
}
