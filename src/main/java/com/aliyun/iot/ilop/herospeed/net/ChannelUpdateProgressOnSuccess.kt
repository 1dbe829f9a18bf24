/*
 * Passes the raw reply string, possibly null, straight to onSuccess without any parsing.
 */
package com.aliyun.iot.ilop.herospeed.net

class ChannelUpdateProgressOnSuccess(private val nvrSettingCallback: NVRSettingCallback2<String>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        nvrSettingCallback.onSuccess(value)
    }
}
