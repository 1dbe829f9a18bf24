package com.ai.addxvideo.addxvideoplay

import com.addx.common.utils.Utils
import java.io.File

/**
 * Preset points of a camera: the thumbnail of a point being saved is written to SAVE_FILE and
 * uploaded with it.
 */
class PreLocationAdapter {
    companion object {
        val SAVE_FILE: String
            get() = File(Utils.getApp().cacheDir, "pre_location.jpg").path
    }
}
