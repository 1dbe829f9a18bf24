/*
 * Converts an IPC capability reply into NVRIPCCapability through GsonUtil.jsonToObject rather than
 * a direct Gson call, then passes the result to onSuccess.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRIPCCapability
import com.hs.smart.util.GsonUtil

internal class IPCCapabilitySuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRIPCCapability>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        val capability = GsonUtil.jsonToObject(response, NVRIPCCapability::class.java)
        nvrSettingCallback.onSuccess(capability)
    }
}
