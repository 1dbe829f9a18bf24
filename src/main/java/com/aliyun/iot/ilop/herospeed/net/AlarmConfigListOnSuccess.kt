/*
 * Parses a JSON reply into a list of channel alarm configs and passes it to the callback's
 * onSuccess.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAlarmConfig
import com.google.gson.Gson
import java.lang.reflect.Type

class AlarmConfigListOnSuccess(private val nvrSettingCallback: NVRSettingCallback2<List<NVRChannelAlarmConfig>>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        val objectType: Type = AlarmConfigListTypeToken().type
        val alarmInfo = Gson().fromJson<List<NVRChannelAlarmConfig>>(value, objectType)
        // A null or empty reply parses to null and goes to onFailed(null) instead of onSuccess.
        alarmInfo?.apply {
            nvrSettingCallback.onSuccess(this)
        }?:nvrSettingCallback.onFailed(null)
    }
}
