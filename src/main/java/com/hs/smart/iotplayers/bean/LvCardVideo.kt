package com.hs.smart.iotplayers.bean

import com.google.gson.annotations.SerializedName
import com.hs.smart.projectutils.interfaces.IVideo

class LvCardVideo : IVideo {
    @SerializedName("Type") var type = 0
    @SerializedName("BeginTime") var beginTime = 0
    @SerializedName("EndTime") var endTime = 0

    /**
     * beginTime and endTime are seconds; 1000L makes the multiplication Long, so large values do
     * not overflow Int.
     */
    override fun getBeginTimeInMs(): Long = beginTime * 1000L

    override fun getEndTimeInMs(): Long = endTime * 1000L

    override fun getColor(): Int = when (type) {
            // Types 0 and 255 are green, all others red, both at alpha 0xAA.
            0, 255 -> {
                0xAA00FF00.toInt()
            }
            else -> {
                0xAAFF0000.toInt()
            }
        }
}
