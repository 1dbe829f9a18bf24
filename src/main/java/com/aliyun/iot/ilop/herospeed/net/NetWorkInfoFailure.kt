/*
 * Forwards a network info failure message unchanged, null included, to onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

internal class NetWorkInfoFailure(
    private val nvrSettingCallback: NVRSettingCallback2<String>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
