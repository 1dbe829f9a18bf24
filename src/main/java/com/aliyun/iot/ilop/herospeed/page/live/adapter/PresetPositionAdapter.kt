/*
 * RecyclerView adapter that shows a fixed-size array of preset positions, each as a name and a
 * thumbnail loaded through GlideUtil. Callers register click and long-click callbacks, which
 * receive the row index and the bound entry. updatePosition writes the new entry into the same
 * array the adapter was built with and redraws only that row. Null slots still count as rows, but
 * binding skips them.
 */
package com.aliyun.iot.ilop.herospeed.page.live.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.interfaces.IPresetPosition
import com.hs.smart.projectutils.BaseCore
import com.hs.smart.projectutils.util.GlideUtil

class PresetPositionAdapter(private val mPresetPositionList: Array<IPresetPosition?>) : RecyclerView.Adapter<PresetPositionViewHolder>() {
    /**
     * Both callbacks stay null until set, and a click or long press before then does nothing.
     */
    private var mOnItemClick: ((Int, IPresetPosition) -> Unit)? = null
    private var mOnItemLongClick: ((Int, IPresetPosition) -> Unit)? = null

    fun setOnItemClick(onItemClick: (Int, IPresetPosition) -> Unit) {
        mOnItemClick = onItemClick
    }

    fun updatePosition(position: Int, newPositionBean: IPresetPosition) {
        // An index at or past the array length returns without changing anything.
        if (position >= mPresetPositionList.size) {
            return
        }
        mPresetPositionList[position] = newPositionBean
        notifyItemChanged(position)
    }

    fun setOnItemLongClick(onItemLongClick: (Int, IPresetPosition) -> Unit) {
        mOnItemLongClick = onItemLongClick
    }

    override fun onBindViewHolder(holder: PresetPositionViewHolder, position: Int) {
        mPresetPositionList[position]?.apply {
            // The stored name is used only when the entry exists and the name is non-empty.
            // Otherwise the row shows the placeholder text plus a 1-based number, so position 2
            // shows the placeholder followed by "3".
            holder.presetPositionName.text = if (exist() && !TextUtils.isEmpty(positionName)) {
                positionName
            } else {
                HSApplication.getInstance().getString(R.string.player_ptz_coll_wait) +(position+1)
            }
            // The same drawable serves as both the loading placeholder and the error image.
            GlideUtil.loadImage(
                BaseCore.getInstance().applicationContext,
                positionImageUrl,
                R.drawable.player_collection_bg,
                R.drawable.player_collection_bg,
                holder.presetPositionImage)
            // The listener captures this bind's position and entry, so a click reports the values
            // from the most recent bind.
            holder.container.setOnClickListener { mOnItemClick?.invoke(position, this) }
            // Returning true consumes the long press, so it does not also count as a click.
            holder.container.setOnLongClickListener { mOnItemLongClick?.invoke(position, this);true }
        }
    }

    override fun getItemCount(): Int {
        return mPresetPositionList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetPositionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.player_collections_item_layout,parent,false)
        return PresetPositionViewHolder(view)
    }
}
