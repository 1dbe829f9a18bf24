/*
 * Forwards an IPC capability failure message, null included, unchanged to the settings callback's
 * onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRIPCCapability

internal class IPCCapabilityFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRIPCCapability>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
