/*
 * Acting as a (String?) -> Unit handler, drops the incoming message and always calls onFailed with
 * null rather than passing it on.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRLanguageSetting

internal class LanguageFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRLanguageSetting>
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        nvrSettingCallback.onFailed(null)
    }
}
