package com.aliyun.iot.ilop.herospeed.net

/**
 * Passes the failure message through unchanged, including null.
 */
internal class RebootForChannelFailed(private val nvrSettingCallback: NVRSettingCallback2<Void>) :
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        nvrSettingCallback.onFailed(p1)
    }
}
