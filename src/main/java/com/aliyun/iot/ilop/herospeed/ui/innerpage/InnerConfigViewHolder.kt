/*
 * Wraps a row whose root view must itself be a TextView; the cast in init throws for any other
 * view.
 */
package com.aliyun.iot.ilop.herospeed.ui.innerpage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class InnerConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView;

    init {
        textView = itemView as TextView;
    }
}
