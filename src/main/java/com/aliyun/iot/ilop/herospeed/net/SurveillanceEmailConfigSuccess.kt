/*
 * Turns the email surveillance configuration JSON into an NVRSurveillanceNotificationConfig with
 * Gson and hands it to onSuccess.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRSurveillanceNotificationConfig
import com.google.gson.Gson

internal class SurveillanceEmailConfigSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        // A null body parses to null, which still goes to onSuccess unchecked. Malformed JSON
        // throws rather than calling onFailed.
        val bean = Gson().fromJson(data, NVRSurveillanceNotificationConfig::class.java)
        nvrSettingCallback.onSuccess(bean)
    }
}
