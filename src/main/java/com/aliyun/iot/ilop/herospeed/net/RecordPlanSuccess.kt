package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordPlanBean
import com.google.gson.Gson

/**
 * Parses a record plan reply into NVRRecordPlanBean (the get). For the set, built with a Void
 * callback, the body is ignored and onSuccess always receives null.
 */
internal class RecordPlanSuccess<T>(
    private val nvrSettingCallback: NVRSettingCallback2<T>,
    private val type: Class<T>?
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        // Malformed JSON throws from fromJson, so the callback receives neither outcome.
        nvrSettingCallback.onSuccess(type?.let { Gson().fromJson(response, it) })
    }

    companion object {
        fun get(callback: NVRSettingCallback2<NVRRecordPlanBean>) =
            RecordPlanSuccess(callback, NVRRecordPlanBean::class.java)

        fun set(callback: NVRSettingCallback2<Void>) = RecordPlanSuccess<Void>(callback, null)
    }
}
