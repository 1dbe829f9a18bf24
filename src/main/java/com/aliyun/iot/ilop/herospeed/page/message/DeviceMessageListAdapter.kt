/*
 * Binds message entries of two kinds to rows showing an image, device name, title, time, unread
 * dot and checkbox; isA4xData tells the two kinds apart. updateData diffs a new list against the
 * held one, swaps the contents and dispatches the changes. Rows reported as changed go through the
 * payload bind, which only reloads the picture or hides the unread dot. setData instead replaces
 * the list and redraws every row. In edit mode, checkbox and row taps add or remove entries in one
 * selection list per kind, and the select listener gets their combined size. Outside edit mode,
 * row taps go to the item click listener.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.projectutils.util.GlideUtil

import java.text.SimpleDateFormat
import java.util.ArrayList

class DeviceMessageListAdapter(val mContext: Context,
) : RecyclerView.Adapter<DeviceMessageListAdapter.DeviceMessageViewHolder>() {


    /**
     * Backs every position. After setData this is the caller's own list object, so a later
     * updateData clears and refills that same list.
     */
    private var mData: MutableList<MessageBean> = mutableListOf()
    /**
     * Formats only the time of day, so the date part of beginTimeInMs is never shown.
     */
    private val mSimpleDateFormat = SimpleDateFormat("HH:mm:ss")
    /**
     * Selection for entries whose isA4xData is false. Membership is checked with contains and
     * remove, so it depends on how MessageBean defines equality.
     */
    private val mLvSelectedData = ArrayList<MessageBean>()
    /**
     * Selection for entries whose isA4xData is true, kept separate so callers can handle each kind
     * on its own.
     */
    private val mA4xSelectedData = ArrayList<MessageBean>()
    private var mEditMode = false
    private var mOnItemClickListener: ((messageBean: MessageBean, position: Int) -> Unit)? = null
    private var mOnSelectListener: ((selectCount: Int) -> Unit)? = null

    /**
     * Returns the live backing list, not a copy, so it reflects later updates.
     */
    val data: List<MessageBean>
        get() = mData

    /**
     * Hands out the selection list itself; changes made through it change what the rows show as
     * checked on their next bind.
     */
    val lvSelectedData: ArrayList<MessageBean>
        get() = mLvSelectedData

    val a4xSelectedData: ArrayList<MessageBean>
        get() = mA4xSelectedData

    /**
     * refreshPicture and refreshReadStatus decide what each changed row's payload asks the bind to
     * refresh.
     */
    fun updateData(
        newDataList: List<MessageBean>,
        refreshPicture: Boolean,
        refreshReadStatus: Boolean,
    ) {
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return mData.size
            }

            override fun getNewListSize(): Int {
                return newDataList.size
            }

            // Entries of different kinds never count as the same item. isA4xData entries match on
            // recordBean.traceId, the others on extData.extP.eventId.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = mData[oldItemPosition]
                val new = newDataList[newItemPosition]
                if (old.isA4xData != new.isA4xData) return false
                if (old.isA4xData) {
                    return old.recordBean.traceId == new.recordBean.traceId
                } else {
                    return old.extData.extP.eventId == new.extData.extP.eventId
                }
            }

            // Returns the old entry's stored flag and ignores the new entry. A false flag makes
            // DiffUtil report the row as changed, with the payload built below.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = mData[oldItemPosition]
                return old.areContentsTheSame
            }

            // pictureUrl carries the new entry's picUrl only when refreshPicture is set, and
            // UPDATE_READ_STATUS is added only when refreshReadStatus is set. With both false the
            // bundle is empty, and the payload bind then only marks the entry.
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                val bundle = Bundle()
                if (refreshPicture) {
                    bundle.putString("pictureUrl", newDataList[newItemPosition].picUrl)
                }
                if (refreshReadStatus) {
                    bundle.putBoolean("UPDATE_READ_STATUS", true)
                }
                return bundle
            }
        }
        LogUtils.d("mData.size=" + mData.size + " newDataList.size=" + newDataList.size)
        //使用DiffUtil计算差异
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // The diff has to be computed before this swap, because its callbacks read mData as the
        // old list. Dispatching after the swap makes rebound rows read the new entries.
        mData.clear()
        mData.addAll(newDataList)

        //将差异应用到适配器
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Replaces the list without diffing and runs the full bind on every visible row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<MessageBean>) {
        mData = data as MutableList<MessageBean>
        notifyDataSetChanged()
    }

    /**
     * Neither notifies the select listener nor rebinds rows, so visible checkboxes keep their
     * state until they are next bound.
     */
    fun clearSelectedData() {
        mLvSelectedData.clear()
        mA4xSelectedData.clear()
    }

    fun setOnItemClickListener(itemClickListener: (messageBean: MessageBean, position: Int) -> Unit) {
        this.mOnItemClickListener = itemClickListener
    }

    fun setOnSelectListener(onSelectListener: (selectCount: Int) -> Unit) {
        this.mOnSelectListener = onSelectListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(isEdit: Boolean) {
        mEditMode = isEdit
        if (isEdit) {
            clearSelectedData()
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceMessageViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.device_message_item, parent, false)
        return DeviceMessageViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: DeviceMessageViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // With no payload the call falls back to the full bind. Otherwise only the first payload
        // is read, and any later ones are ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val bundle = payloads[0]
            if (bundle is Bundle) {
                val pictureUrl = bundle.getString("pictureUrl")
                if (!TextUtils.isEmpty(pictureUrl)) {
                    GlideUtil.loadImage(mContext,
                        pictureUrl,
                        com.longse.theme.R.drawable.no_picture,
                        com.longse.theme.R.drawable.no_picture,
                        holder.eventImageView)
                }
                // This partial refresh only hides the unread dot; it never shows it again.
                if (bundle.getBoolean("UPDATE_READ_STATUS", false)) {
                    holder.readStatusView.visibility = View.GONE
                }
                // Marks the entry as unchanged, so later diffs skip it while the flag stays true.
                mData[position].areContentsTheSame = true
            }
        }
    }

    override fun onBindViewHolder(holder: DeviceMessageViewHolder, position: Int) {
        val data: MessageBean = mData[position]
        GlideUtil.loadImage(mContext,
            data.picUrl,
            com.longse.theme.R.drawable.no_picture,
            com.longse.theme.R.drawable.no_picture,
            holder.eventImageView)
        holder.deviceNameTv.text = data.deviceName
        holder.eventTypeTv.text = data.getTitle()
        holder.eventTimeTv.text = mSimpleDateFormat.format(data.beginTimeInMs)
        holder.checkBox.visibility = if (mEditMode) View.VISIBLE else View.GONE
        // The kind decides where the read state comes from: recordBean.isViewed for isA4xData
        // entries, and isRead for the rest, where only 1 counts as read and 0 or any other value
        // shows the dot.
        var isRead = true
        isRead = if (data.isA4xData) {
            data.recordBean.isViewed
        } else {
            data.isRead == 1
        }
        holder.readStatusView.visibility = if (isRead) View.GONE else View.VISIBLE
        //执行完全选和反选,以及其他操作的时候,重置listView列表勾选状态
        holder.checkBox.isChecked = if (data.isA4xData) {
            mA4xSelectedData.contains(data)
        } else {
            mLvSelectedData.contains(data)
        }
        // Each bind replaces the listener left on a recycled checkbox, so it always refers to this
        // row's entry.
        holder.checkBox.setOnCheckedChangeListener { it, isChecked ->
            //需要加上判断, 那个view被按下, 来执行这里的点击事件，防止触发onBindViewHolder或都复用机制中被调用
            if (it.isPressed) onSelectChange(isChecked, data)
        }
        // In edit mode a row tap toggles the checkbox and the matching selection list together.
        // Otherwise the click goes to the item listener with the holder's current position, and is
        // skipped when the row no longer has one.
        holder.rootView.setOnClickListener {
            if (mEditMode) {
                if (holder.checkBox.isChecked) {
                    holder.checkBox.isChecked = false
                    this.onSelectChange(false, data)
                } else {
                    holder.checkBox.isChecked = true
                    this.onSelectChange(true, data)
                }
            } else {
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener?.invoke(data, currentPosition)
                }
            }
        }
    }

    /**
     * Unchecking removes one matching entry from its kind's list, and checking appends one. In
     * either case the listener gets the total of both lists; for example, 2 isA4xData picks and 3
     * others give 5.
     */
    private fun onSelectChange(isChecked: Boolean, data: MessageBean) {
        if (isChecked) {
            if (data.isA4xData) {
                mA4xSelectedData.add(data)
            } else {
                mLvSelectedData.add(data)
            }
        } else {
            if (data.isA4xData) {
                if (mA4xSelectedData.size != 0) {
                    if (mA4xSelectedData.contains(data)) mA4xSelectedData.remove(data)
                }
            } else {
                if (mLvSelectedData.size != 0) {
                    if (mLvSelectedData.contains(data)) mLvSelectedData.remove(data)
                }
            }
        }
        mOnSelectListener?.invoke(mA4xSelectedData.size + mLvSelectedData.size)
    }

    /**
     * Looks up each row view once, when the holder is created, so every bind reuses the same
     * references.
     */
    inner class DeviceMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view
        val eventImageView: ImageView = view.findViewById(R.id.image)
        val deviceNameTv: TextView = view.findViewById(R.id.tv_device_name)
        val eventTypeTv: TextView = view.findViewById(R.id.tv_event_type)
        val readStatusView: View = view.findViewById(R.id.read_status)
        val eventTimeTv: TextView = view.findViewById(R.id.time)
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
    }

    override fun getItemCount(): Int {
        return this.mData.size
    }

    /**
     * The same number maps to different labels depending on the kind, and any number not listed
     * falls back to the all_detection_event string.
     */
    private fun getDes(typeValue: Int, isA4xData: Boolean): String {
        return if (isA4xData) {
            when (typeValue) {
                1 ->                             //eventType=1	物体移动
                    HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.move_event)
                3 ->                             //eventType=3	AI侦测录像
                    HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.ai_record)
                4 ->                             //eventType=4	宠物侦测
                    HSApplication.getInstance()
                        .getString(com.hs.smart.a4xlib.R.string.pet_detection)
                11500 ->                         //cat_event_type：	猫事件
                    HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.cat_event)
                11501 ->                         //dog_event_type：	狗事件
                    HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.dog_event)
                11015 ->                         //fall_event_type：	跌倒侦测
                    HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.fall_event)
                else -> HSApplication.getInstance()
                    .getString(com.hs.smart.a4xlib.R.string.all_detection_event)
            }
        } else {
            when (typeValue) {
                //人形
                1 -> HSApplication.getInstance()
                    .getString(com.hs.smart.iotplayers.R.string.human_event)

                //宠物
                2 -> HSApplication.getInstance()
                    .getString(com.hs.smart.iotplayers.R.string.pet_event)

                //车辆
                3 -> HSApplication.getInstance()
                    .getString(com.hs.smart.iotplayers.R.string.car_event)

                //包裹
                4 -> HSApplication.getInstance()
                    .getString(com.hs.smart.iotplayers.R.string.package_event)

                //飞鸟
                5 -> HSApplication.getInstance()
                    .getString(com.hs.smart.iotplayers.R.string.bird_detection)

                else -> HSApplication.getInstance()
                    .getString(com.hs.smart.a4xlib.R.string.all_detection_event)
            }
        }
    }

}
