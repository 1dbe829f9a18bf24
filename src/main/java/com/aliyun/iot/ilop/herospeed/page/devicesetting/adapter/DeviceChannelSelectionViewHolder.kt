/*
 * Holds the checkbox and channel-name views of one channel row, looked up once when the holder is
 * created.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zendesk.chat.R

class DeviceChannelSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)
    val deviceNameTv = itemView.findViewById<TextView>(com.fenlenia.lsapp.bitdogbro.R.id.device_name_tv)
}
