/*
 * Function object that discards the response text and calls onSuccess with null.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class RebootForChannelSuccess(private val nvrSettingCallback: NVRSettingCallback2<Void>) :
    (String?) -> Unit {
    override fun invoke(response: String?) {
        nvrSettingCallback.onSuccess(null)
    }
}
