/*
 * Converts the JSON reply to a capability object through GsonUtil and passes the nullable result
 * to onSuccess, with no failure branch.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRCapability
import com.hs.smart.util.GsonUtil

class NvrCapabilityOnSuccess(private val nvrSettingCallback: NVRSettingCallback2<NVRCapability>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        val capability: NVRCapability? =
            GsonUtil.jsonToObject(value, NVRCapability::class.java)
        nvrSettingCallback.onSuccess(capability)
    }
}
