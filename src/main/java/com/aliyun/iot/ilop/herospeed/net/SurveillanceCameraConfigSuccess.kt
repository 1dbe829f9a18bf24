/*
 * Turns the camera surveillance configuration JSON into an NVRSurveillanceNotificationConfig with
 * Gson and passes it to onSuccess.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRSurveillanceNotificationConfig
import com.google.gson.Gson

internal class SurveillanceCameraConfigSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        // Gson returns null for a null body, and that null still reaches onSuccess. Malformed JSON
        // throws instead.
        val bean = Gson().fromJson(data, NVRSurveillanceNotificationConfig::class.java)
        nvrSettingCallback.onSuccess(bean)
    }
}
