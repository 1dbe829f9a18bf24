/*
 * Parses an upgrade progress JSON reply with a new Gson into NVRUpdateProgress and passes it to
 * onSuccess; a null reply gives null.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRUpdateProgress
import com.google.gson.Gson

internal class UpgradeProgressSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRUpdateProgress>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        val progress = Gson().fromJson(response, NVRUpdateProgress::class.java)
        nvrSettingCallback.onSuccess(progress)
    }
}
