/*
 * Holds one channel's alarm switches and support flags; by default both alarms are off and, since
 * 1 means unsupported, both are unsupported.
 */
package com.aliyun.iot.ilop.herospeed.bean

data class NVRChannelAlarmConfig (
    val channel: Int = 0,
    var lightAlarmEnable: Boolean = false,
    var soundAlarmEnable: Boolean = false,
    var supportLightAlarm: Int = 1,// 1，表示不支持; 0 支持
    var supportSoundAlarm: Int = 1// 同上
)
