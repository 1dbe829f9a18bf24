package com.aliyun.iot.ilop.herospeed.net

/**
 * Forwards the failure message unchanged; null is passed on as is.
 */
internal class RecordPlanFailure(
    private val nvrSettingCallback: NVRSettingCallback2<Void>
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        nvrSettingCallback.onFailed(p1)
    }
}
