package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordPlanBean

internal class RecordPlanFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRRecordPlanBean>
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Forwards the error message unchanged; the failure path parses nothing.
        nvrSettingCallback.onFailed(message)
    }
}
