package com.ai.addxsettings.ui

/** Texts of device values on the settings pages. */
object DeviceHelper {
    /** A battery level as a percentage ("80%"); none gives "". */
    @JvmStatic
    fun parsePercent(value: Int?): String = if (value == null) "" else "$value%"
}
