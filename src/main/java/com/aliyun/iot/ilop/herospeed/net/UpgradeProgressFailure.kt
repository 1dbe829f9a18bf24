/*
 * Forwards an upgrade progress failure message, null included, unchanged to the settings
 * callback's onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRUpdateProgress

internal class UpgradeProgressFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRUpdateProgress>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
