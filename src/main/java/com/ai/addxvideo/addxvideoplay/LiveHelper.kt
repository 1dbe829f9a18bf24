package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import com.ai.addx.model.DeviceBean
import com.hs.smart.projectutils.file.FileUtils
import java.io.File

/**
 * Helpers the addx live and playback screens share: the resolutions a camera supports, where a
 * live recording is written, the no-access dialog and the full-screen switch of a video view.
 */
class LiveHelper {
    companion object {
        /**
         * Puts each resolution the camera reports ("1920x1080"...) into map, keyed by its place in
         * the device's list. A device without a support list leaves map as it is.
         */
        @JvmStatic
        fun parseRatio(map: MutableMap<Int, String>, deviceBean: DeviceBean) {
            deviceBean.deviceSupport?.deviceSupportResolution?.forEachIndexed { index, ratio ->
                if (!ratio.isNullOrEmpty()) {
                    map[index] = ratio
                }
            }
        }

        /** A new .mp4 path in the app's recording folder, named by the current time. */
        @JvmStatic
        fun getRecordPath(): String {
            val dir = File(FileUtils.getAndroidRootPath(), "/hsiot/record/")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return File(dir, "${System.currentTimeMillis()}.mp4").absolutePath
        }

        /** Tells that the account has no access to the device any more; OK runs block. */
        @JvmStatic
        fun showNoAccessDialog(activity: Activity, block: () -> Unit) {
            if (activity.isFinishing) {
                return
            }
            AlertDialog.Builder(activity)
                .setMessage(com.ai.addxsettings.R.string.device_no_access)
                .setCancelable(false)
                .setPositiveButton(com.ai.addxbase.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    block()
                }
                .show()
        }

        /**
         * Turns the video view's screen to landscape full screen (reverse: the other landscape)
         * or back to portrait.
         */
        @JvmStatic
        fun changeVideoScreen(videoView: View?, fullScreen: Boolean, reverse: Boolean) {
            val activity = videoView?.context as? Activity ?: return
            if (fullScreen) {
                activity.requestedOrientation = if (reverse) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }
}
