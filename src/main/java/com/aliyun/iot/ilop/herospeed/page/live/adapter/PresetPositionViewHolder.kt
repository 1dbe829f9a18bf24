/*
 * Holds one preset row's name label, its thumbnail image and the whole row view, which the adapter
 * uses as the click target.
 */
package com.aliyun.iot.ilop.herospeed.page.live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlenia.lsapp.bitdogbro.R

class PresetPositionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val presetPositionName: TextView = itemView.findViewById(R.id.collName)
    val presetPositionImage: ImageView = itemView.findViewById(R.id.item_bg)
    val container: View = itemView
}
