package com.ai.addxvideo.track.other

import android.os.SystemClock
import com.addx.common.utils.LogUtils

/**
 * Usage events of the addx screens (the bind flow's pages): a timed event runs from startEvent to
 * endEvent, a plain one is sent by reportEvent. A segmentation is the map of an event's fields; it
 * carries its event key. Sent events are logged and kept in [events].
 */
class TrackManager private constructor() {

    object Bind {
        const val ADDCAMERA_BOOTUP_SHOW = "addCamera_bootup_show"
        const val ADDCAMERA_SCANCAMCODE_GUIDE_SHOW = "addCamera_scanCamCode_guide_show"
        const val ADDCAMERA_SIGNALDETECTION_SHOW = "addCamera_signalDetection_show"
        const val ADDCAMERA_FIND_DEVICE_SHOW = "addCamera_find_device_show"
        const val ADDCAMERA_SETWIFI_SHOW = "addCamera_setWifi_show"
        const val ADDCAMERA_SETWIFI_MORE_CLICK = "addCamera_setWifi_more_click"
        const val ADDCAMERA_SETWIFI_SAVEWIFI_EXPLAIN_CLICK = "addCamera_setWifi_saveWifi_explain_click"
        const val ADDCAMERA_SETWIFI_OLDWIFI_DELETE = "addCamera_setWifi_oldWifi_delete"
    }

    private val starts = HashMap<String, Long>()

    /** The sent events: each segmentation with its key, and "duration" (ms) for a timed one. */
    val events: MutableList<Map<String, Any?>> = ArrayList()

    fun startEvent(key: String) {
        synchronized(starts) { starts[key] = SystemClock.elapsedRealtime() }
    }

    fun getSegmentation(key: String): HashMap<String, Any?> = hashMapOf(EVENT_KEY to key)

    fun endEvent(segmentation: MutableMap<String, Any?>) {
        val key = segmentation[EVENT_KEY] as String
        val start = synchronized(starts) { starts.remove(key) }
        if (start != null) {
            segmentation["duration"] = SystemClock.elapsedRealtime() - start
        }
        reportEvent(segmentation)
    }

    fun reportEvent(segmentation: MutableMap<String, Any?>) {
        synchronized(events) { events.add(HashMap(segmentation)) }
        LogUtils.d(TAG, "event $segmentation")
    }

    companion object {
        private const val TAG = "TrackManager"
        const val EVENT_KEY = "event_key"
        private val INSTANCE = TrackManager()

        @JvmStatic
        fun get(): TrackManager = INSTANCE
    }
}
