/*
 * Caches a test row's device name text, delay input and start button. Two ids resolve through
 * zendesk.chat.R and the delay field through the app's R, so the inflated row must contain all
 * three.
 */
package com.aliyun.iot.ilop.herospeed.ui.innerpage

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import zendesk.chat.R

class TestQuickConversationConfigViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val deviceNameTv: TextView
    val delayTv: TextInputEditText
    val startBtn: Button

    init {
        deviceNameTv = view.findViewById(R.id.text)
        delayTv = view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.delay_edt)
        startBtn = view.findViewById(R.id.start)
    }
}
