/*
 * Carries one channel's audio settings: mic switch, speaker volume with its bounds, and
 * alarm-speaker support. It is Parcelable so it can be passed between Android components. The
 * parcel constructor reads fields in the same order that writeToParcel writes them, and CREATOR
 * sends unparceling to that constructor.
 */
package com.aliyun.iot.ilop.herospeed.bean

import android.os.Parcel
import android.os.Parcelable

class NVRChannelAudioConfig() : Parcelable {
    var channel: Int = 0
    var micEnable: Boolean = false
    var speakerVolume: Int = 0
    var speakerVolumeMin: Int = 0
    var speakerVolumeMax: Int = 0
    /**
     * Reached only through the explicit getter and setter; it is true unless it is set or read
     * from a parcel.
     */
    private var speakerAlarmIsSupport: Boolean = true

    /**
     * Booleans travel as bytes, and any nonzero byte reads as true, which matches the 1 or 0
     * written below.
     */
    constructor(parcel: Parcel) : this() {
        channel = parcel.readInt()
        micEnable = parcel.readByte() != 0.toByte()
        speakerVolume = parcel.readInt()
        speakerVolumeMin = parcel.readInt()
        speakerVolumeMax = parcel.readInt()
        speakerAlarmIsSupport = parcel.readByte() != 0.toByte()
    }

    fun getSpeakerAlarmIsSupport(): Boolean {
        return speakerAlarmIsSupport
    }

    fun setSpeakerAlarmIsSupport(speakerAlarmIsSupport: Boolean) {
        this.speakerAlarmIsSupport = speakerAlarmIsSupport
    }

    /**
     * This order must match the parcel constructor, because swapping two writes shifts every later
     * value read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channel)
        parcel.writeByte(if (micEnable) 1 else 0)
        parcel.writeInt(speakerVolume)
        parcel.writeInt(speakerVolumeMin)
        parcel.writeInt(speakerVolumeMax)
        parcel.writeByte(if (speakerAlarmIsSupport) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NVRChannelAudioConfig> {
        override fun createFromParcel(parcel: Parcel): NVRChannelAudioConfig {
            return NVRChannelAudioConfig(parcel)
        }

        override fun newArray(size: Int): Array<NVRChannelAudioConfig?> {
            return arrayOfNulls(size)
        }
    }
}
