/*
 * Relays a camera surveillance configuration failure message unchanged to onFailed. Nothing is
 * parsed on this path, so a null message passes through as is.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRSurveillanceNotificationConfig

internal class SurveillanceCameraConfigFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
