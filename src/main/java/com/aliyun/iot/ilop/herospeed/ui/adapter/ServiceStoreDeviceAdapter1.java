/*
 * Backs an ExpandableListView of devices: each group row is a device, and its children come from
 * that device's channelList. Group and child rows share the inner ViewHolder type but inflate
 * different layouts. Both read the shared mode field to choose between the cloud-service status
 * display and the 4G badge. changeDatas replaces the list and mode, and addData appends by unique
 * deviceName. Every update redraws the whole list through notifyDataSetChanged, since this adapter
 * base class offers no per-row notify.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.page.widget.verificationCode.DensityUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceStoreDeviceAdapter1 extends BaseExpandableListAdapter {

    /**
     * Replaced by the caller's list in the constructor; getGroupCount and the other position
     * lookups then read it without a null check.
     */
    private List<HomeBean.DeviceBean> mDatas = new ArrayList<>();
    private Context mContext;
    private int iconPaddingTop;

    public static final int CLOUD_SERVICE_LIST = 0;
    public static final int FOURG_SERVICE_LIST = 1;
    private int mode = CLOUD_SERVICE_LIST;

    /**
     * Cached view lookups, stored as the row view's tag so a recycled convertView skips
     * findViewById.
     */
    private static class ViewHolder {

        private ImageView deviceIv; //设备头像
        private TextView deviceNameTx; //设备名字
        private TextView deviceStatusTx; //设备状态
        private ImageView ivCloud; //云服务
        private ImageView iv4G; //4G服务
        private boolean isDown = false;
    }


    public ServiceStoreDeviceAdapter1(Context mContext, List<HomeBean.DeviceBean> list) {
        this.mContext = mContext;
        this.mDatas = list;
        // Computed once by DensityUtils.dp2px from 8dp; used as top and bottom icon padding on
        // isA4xData groups.
        iconPaddingTop = DensityUtils.dp2px(mContext, 8f);
    }


    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires channelList to be non-null on every device. An empty list gives a group with no
        // child rows.
        return mDatas.get(groupPosition).channelList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).channelList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. With hasStableIds returning false, the list does not rely on
        // them staying tied to the same device across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so the first child of each group shares the id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HomeBean.DeviceBean deviceBean = mDatas.get(groupPosition);
        ViewHolder holder;
        // Inflates and caches the holder on first use and reuses the tagged holder afterwards.
        // Each view touched below must therefore be set on every path, or a previous group's state
        // shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_device_layout, parent, false);
            holder = new ViewHolder();
            holder.deviceIv = convertView.findViewById(R.id.device_iv);
            holder.deviceNameTx = convertView.findViewById(R.id.device_name_tx);
            holder.deviceStatusTx = convertView.findViewById(R.id.device_status_tx);
            holder.ivCloud = convertView.findViewById(R.id.iv_cloud); //云服务
            holder.iv4G = convertView.findViewById(R.id.iv_4g); //4G服务
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        {
            // Both branches set padding because the view may be recycled from an isA4xData group.
            if (deviceBean.isA4xData) {
                holder.deviceIv.setPadding(0, iconPaddingTop, 0, iconPaddingTop);
            } else {
                holder.deviceIv.setPadding(0, 0, 0, 0);
            }
            // With a null URL no load is made and the reused image is reset. NVR channels get the
            // fixed icon instead of a load.
            if (deviceBean.getDeviceImageUrl() != null) {
                if (deviceBean.isNVRChannel()) {
                    holder.deviceIv.setImageResource(com.longse.theme.R.mipmap.ic_nvr_ipc);
                } else {
                    GlideUtil.loadImage(mContext, deviceBean.getDeviceImageUrl(), com.longse.theme.R.drawable.white_bg,
                            com.longse.theme.R.drawable.white_bg, DiskCacheStrategy.ALL, false, holder.deviceIv);
                }
            } else {
                // With a null URL, NVR channels still get the channel icon and other devices get
                // the blank background.
                holder.deviceIv.setImageResource(deviceBean.isNVRChannel() ? com.longse.theme.R.mipmap.ic_nvr_ipc : com.longse.theme.R.drawable.white_bg);
            }
            // Status rules: isA4xData uses isOpenVip; otherwise cloudStorageStatus 1 shows the
            // opened text in grey, 0 the free-trial text, and any other value the expired text,
            // the last two in the main color.
            if (mode == CLOUD_SERVICE_LIST) {
                holder.iv4G.setVisibility(View.GONE);
                holder.ivCloud.setVisibility(View.VISIBLE);
                holder.deviceStatusTx.setVisibility(View.VISIBLE);
                if (deviceBean.isA4xData) {
                    if (deviceBean.isOpenVip()) {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_8e8e93));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.serveice_open);
                    } else {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.app_main_color));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.a4x_ai_cloud_free_experence);
                    }
                } else {
                    if (deviceBean.cloudStorageStatus == 1) {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_8e8e93));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.serveice_open);
                    } else if (deviceBean.cloudStorageStatus == 0) {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.app_main_color));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.a4x_ai_cloud_free_experence);
                    } else {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.app_main_color));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.share_status_expired);
                    }
                }
            } else if (mode == FOURG_SERVICE_LIST) {
                holder.iv4G.setVisibility(View.VISIBLE);
                holder.ivCloud.setVisibility(View.GONE);
                holder.deviceStatusTx.setVisibility(View.GONE);
            }
            holder.deviceNameTx.setText(TextUtils.isEmpty(deviceBean.nickName)?deviceBean.deviceName:deviceBean.nickName);
            // Runs after the mode branch and overrides it for NVR devices: the status text is
            // hidden, and the cloud badge's background becomes an arrow, down when expanded and
            // right when collapsed. In 4G mode the badge is already GONE, so the arrow is not
            // shown.
            if (mDatas.get(groupPosition).isNVRDevice()) {
                if (isExpanded) {
                    holder.ivCloud.setBackgroundResource(com.longse.theme.R.mipmap.down_to);
                } else {
                    holder.ivCloud.setBackgroundResource(com.longse.theme.R.drawable.right_row);
                }
                holder.deviceStatusTx.setVisibility(View.GONE);
            } else {
                // Non-NVR groups get the normal badge background back, which matters when the view
                // previously showed an NVR group's arrow.
                holder.ivCloud.setBackgroundResource(com.longse.theme.R.drawable.settlement);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reads the channel at this position in the group's channelList and uses the channel row
        // layout, not the group layout.
        HomeBean.DeviceBean deviceBean = mDatas.get(groupPosition).channelList.get(childPosition);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_nvr_item_layout, parent, false);
            holder = new ViewHolder();
            holder.deviceIv = convertView.findViewById(R.id.device_iv);
            holder.deviceNameTx = convertView.findViewById(R.id.device_name_tx);
            holder.deviceStatusTx = convertView.findViewById(R.id.device_status_tx);
            holder.ivCloud = convertView.findViewById(R.id.iv_cloud); //云服务
            holder.iv4G = convertView.findViewById(R.id.iv_4g); //4G服务
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        {
            // Only NVR channels get an image set in this method; for other channels the drawable
            // is left as it stands in the view.
            holder.deviceIv.setVisibility(View.VISIBLE);

            if (deviceBean.isNVRChannel()) {
                holder.deviceIv.setImageResource(com.longse.theme.R.mipmap.ic_nvr_ipc);
            }

            // Channels show getDeviceNickName, not the nickname-or-deviceName fallback used for
            // groups.
            holder.deviceNameTx.setText(deviceBean.getDeviceNickName());

            // Status display follows the same mode and cloudStorageStatus rules as the group rows,
            // without the NVR arrow override.
            if (mode == CLOUD_SERVICE_LIST) {
                holder.iv4G.setVisibility(View.GONE);
                holder.ivCloud.setVisibility(View.VISIBLE);
                holder.deviceStatusTx.setVisibility(View.VISIBLE);
                if (deviceBean.isA4xData) {
                    if (deviceBean.isOpenVip()) {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_8e8e93));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.serveice_open);
                    } else {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.app_main_color));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.a4x_ai_cloud_free_experence);
                    }
                } else {
                    if (deviceBean.cloudStorageStatus == 1) {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_8e8e93));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.serveice_open);
                    } else if (deviceBean.cloudStorageStatus == 0) {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.app_main_color));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.a4x_ai_cloud_free_experence);
                    } else {
                        holder.deviceStatusTx.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.app_main_color));
                        holder.deviceStatusTx.setText(com.hs.smart.a4xlib.R.string.share_status_expired);
                    }
                }
            } else if (mode == FOURG_SERVICE_LIST) {
                holder.iv4G.setVisibility(View.VISIBLE);
                holder.ivCloud.setVisibility(View.GONE);
                holder.deviceStatusTx.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on channel rows reach the list's child click listener.
        return true;
    }


    /**
     * 切换列表
     * 0 表示云服务列表
     * 1 表示4G云列表
     *
     * @param list
     */
    public void changeDatas(int mode, List<HomeBean.DeviceBean> list) {
        // Refills the held list in place and sets the mode before the single full redraw.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.clear();
        mDatas.addAll(list);
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * 添加绑定设备
     *
     * @param deviceBean
     */
    public void addData(HomeBean.DeviceBean deviceBean) {
        // Skips devices whose deviceName is already present; a skipped device causes no redraw.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        if (!hasData(deviceBean)) {
            mDatas.add(deviceBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan by deviceName. An exception during comparison, such as on a null name, is
     * printed and treated as not found, so addData appends the device.
     */
    private boolean hasData(HomeBean.DeviceBean deviceBean) {
        try {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).deviceName.equals(deviceBean.deviceName)) {
                    return true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public int getCurrentMode() {
        return mode;
    }

    /**
     * 更新单台设备
     *
     * @param deviceName
     */
    public void refreshDeviceAdapter(String deviceName) {
        // Searches only group devices by deviceName, not the channels in their channelList. The
        // first match redraws the whole list, and no match means no redraw.
        if (deviceName == null || mDatas == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (deviceName.equals(mDatas.get(i).deviceName)) {
                notifyDataSetChanged();
                return;
            }
        }
    }
}
