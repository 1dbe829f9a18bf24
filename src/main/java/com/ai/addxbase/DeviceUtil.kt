package com.ai.addxbase

import com.ai.addx.model.DeviceBean

/** Words for a camera on the addx screens. */
object DeviceUtil {
    /** What kind of camera it is, as the texts name it: a doorbell or a camera. */
    @JvmStatic
    fun getDeviceCategray(device: DeviceBean?): String =
        GlobalSwap.string(if (device?.isDoorbell == true) R.string.global_doorbell_word else R.string.global_device_word)
}
