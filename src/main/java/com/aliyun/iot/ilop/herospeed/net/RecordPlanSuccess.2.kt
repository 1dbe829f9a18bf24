package com.aliyun.iot.ilop.herospeed.net

internal class RecordPlanSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<Void>
) : (String?) -> Unit {
    /**
     * The body is ignored; onSuccess always receives null for this Void type.
     */
    override fun invoke(p1: String?) {
        nvrSettingCallback.onSuccess(null)
    }
}
