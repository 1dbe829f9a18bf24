/*
 * Forwards a time configuration failure message unchanged to the TimeSynchronizeBean callback's
 * onFailed, even when it is null.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.TimeSynchronizeBean

internal class TimeConfigFailure(
    private val nvrSettingCallback: NVRSettingCallback2<TimeSynchronizeBean>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
