/*
 * Captures the full generic list type so Gson can build typed alarm-config lists from JSON arrays.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAlarmConfig
import com.google.gson.reflect.TypeToken

class AlarmConfigListTypeToken : TypeToken<List<NVRChannelAlarmConfig?>?>()
