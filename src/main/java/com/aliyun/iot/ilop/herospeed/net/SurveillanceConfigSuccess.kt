/*
 * Ignores its response argument and signals success to the wrapped callback with a null result.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class SurveillanceConfigSuccess(private val nvrSettingCallback: NVRSettingCallback2<Void>) :
    (String?) -> Unit {
    override fun invoke(response: String?) {
        nvrSettingCallback.onSuccess(null)
    }
}
