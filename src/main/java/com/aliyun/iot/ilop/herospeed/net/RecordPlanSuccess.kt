package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordPlanBean
import com.google.gson.Gson

internal class RecordPlanSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRRecordPlanBean>
) : (String) -> Unit {
    override fun invoke(response: String) {
        // Malformed JSON throws from fromJson, so the callback receives neither outcome.
        val bean = Gson().fromJson(response, NVRRecordPlanBean::class.java)
        nvrSettingCallback.onSuccess(bean)
    }
}
