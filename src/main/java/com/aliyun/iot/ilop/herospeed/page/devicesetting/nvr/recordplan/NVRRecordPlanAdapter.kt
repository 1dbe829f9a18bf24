/*
 * Shows one row per record period of a day, labelled with its 1-based index and its start and end
 * time as HH:mm. Row clicks go to a single listener with the row position and the bean.
 * setRecordScheduleList replaces the whole list and redraws every row, and while no list is set
 * the adapter shows zero rows.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordDayBean
import com.fenlenia.lsapp.bitdogbro.R

class NVRRecordPlanAdapter(private val mContext: Context) : RecyclerView.Adapter<NVRRecordPlanViewHolder>() {

    private var mRecordScheduleList:List<NVRRecordDayBean>? = null

    private var mOnItemClick:((Int, NVRRecordDayBean) -> Unit)? = null

    fun setRecordScheduleList(recordScheduleList:ArrayList<NVRRecordDayBean>) {
        // The list is kept by reference, so beans edited in place by the click listener show their
        // new times after notifyItemChanged.
        this.mRecordScheduleList = recordScheduleList
        notifyDataSetChanged()
    }

    fun getRecordScheduleList(): List<NVRRecordDayBean>? = mRecordScheduleList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NVRRecordPlanViewHolder {
        return NVRRecordPlanViewHolder(LayoutInflater.from(mContext).inflate(R.layout.nvr_record_plan_day_item, parent, false))
    }

    override fun onBindViewHolder(holder: NVRRecordPlanViewHolder, position: Int) {
        mRecordScheduleList?.get(position)?.let {
            holder.scheduleTv.text = mContext.getString(com.hs.smart.a4xlib.R.string.schedule) + (position + 1)
            holder.scheduleTimeTv.text = getStringFromSeconds(it.startTime) + " - " + getStringFromSeconds(it.endTime)
            // The listener captures the position of this bind and is replaced on each rebind.
            holder.rootView.setOnClickListener { view ->
                mOnItemClick?.invoke(position, it)
            }
        }
    }

    override fun getItemCount(): Int {
        return mRecordScheduleList?.size?:0
    }

    fun getStringFromSeconds(seconds:Int):String {
        // The last second of the day is shown as the end of the day
        if (seconds == 86399) {
            return "24:00"
        }
        // Leftover seconds below a whole minute are dropped: 3725 gives 01:02 and 86340 gives
        // 23:59.
        val hour = seconds / 3600
        val minute = (seconds % 3600) / 60
        return "${if (hour < 10) "0"+hour else hour}:${if(minute < 10) "0"+minute else minute}"
    }

    fun setOnItemClick(onItemClick:(position:Int, nvrRecordDayBean:NVRRecordDayBean) -> Unit) {
        mOnItemClick = onItemClick
    }

}
