/*
 * Parses the language-setting JSON reply for the callback, and turns a null or empty reply into a
 * failure carrying the localized network-error text.
 */
package com.aliyun.iot.ilop.herospeed.net

import android.text.TextUtils
import com.ai.addxbase.R
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.bean.NVRLanguageSetting
import com.google.gson.Gson

class LanguageOnSuccess(private val nvrSettingCallback: NVRSettingCallback2<NVRLanguageSetting>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        if (!TextUtils.isEmpty(value)) {
            val languageSetting = Gson().fromJson(
                value,
                NVRLanguageSetting::class.java
            )
            nvrSettingCallback.onSuccess(languageSetting)
        } else {
            // The message comes from the application singleton's resources rather than from a
            // passed-in context.
            nvrSettingCallback.onFailed(
                HSApplication.getInstance().getString(R.string.network_error)
            )
        }
    }
}
