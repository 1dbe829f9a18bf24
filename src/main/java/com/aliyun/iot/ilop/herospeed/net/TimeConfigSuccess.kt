package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.TimeSynchronizeBean
import com.google.gson.Gson

/**
 * Parses a time-sync response into TimeSynchronizeBean.
 */
internal class TimeConfigSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<TimeSynchronizeBean>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        // Unlike SystemInfoSuccess, a null bean from null or empty data is still passed to
        // onSuccess.
        val bean = Gson().fromJson(data, TimeSynchronizeBean::class.java)
        nvrSettingCallback.onSuccess(bean)
    }
}
