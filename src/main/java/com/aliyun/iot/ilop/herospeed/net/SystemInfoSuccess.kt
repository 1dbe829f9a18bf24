/*
 * Parses the response JSON into NVRSystemInfo with Gson and reports the result through onSuccess.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRSystemInfo
import com.google.gson.Gson

internal class SystemInfoSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRSystemInfo>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        val bean = Gson().fromJson(data, NVRSystemInfo::class.java)
        // A null parse result, as from a null body, goes to onFailed(null) instead, so onSuccess
        // never receives null here.
        if (bean != null) {
            nvrSettingCallback.onSuccess(bean)
        } else {
            nvrSettingCallback.onFailed(null)
        }
    }
}
