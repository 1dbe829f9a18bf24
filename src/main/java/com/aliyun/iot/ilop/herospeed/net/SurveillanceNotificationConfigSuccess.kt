/*
 * Parses the surveillance notification configuration JSON into an
 * NVRSurveillanceNotificationConfig with Gson and reports it through onSuccess.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRSurveillanceNotificationConfig
import com.google.gson.Gson

internal class SurveillanceNotificationConfigSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        // With a null body Gson yields null, and onSuccess receives that null without any check.
        // Malformed JSON throws instead.
        val bean =
            Gson().fromJson(data, NVRSurveillanceNotificationConfig::class.java)
        nvrSettingCallback.onSuccess(bean)
    }
}
