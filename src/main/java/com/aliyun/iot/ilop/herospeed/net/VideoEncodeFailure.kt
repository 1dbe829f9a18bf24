/*
 * Forwards a video encode failure message, null included, unchanged to the settings callback's
 * onFailed.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRVideoEncodeBean

internal class VideoEncodeFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRVideoEncodeBean>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(message)
    }
}
