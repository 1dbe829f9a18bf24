package com.ai.addxbase

import android.content.Context
import android.os.PowerManager

/**
 * Wake locks of the video screens: keeps the screen on while a video plays, and lets the proximity
 * sensor switch it off while the phone is held to the ear (talk).
 */
class WakeLockManager private constructor() {
    private var screenOn: PowerManager.WakeLock? = null
    private var proximity: PowerManager.WakeLock? = null

    private fun powerManager() =
        A4xContext.getInstance().getmContext().getSystemService(Context.POWER_SERVICE) as PowerManager

    @Suppress("DEPRECATION")
    @Synchronized
    fun keepScreenOn() {
        if (screenOn == null) {
            screenOn = powerManager().newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "addx:screen_on")
        }
        if (!screenOn!!.isHeld) {
            screenOn!!.acquire()
        }
    }

    @Synchronized
    fun stopKeepScreenOn() {
        screenOn?.takeIf { it.isHeld }?.release()
    }

    @Synchronized
    fun turnOffScreen() {
        if (proximity == null) {
            proximity = powerManager().newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "addx:proximity")
        }
        if (!proximity!!.isHeld) {
            proximity!!.acquire()
        }
    }

    @Synchronized
    fun stopTurnOffScreen() {
        proximity?.takeIf { it.isHeld }?.release()
    }

    companion object {
        private val INSTANCE = WakeLockManager()

        fun getInstance() = INSTANCE
    }
}
