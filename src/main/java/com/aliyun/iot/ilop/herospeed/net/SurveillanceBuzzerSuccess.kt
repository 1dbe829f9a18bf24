/*
 * Parses a buzzer reply with a new Gson into NVRSurveillanceNotificationConfig and passes it to
 * onSuccess; a null reply gives null, and malformed JSON throws.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRSurveillanceNotificationConfig
import com.google.gson.Gson

internal class SurveillanceBuzzerSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        val config = Gson().fromJson(response, NVRSurveillanceNotificationConfig::class.java)
        nvrSettingCallback.onSuccess(config)
    }
}
