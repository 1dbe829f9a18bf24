/*
 * Shows each NVR channel as a named checkbox. Each checkbox reads and writes the isSelect field (1
 * selected, 0 not) of an item in the list passed in, so whoever holds that list sees every edit. A
 * user tap that would clear the last selected channel is undone, and a toast explains why.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.bean.NVRDeviceProperties

class DeviceChannelSelectionAdapter(val deviceBeanList: MutableList<NVRDeviceProperties.ChannelStatusValue>) :
    RecyclerView.Adapter<DeviceChannelSelectionViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeviceChannelSelectionViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_channel_selection, parent, false)
        return DeviceChannelSelectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceChannelSelectionViewHolder, position: Int) {
        val deviceBean = deviceBeanList[position]
        holder.deviceNameTv.text = deviceBean.channelName
        // The listener is cleared before isChecked is set, so binding a recycled holder does not
        // fire the previous item's listener and change its isSelect.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = deviceBean.selected()

        holder.checkBox.setOnCheckedChangeListener { button, isChecked ->
            deviceBean.isSelect = if (isChecked) 1 else 0
            // isPressed limits this check to user taps; the programmatic re-check below arrives
            // with isChecked true and skips this branch.
            if (button.isPressed && !isChecked) {
                // Keep at least one channel selected
                var deleteAll = true
                // This item's isSelect is already 0, so only other channels can count;
                // return@forEach just moves to the next element, so the scan still covers the
                // whole list.
                deviceBeanList.forEach {
                    if (it.selected()) {
                        deleteAll = false
                        return@forEach
                    }
                }
                if (deleteAll) {
                    ToastUtils.showToast(
                        HSApplication.getInstance(),
                        HSApplication.getInstance().getString(R.string.at_least_one_channel),
                        Toast.LENGTH_SHORT
                    )
                    // Setting isChecked fires this listener again with true, which also sets
                    // isSelect to 1.
                    button.isChecked = true
                    deviceBean.isSelect = 1
                }
            }
        }
    }

    override fun getItemCount(): Int = deviceBeanList.size
}
