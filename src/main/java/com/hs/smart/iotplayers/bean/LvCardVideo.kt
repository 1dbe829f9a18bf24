package com.hs.smart.iotplayers.bean

import com.hs.smart.projectutils.interfaces.IVideo

class LvCardVideo : IVideo {
    var Type = 0
    var BeginTime = 0
    var EndTime = 0

    /**
     * BeginTime and EndTime are seconds; 1000L makes the multiplication Long, so large values do
     * not overflow Int.
     */
    override val beginTimeInMs: Long
        get() = BeginTime * 1000L

    override val endTimeInMs: Long
        get() = EndTime * 1000L

    override val color: Int
        get() = when (Type) {
            // Types 0 and 255 are green, all others red, both at alpha 0xAA.
            0, 255 -> {
                0xAA00FF00.toInt()
            }
            else -> {
                0xAAFF0000.toInt()
            }
        }
}
