/*
 * Reports a successful add-user request by handing the raw response string to onSuccess, unparsed
 * and possibly null.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class AddNvrUserSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        nvrSettingCallback.onSuccess(data)
    }
}
