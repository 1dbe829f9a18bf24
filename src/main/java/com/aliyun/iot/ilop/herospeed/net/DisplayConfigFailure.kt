/*
 * Forwards an image configuration failure message unchanged, null included, to the settings
 * callback's onFailed; the failure path parses nothing.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRImageConfigurationBean

internal class DisplayConfigFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRImageConfigurationBean>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
