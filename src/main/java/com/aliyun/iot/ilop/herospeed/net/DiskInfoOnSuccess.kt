/*
 * Parses the JSON reply into a disk info wrapper for onSuccess; a null or empty reply parses to
 * null and is reported through onFailed(null).
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfoWrapper
import com.google.gson.Gson

class DiskInfoOnSuccess(private val nvrSettingCallback: NVRSettingCallback2<NVRDiskInfoWrapper>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        val diskInfo = Gson().fromJson(value, NVRDiskInfoWrapper::class.java)
        diskInfo?.apply {
            nvrSettingCallback.onSuccess(this)
        }?:nvrSettingCallback.onFailed(null)
    }
}
