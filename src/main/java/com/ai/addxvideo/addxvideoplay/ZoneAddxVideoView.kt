package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.view.ZoneView

/**
 * The live video with the camera's activity zones drawn over it. A zone being edited (full screen)
 * shows its points to drag and Save and Delete buttons, which hand the zone to the page's
 * ZoneOperaCallback: a new zone is added, a saved one updated.
 */
class ZoneAddxVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NoControlAddxVideoView(context, attrs) {

    interface ZoneOperaCallback {
        fun onDelete(zone: ZoneView.Zone)
        fun onAdd(zone: ZoneView.Zone)
        fun onUpdate(zone: ZoneView.Zone)
    }

    private val zoneView = ZoneView(context)
    private val editBar = LinearLayout(context)
    private var callback: ZoneOperaCallback? = null

    init {
        addView(zoneView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        editBar.orientation = LinearLayout.HORIZONTAL
        editBar.visibility = GONE
        editBar.addView(button(R.string.zone_delete) { zoneView.editZone?.let { callback?.onDelete(it) } })
        editBar.addView(button(R.string.zone_save) {
            zoneView.editZone?.let { if (it.zoneId == ZoneView.Zone.NEW_ZONE_ID) callback?.onAdd(it) else callback?.onUpdate(it) }
        })
        addView(editBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    private fun button(text: Int, onClick: () -> Unit) = TextView(context).apply {
        setText(text)
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(0x99000000.toInt())
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setOnClickListener { onClick() }
    }

    fun setZoneOperaCallback(callback: ZoneOperaCallback) {
        this.callback = callback
    }

    fun setZones(zones: List<ZoneView.Zone>) {
        zoneView.setZones(zones)
    }

    /** Edits zone (Save and Delete show); null ends editing. */
    fun setEditZone(zone: ZoneView.Zone?) {
        zoneView.setEditZone(zone)
        editBar.visibility = if (zone == null) GONE else VISIBLE
    }

    /** Leaving full screen ends the editing. */
    override fun backToNormal() {
        super.backToNormal()
        setEditZone(null)
    }
}
