/*
 * Parses a video encode JSON reply with a new Gson into NVRVideoEncodeBean and passes it to
 * onSuccess; malformed JSON throws first.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRVideoEncodeBean
import com.google.gson.Gson

internal class VideoEncodeSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRVideoEncodeBean>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        val bean = Gson().fromJson(response, NVRVideoEncodeBean::class.java)
        nvrSettingCallback.onSuccess(bean)
    }
}
