/*
 * Forwards the failure message unchanged to the language-setting callback, as a function taking a
 * nullable string.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRLanguageSetting

class LanguageOnFailed(private val nvrSettingCallback: NVRSettingCallback2<NVRLanguageSetting>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        nvrSettingCallback.onFailed(value)
    }
}
