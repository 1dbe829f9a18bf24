/*
 * Lists NVR channels as rows showing a CH label and a display name, with one row highlighted and
 * offline rows greyed out. mSelectedPos is the shared state: binding draws the highlight from it,
 * a row click or select() moves it, tells the listener and redraws the old and new rows, and
 * currentSelectedDevice reads it. updateDeviceName pushes a renamed nickname into the list and
 * redraws that row.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.herospeed.HSApplication
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.bean.HomeBean

class ChannelSettingAdapter(channelList :List<HomeBean.DeviceBean>?) : RecyclerView.Adapter<ChannelSettingAdapter.MyViewHolder>()  {

    private var mChannelList : List<HomeBean.DeviceBean>? = null
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private var mSelectedPos = 0

    init {
        mChannelList= channelList
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var channel_name: TextView = itemView.findViewById(R.id.channel_name)
        var channel_content: TextView = itemView.findViewById(R.id.channel_ct)
        var channel_settings_item : ConstraintLayout = itemView.findViewById(R.id.channel_settings_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.channel_settings_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The adapter position is captured once per bind and used both for the item lookup and,
        // inside the click listener, as this row's position.
        val adapterPosition = holder.adapterPosition
        mChannelList?.let { list ->
            val bean  = list[adapterPosition]
            bean?.let {
                val deviceName = bean.deviceName
                // deviceName is expected to contain an underscore, and the label is "CH" plus
                // everything after the first one. For example, "NVR01_3" gives str1 "NVR01", str2
                // "3" and the label "CH3".
                val str1 = deviceName.substring(0, deviceName.indexOf("_"))
                val str2 = deviceName.substring(str1.length + 1, deviceName.length)
                "CH${str2}".let { channelName ->
                    holder.channel_name.text = channelName
                }

                val nickName = bean.nickName
                var displayName : String? = nickName
                // TextUtils.isEmpty covers both a null and an empty nickname, and either falls
                // back to the raw deviceName.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = bean.deviceName
                }
                displayName?.let {
                    holder.channel_content.text = it
                }


                holder.itemView.tag = adapterPosition
                if (mSelectedPos != adapterPosition) {
                    holder.channel_settings_item.setBackgroundResource(com.longse.theme.R.drawable.channel_item_unclicked_shape)
                } else if (mSelectedPos == adapterPosition) {
                    holder.channel_settings_item.setBackgroundResource(com.longse.theme.R.drawable.channel_item_shape)
                }

                if (bean.isOnline){
                    //设备在线的颜色
                    holder.channel_name.setTextColor( HSApplication.getInstance().resources.getColor(com.longse.theme.R.color.app_common_text_black))
                    holder.channel_content.setTextColor( HSApplication.getInstance().resources.getColor(com.longse.theme.R.color.app_common_text_black))
                }else {
                    //设备离线的颜色
                    holder.channel_name.setTextColor( HSApplication.getInstance().resources.getColor(com.longse.theme.R.color.app_common_text_hint))
                    holder.channel_content.setTextColor( HSApplication.getInstance().resources.getColor(com.longse.theme.R.color.app_common_text_hint))
                }


                holder.channel_settings_item.setOnClickListener { v ->
                    if (bean.isOnline) {
                        if (mSelectedPos != adapterPosition) {
                            val temp = mSelectedPos

                            mSelectedPos = adapterPosition

                            onItemClickListener?.let {
                                it(bean)
                            }

                            // Both the previous and the new row are redrawn so the highlight
                            // moves; the listener has already been told by then.
                            notifyItemChanged(temp)
                            notifyItemChanged(mSelectedPos)
                        }
                    }

                }
            }

        }

    }

    override fun getItemCount(): Int {
        return mChannelList?.size ?: 0
    }



    val currentSelectedDevice : HomeBean.DeviceBean?
       get() = mChannelList?.get(mSelectedPos)



    fun updateDeviceName(deviceBean: HomeBean.DeviceBean) {
        mChannelList?.let {
            val size = it.size;
            for (position in  0 until size) {
                val bean = it[position]
                // Rows are matched by deviceName. Only the first match takes the new nickname,
                // which changes the bean held in this list, and only that row is redrawn.
                if (deviceBean.deviceName.equals(bean.deviceName)) {
                    bean.nickName = deviceBean.nickName
                    notifyItemChanged(position)
                    break
                }
            }
        }

    }

    fun select(position: Int) {
        mChannelList?.let {
            // Out-of-range positions are ignored. Unlike a row click, this neither checks online
            // state nor skips the row already selected, so the listener fires even when the
            // position does not change.
            if (position >=0 && position < it.size) {
                val temp = mSelectedPos
                mSelectedPos = position
                val bean = it[mSelectedPos]
                onItemClickListener?.invoke(bean)
                notifyItemChanged(temp)
                notifyItemChanged(mSelectedPos)
            }
        }
    }

    /**
     * Only one listener is kept; each call to setOnItemClickListener replaces the previous one.
     */
    private var onItemClickListener : ((deviceBean : HomeBean.DeviceBean)->Unit)? = null


    fun setOnItemClickListener(onItemClickListener: (deviceBean : HomeBean.DeviceBean)->Unit): Unit {

        this.onItemClickListener = onItemClickListener
    }


}
