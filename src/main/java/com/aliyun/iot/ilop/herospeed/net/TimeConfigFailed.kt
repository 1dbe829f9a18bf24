/*
 * Forwards a possibly null failure message to the wrapped NVRSettingCallback2's onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class TimeConfigFailed(private val nvrSettingCallback: NVRSettingCallback2<Void>) :
    (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
