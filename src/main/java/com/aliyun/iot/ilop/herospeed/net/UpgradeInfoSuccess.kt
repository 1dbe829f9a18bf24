/*
 * Parses the upgrade info JSON into NVRUpgradeInfo with Gson and hands the result to onSuccess.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRUpgradeInfo
import com.google.gson.Gson

internal class UpgradeInfoSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRUpgradeInfo>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        val bean = Gson().fromJson(data, NVRUpgradeInfo::class.java)
        // A null result, for example from a null body, is reported as onFailed(null), so onSuccess
        // only ever sees a parsed object.
        if (bean != null) {
            nvrSettingCallback.onSuccess(bean)
        } else {
            nvrSettingCallback.onFailed(null)
        }
    }
}
