/*
 * Renders a list of title strings as equal-width tab views built in code. Each tab is a third of
 * the screen width when the device is A4x data and half otherwise. The selected index is drawn
 * with a white background and black text, and the others are grey. setSelect or a tap moves the
 * selection, passes the chosen title to the listener and rebinds every item.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.herospeed.utils.ScreenTools
import com.hs.smart.bean.HomeBean

class CloudServicePackageTitleListAdapter(
    private val titleList: List<String>,
    val deviceBean: HomeBean.DeviceBean
) :
    RecyclerView.Adapter<CloudServicePackageTitleListAdapter.CloudServicePackageTitleListViewHolder>() {
    private var mSelectionPos = 0
    private var mOnItemSelectListener: ((String) -> Unit)? = null


    fun setOnItemSelectListener(onItemSelectListener: (String) -> Unit) {
        this.mOnItemSelectListener = onItemSelectListener
    }

    /**
     * 设置选择的内容
     */
    fun setSelect(select: Int) {
        // There is no bounds check here, so select must be a valid index into titleList.
        mSelectionPos = select
        mOnItemSelectListener?.invoke(titleList[select])
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): CloudServicePackageTitleListViewHolder {
        val textView = TextView(parent.context)
        val textViewLayoutParams: RecyclerView.LayoutParams
        val screenWidth = ScreenTools.getScreenWidth(parent.context).toInt()
        // For example, a 1080 px screen gives 360 px tabs when isA4xData is true and 540 px tabs
        // otherwise.
        val width = if (deviceBean.isA4xData) screenWidth / 3 else screenWidth / 2
        textViewLayoutParams = RecyclerView.LayoutParams(
            width,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        // setMargins takes pixels, so this is a 3 px top margin whatever the screen density.
        textViewLayoutParams.setMargins(0, 3, 0, 0)
        textView.gravity = Gravity.CENTER
        textView.layoutParams = textViewLayoutParams
        return CloudServicePackageTitleListViewHolder(textView)
    }

    override fun onBindViewHolder(holder: CloudServicePackageTitleListViewHolder, position: Int) {
        holder.textView.text = titleList[position]
        if (position != mSelectionPos) {
            holder.textView.setBackgroundColor(Color.parseColor("#EBECEF"))
            holder.textView.setTextColor(Color.parseColor("#8E8E93"))
        } else {
            holder.textView.setBackgroundColor(Color.WHITE)
            holder.textView.setTextColor(Color.BLACK)
        }
        holder.textView.setOnClickListener {
            mSelectionPos = holder.adapterPosition
            // The title passed on comes from the position captured when the item was bound, while
            // the selection uses adapterPosition read at click time.
            mOnItemSelectListener?.invoke(titleList[position])
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return titleList.size
    }

    inner class CloudServicePackageTitleListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holds because onCreateViewHolder always passes a bare TextView as the item
         * view.
         */
        val textView: TextView = itemView as TextView
    }
}
