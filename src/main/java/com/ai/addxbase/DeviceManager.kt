package com.ai.addxbase

import com.ai.addx.model.DeviceBean
import com.alibaba.fastjson.JSON

/**
 * The user's cameras as the last device list from the cloud gave them (ADDXDevice keeps it up to
 * date), for pages that need them without asking the cloud.
 */
class DeviceManager private constructor() {
    private var devices: List<LocalDevice> = emptyList()

    companion object {
        @JvmStatic
        val instance = DeviceManager()
    }

    /** A copy of the cameras last listed, empty before the first list. */
    val all: ArrayList<LocalDevice>
        @Synchronized get() = ArrayList(devices)

    @Synchronized
    fun update(list: List<DeviceBean>) {
        devices = list.map { JSON.parseObject(JSON.toJSONString(it), LocalDevice::class.java) }
    }
}
