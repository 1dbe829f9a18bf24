/*
 * Forwards the failure message unchanged to the disk info callback, as a function taking a
 * nullable string.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfoWrapper

class DiskInfoOnFailed(private val nvrSettingCallback: NVRSettingCallback2<NVRDiskInfoWrapper>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        nvrSettingCallback.onFailed(value)
    }
}
