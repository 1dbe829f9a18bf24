package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.TimeSynchronizeBean
import com.google.gson.Gson

/**
 * Parses a time-sync response into TimeSynchronizeBean (the get). For the set, built with a Void
 * callback, it reports success with a null result and ignores the response body.
 */
internal class TimeConfigSuccess<T>(
    private val nvrSettingCallback: NVRSettingCallback2<T>,
    private val type: Class<T>?
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        // Unlike SystemInfoSuccess, a null bean from null or empty data is still passed to
        // onSuccess.
        nvrSettingCallback.onSuccess(type?.let { Gson().fromJson(data, it) })
    }

    companion object {
        fun get(callback: NVRSettingCallback2<TimeSynchronizeBean>) =
            TimeConfigSuccess(callback, TimeSynchronizeBean::class.java)

        fun set(callback: NVRSettingCallback2<Void>) = TimeConfigSuccess<Void>(callback, null)
    }
}
