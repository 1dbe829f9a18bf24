/*
 * Parses a detection config JSON reply with a new Gson into NVRDetectionConfig and passes it to
 * onSuccess; a null reply gives null.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig
import com.google.gson.Gson

internal class DetectionConfigSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRDetectionConfig>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        val config = Gson().fromJson(response, NVRDetectionConfig::class.java)
        nvrSettingCallback.onSuccess(config)
    }
}
