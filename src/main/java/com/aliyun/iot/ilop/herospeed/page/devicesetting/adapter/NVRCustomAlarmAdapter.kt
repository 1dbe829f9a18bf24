/*
 * Lists custom NVR alarm sounds in swipeable rows with rename and delete actions, and marks the
 * row whose index matches the chosen one. The caller supplies the list through setData and the
 * click handlers through the setters. Each handler receives the bound item, and rename and delete
 * first close the swipe menu. deleteData and updateData change the supplied list in place by
 * matching the index field. getFirstMissingIndex picks the index for a new entry.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.herospeed.page.bean.NVRCustomAlarm
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.fenlenia.lsapp.bitdogbro.R

class NVRCustomAlarmAdapter : RecyclerView.Adapter<NVRCustomAlarmAdapter.NVRCustomAlarmViewHolder>() {
    private var mDataList: List<NVRCustomAlarm>? = null
    private var mOnItemClick: ((NVRCustomAlarm) -> Unit)? = null
    private var mOnDeleteClick: ((NVRCustomAlarm) -> Unit)? = null
    private var mOnRenameClick: ((NVRCustomAlarm) -> Unit)? = null
    /**
     * Compared with each item's index field, not its list position; null means no row is marked.
     */
    private var mSelectedNVRCustomAlarmIndex : Int? = null

    /**
     * Every row is redrawn because the previously marked row's position is not kept.
     */
    fun setCheck(selectedIndex : Int) {
        mSelectedNVRCustomAlarmIndex = selectedIndex
        notifyDataSetChanged()
    }
    fun getDataSize(): Int {
        return mDataList?.size ?: 0
    }

    // Custom alarm indices start at 4
    fun getFirstMissingIndex(): Int {
        // The loop scans in list order and bumps the expected value each time it meets it, so a
        // list sorted by index yields its first gap. For example, indices 4, 5, 7 give 6, and 4,
        // 5, 6 give 7.
        if (mDataList == null || mDataList?.isEmpty() == true) {
            return 4
        } else {
            var expectedIndex = 4
            for (item in mDataList!!) {
                if (item.index == expectedIndex) {
                    expectedIndex++
                }
            }
            return expectedIndex
        }
    }

    fun getData(): List<NVRCustomAlarm>? {
        return mDataList
    }

    fun setOnItemClick(onItemClick: (NVRCustomAlarm) -> Unit) {
        mOnItemClick = onItemClick
    }

    fun setOnDeleteClick(onDeleteClick: (NVRCustomAlarm) -> Unit) {
        mOnDeleteClick = onDeleteClick
    }

    fun setOnRenameClick(onRenameClick: (NVRCustomAlarm) -> Unit) {
        mOnRenameClick = onRenameClick
    }

    /**
     * The list is kept by reference, so deleteData and updateData change the caller's own list.
     */
    fun setData(data: List<NVRCustomAlarm>) {
        mDataList = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NVRCustomAlarmViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nvr_custom_alarm_item, parent, false)
        return NVRCustomAlarmViewHolder(view)
    }

    override fun onBindViewHolder(holder: NVRCustomAlarmViewHolder, position: Int) {
        mDataList?.get(position)?.let { nvrCustomAlarm ->
            holder.contentTv.text = nvrCustomAlarm.alarmSoundName
            holder.renameTv.setOnClickListener {
                holder.swapLayout.resetStatus()
                mOnRenameClick?.invoke(nvrCustomAlarm)
            }
            holder.deleteTv.setOnClickListener {
                holder.swapLayout.resetStatus()
                mOnDeleteClick?.invoke(nvrCustomAlarm)
            }
            holder.contentContainer.setOnClickListener {
                mOnItemClick?.invoke(nvrCustomAlarm)
            }
            // Visibility is set in both cases because a recycled holder may still show the mark
            // from another row.
            holder.selectedIv.visibility = if (mSelectedNVRCustomAlarmIndex != null && nvrCustomAlarm.index == mSelectedNVRCustomAlarmIndex) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }
    fun deleteData(nvrCustomAlarm: NVRCustomAlarm) {
        mDataList?.let { dataList ->
            val iterator = dataList.iterator() as MutableIterator<NVRCustomAlarm>
            while (iterator.hasNext()) {
                val item = iterator.next()
                if(item.index == nvrCustomAlarm.index) {
                    iterator.remove()
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }
    /**
     * Only the name is copied, onto the first item with the same index, and only that row is
     * redrawn.
     */
    fun updateData(nvrCustomAlarm: NVRCustomAlarm) {
        mDataList?.let {
            for (i in 0 until it.size) {
                if(it[i].index == nvrCustomAlarm.index) {
                    it[i].alarmSoundName = nvrCustomAlarm.alarmSoundName
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }
    /**
     * Holds the views of one alarm row, looked up once when the holder is created.
     */
    inner class NVRCustomAlarmViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val swapLayout = itemView.findViewById<EasySwipeMenuLayout>(R.id.swipeMenuLayout)
        val contentTv = itemView.findViewById<TextView>(com.ai.addxbind.R.id.content_text)
        val contentContainer = itemView.findViewById<View>(com.aliyun.alink.page.rn.R.id.content_container)
        val renameTv = itemView.findViewById<TextView>(R.id.rename_tv)
        val deleteTv = itemView.findViewById<TextView>(R.id.delete_tv)
        val selectedIv = itemView.findViewById<View>(R.id.selected_iv)
    }
}
