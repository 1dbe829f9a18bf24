/*
 * Forwards the failure message unchanged to the NVR capability callback, as a function taking a
 * nullable string.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRCapability

class NvrCapabilityOnFailed(private val nvrSettingCallback: NVRSettingCallback2<NVRCapability>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        nvrSettingCallback.onFailed(value)
    }
}
