/*
 * Caches the two text views of one record plan row, and the row itself, so an adapter can fill
 * them without repeated lookups.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenlenia.lsapp.bitdogbro.R

class NVRRecordPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val scheduleTv: TextView = itemView.findViewById(R.id.schedule_tv)
    val scheduleTimeTv = itemView.findViewById<TextView>(R.id.schedule_time_tv)
    val rootView = itemView
}
