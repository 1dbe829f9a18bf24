/*
 * Relays a surveillance notification configuration failure message unchanged to onFailed. Nothing
 * is parsed, so a null message is passed as is.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRSurveillanceNotificationConfig

internal class SurveillanceNotificationConfigFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
