/*
 * Relays an email surveillance configuration failure message unchanged to onFailed. Nothing is
 * parsed here, so a null message passes straight through.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRSurveillanceNotificationConfig

internal class SurveillanceEmailConfigFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
