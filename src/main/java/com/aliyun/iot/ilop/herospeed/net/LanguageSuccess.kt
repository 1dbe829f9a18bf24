/*
 * Parses the response string with Gson into an NVRLanguageSetting and hands it to onSuccess; when
 * parsing yields null, as it does for a null response, onFailed(null) is called instead.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRLanguageSetting
import com.google.gson.Gson

internal class LanguageSuccess(
    private val nvrSettingCallback: NVRSettingCallback2<NVRLanguageSetting>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        var nvrLanguageSetting = Gson().fromJson(response, NVRLanguageSetting::class.java)
        if (nvrLanguageSetting != null) {
            nvrSettingCallback.onSuccess(nvrLanguageSetting)
        } else {
            nvrSettingCallback.onFailed(null)
        }
    }
}
