/*
 * Relays a system info failure message unchanged to the NVRSystemInfo callback's onFailed, null
 * included.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRSystemInfo

internal class SystemInfoFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRSystemInfo>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
