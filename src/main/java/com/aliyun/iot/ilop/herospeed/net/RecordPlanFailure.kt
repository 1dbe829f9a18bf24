package com.aliyun.iot.ilop.herospeed.net

/**
 * Forwards the error message of a record plan get or set unchanged, null included; the failure
 * path parses nothing.
 */
internal class RecordPlanFailure<T>(
    private val nvrSettingCallback: NVRSettingCallback2<T>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
