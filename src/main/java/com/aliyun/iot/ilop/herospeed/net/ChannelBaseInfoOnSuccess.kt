/*
 * Parses the JSON reply into channel base info for onSuccess; a null or empty reply reaches
 * onSuccess as null rather than as a failure.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRChannelBaseInfo
import com.google.gson.Gson

class ChannelBaseInfoOnSuccess(private val nvrSettingCallback: NVRSettingCallback2<NVRChannelBaseInfo>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        val baseInfo = Gson().fromJson(value, NVRChannelBaseInfo::class.java)
        nvrSettingCallback.onSuccess(baseInfo)
    }
}
