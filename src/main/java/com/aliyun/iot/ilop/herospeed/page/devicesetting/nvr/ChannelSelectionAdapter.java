/*
 * Shows one checkbox row per channel of an NVR and keeps the set of checked channel iot ids. Rows
 * come from the device's channelList, while the names shown come from the ChannelManage list in
 * the NVR properties, at the same position. Every channel starts checked, and the activity reads
 * the live set from getSelectedIotIdList when sharing.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.bean.NVRDeviceProperties;

import java.util.HashSet;
import java.util.Set;

public class ChannelSelectionAdapter extends RecyclerView.Adapter<ChannelSelectionAdapter.MyViewHolder> {

    private HomeBean.DeviceBean deviceBean;
    /**
     * Live selection; as a HashSet, adding an id twice keeps one copy.
     */
    private Set<String> selectedIotIdList = new HashSet<>();
    private NVRDeviceProperties nvrDeviceProperties;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cameraName;
        CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            cameraName = view.findViewById(R.id.device_name_tv);
            checkBox = view.findViewById(zendesk.chat.R.id.checkbox);
        }
    }


    public ChannelSelectionAdapter(Context context, HomeBean.DeviceBean deviceBean, NVRDeviceProperties properties) {
        this.deviceBean = deviceBean;
        this.nvrDeviceProperties = properties;
        // Every channel is preselected, so with no taps all channel ids are shared; channelList
        // must be non-null.
        for (HomeBean.DeviceBean channel : deviceBean.channelList){
            selectedIotIdList.add(channel.iotId);
        }
    }

    /**
     * Returns the set itself, so changes made by the caller show in the checkboxes on the next
     * bind.
     */
    public Set<String> getSelectedIotIdList() {
        return selectedIotIdList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_selection, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        HomeBean.DeviceBean  itemBean = deviceBean.channelList.get(pos);
        // Names are looked up by position in ChannelManage.value, so that list must hold at least
        // as many entries as channelList, in the same order.
        holder.cameraName.setText(nvrDeviceProperties.ChannelManage.value.get(position).channelName);
        // The old listener is removed before setChecked; otherwise restoring a recycled row's
        // state would fire the previous item's listener and change that item's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedIotIdList.contains(itemBean.iotId));

        // Each toggle adds or removes this row's id in the shared set.
        holder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(holder.checkBox.isChecked()) {
                selectedIotIdList.add(itemBean.iotId);
            } else {
                selectedIotIdList.remove(itemBean.iotId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceBean.channelList.size();
    }
}
