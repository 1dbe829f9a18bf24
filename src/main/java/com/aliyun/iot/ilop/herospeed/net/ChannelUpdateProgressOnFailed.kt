/*
 * Passes the failure message unchanged to the update-progress string callback's onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

class ChannelUpdateProgressOnFailed(private val nvrSettingCallback: NVRSettingCallback2<String>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        nvrSettingCallback.onFailed(value)
    }
}
