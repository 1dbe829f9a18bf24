/*
 * Forwards the failure message unchanged to the alarm-config-list callback, as a function taking a
 * nullable string.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAlarmConfig

class AlarmConfigListOnFailed(private val nvrSettingCallback: NVRSettingCallback2<List<NVRChannelAlarmConfig>>) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        nvrSettingCallback.onFailed(value)
    }
}
