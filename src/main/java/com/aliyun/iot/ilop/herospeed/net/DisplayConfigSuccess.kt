/*
 * Parses an image configuration JSON reply with a new Gson into NVRImageConfigurationBean and
 * passes it to onSuccess; malformed JSON throws before the callback runs.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRImageConfigurationBean
import com.google.gson.Gson

internal class DisplayConfigSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRImageConfigurationBean>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        val bean = Gson().fromJson(response, NVRImageConfigurationBean::class.java)
        nvrSettingCallback.onSuccess(bean)
    }
}
