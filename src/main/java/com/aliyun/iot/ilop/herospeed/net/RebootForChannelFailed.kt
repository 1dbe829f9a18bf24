/*
 * Function object that passes a failure message unchanged to the wrapped callback's onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class RebootForChannelFailed(private val nvrSettingCallback: NVRSettingCallback2<Void>) :
    (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
