/*
 * Feeds an expandable list in which each group is a device from the given list and each child is
 * an entry of that device's channelList. Group rows show the device image loaded through
 * GlideUtil, its nickname and, for NVR devices only, an arrow that follows the expanded state.
 * Child rows show only the channel's nickname. Rows are recycled through view holders kept as view
 * tags, and ids are plain positions, so they do not stay stable across data changes.
 */
package com.aliyun.iot.ilop.herospeed.page.my.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.List;

public  class DeviceManageAdapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference; group and child positions index straight into it on every call.
     */
    private List<HomeBean.DeviceBean> mDeviceBeans;
    private Context mContext;

    public DeviceManageAdapter(  List<HomeBean.DeviceBean>mDeviceBeans, Context mContext) {
        this.mDeviceBeans = mDeviceBeans;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return  mDeviceBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Calls size() on channelList, so every device asked about needs a non-null channelList,
        // even a non-NVR one that shows no arrow.
        return  mDeviceBeans.get(groupPosition).channelList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return  mDeviceBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDeviceBeans.get(groupPosition).channelList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position ids shift when items move, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final HomeBean.DeviceBean deviceBean =  mDeviceBeans.get(groupPosition);
        final ViewHolderGroup mViewHolderGroup;
        // A null convertView means there is no recycled row: inflate once and cache the views in a
        // holder set as the tag, so later calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_manager_group, parent, false);
            mViewHolderGroup = new ViewHolderGroup();
            mViewHolderGroup.groupIv = (ImageView) convertView.findViewById(R.id.device_iv);
            mViewHolderGroup.groupNameTv = (TextView) convertView.findViewById(R.id.device_name_tx);
            mViewHolderGroup.sortIv = (ImageView) convertView.findViewById(R.id.sort_iv);
            convertView.setTag(mViewHolderGroup);
        } else {
            mViewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        // The image is reloaded into the holder's ImageView on every bind, replacing whatever a
        // recycled row showed before.
        GlideUtil.loadImage (mContext, deviceBean.getDeviceImageUrl(), com.longse.theme.R.drawable.no_video_bg_new, com.longse.theme.R.drawable.no_video_bg_new, DiskCacheStrategy.ALL, false,  mViewHolderGroup.groupIv);
        mViewHolderGroup.groupNameTv.setText(deviceBean.getDeviceNickName());
        // Only NVR devices get an arrow: down when expanded, right when collapsed.
        if (mDeviceBeans.get(groupPosition).isNVRDevice()){
            if(isExpanded){
                mViewHolderGroup.sortIv.setBackgroundResource(com.longse.theme.R.mipmap.down_to);
            }else {
                mViewHolderGroup.sortIv.setBackgroundResource(com.longse.theme.R.drawable.right_row);
            }
        } else {
            // Resource 0 clears the background, so a recycled row that last showed an NVR arrow
            // does not keep it.
            mViewHolderGroup.sortIv.setBackgroundResource(0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Children are themselves DeviceBean instances, taken from the group's channelList.
        final HomeBean.DeviceBean deviceItemBean =  mDeviceBeans.get(groupPosition).channelList.get (childPosition);
        final ViewHolderItem mViewHolderItem ;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_manage_item, parent, false);
            mViewHolderItem = new ViewHolderItem();
            mViewHolderItem.itemNameTv = (TextView) convertView.findViewById(R.id.device_name_tx);
            convertView.setTag(mViewHolderItem);
        } else {
            mViewHolderItem = (ViewHolderItem) convertView.getTag();
        }

        mViewHolderItem.itemNameTv.setText(deviceItemBean.getDeviceNickName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every channel row can be selected.
        return true;
    }

    private static class ViewHolderItem {
        private TextView itemNameTv;

    }

    private static class ViewHolderGroup {
        private TextView groupNameTv;
        private ImageView groupIv;
        private ImageView sortIv;
        private boolean isDown=false;
    }
}
