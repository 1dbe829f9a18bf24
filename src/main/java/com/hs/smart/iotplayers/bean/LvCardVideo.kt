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
    override fun getBeginTimeInMs(): Long = BeginTime * 1000L

    override fun getEndTimeInMs(): Long = EndTime * 1000L

    override fun getColor(): Int = when (Type) {
            // Types 0 and 255 are green, all others red, both at alpha 0xAA.
            0, 255 -> {
                0xAA00FF00.toInt()
            }
            else -> {
                0xAAFF0000.toInt()
            }
        }
}
