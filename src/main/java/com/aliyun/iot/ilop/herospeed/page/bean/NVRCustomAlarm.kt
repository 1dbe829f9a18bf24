package com.aliyun.iot.ilop.herospeed.page.bean

import java.io.Serializable

/**
 * One custom alarm sound recorded on an NVR channel: its slot index and its name.
 */
data class NVRCustomAlarm(var index: Int, var alarmSoundName: String?) : Serializable
