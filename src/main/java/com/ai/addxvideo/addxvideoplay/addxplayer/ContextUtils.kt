package com.ai.addxvideo.addxvideoplay.addxplayer

import android.content.Context
import com.addx.common.utils.Utils

/**
 * The application context for the players.
 */
object ContextUtils {
    fun getApplicationContext(): Context = Utils.getApp().applicationContext
}
