/*
 * Shows the home screen as a vertical list of rooms, where each row holds a two-column grid of
 * that room's devices built by DeviceRecycleAdapter. Rooms come from the constructor or from
 * changeDataAndSort, which folds every device into the first room. Each bind creates a fresh
 * device adapter and remembers it in mDeviceRecycleAdapter, so refreshPos, updateVipStatus and
 * refreshDeviceAdapter can redraw single devices. Device clicks pass from the nested adapter's
 * callbacks to the OnItemClickListener set here, and the header add button goes to
 * DeviceOperationListener. The large/small display mode is read from and written back to
 * StringCache under "pic_mode_key", and it sets both the grid span sizes and the sort button icon.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.utils.HomeDeviceComparator;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomRecycleAdapter extends RecyclerView.Adapter<RoomRecycleAdapter.ViewHolder> {

    /**
     * When true, a room whose device list is empty is drawn with zero height instead of showing
     * its empty view; changeDataAndSort sets it.
     */
    private boolean mHasDevice = false;

    private Context mContext;
    private List<HomeBean.RoomBean> mRoomBeans;
    private OnItemClickListener listener;
    /**
     * Holds only the device adapter created by the most recent onBindViewHolder, so the
     * single-item refresh methods reach that room's grid alone; it stays null until the first
     * bind.
     */
    private DeviceRecycleAdapter mDeviceRecycleAdapter;
    /**
     * 是否是大屏模式
     */
    private boolean mDisplayModeLarge = true;
    /**
     * Decides whether the room name is shown and the header add and sort buttons get click
     * handlers; only the three-argument constructor changes it from true.
     */
    private boolean isShowGroup = true;

    public RoomRecycleAdapter(Context mContext, List<HomeBean.RoomBean> mRoomBean) {
        this.mContext = mContext;
        this.mRoomBeans = mRoomBean;
        // Reading the stored toggle here means a mode chosen through changeModeDisplay carries
        // over to a newly created adapter.
        mDisplayModeLarge = StringCache.getInstance().queryToggleState("pic_mode_key");
    }

    public RoomRecycleAdapter(Context mContext, List<HomeBean.RoomBean> mRoomBean, boolean isShowGroup) {
        this.mContext = mContext;
        this.mRoomBeans = mRoomBean;
        this.isShowGroup = isShowGroup;
        mDisplayModeLarge = StringCache.getInstance().queryToggleState("pic_mode_key");
    }

    /**
     * 刷新首页列表 ，pos item
     *
     * @param pos
     */
    public void refreshPos(int pos) {
        // -1 means no position and is ignored; calls before the first bind are ignored too,
        // because no device adapter exists yet.
        if (pos == -1) return;
        if (mDeviceRecycleAdapter == null) return;
        LogUtils.d("重绘首页列表：pos -> " + pos);
        mDeviceRecycleAdapter.notifyItemChanged(pos);
    }

    /**
     * 更新VIP状态
     *
     * @param device
     */
    public void updateVipStatus(HomeBean.DeviceBean device) {
        // Does nothing until a room has been bound; otherwise the device adapter works out which
        // row to redraw for this device.
        if (mDeviceRecycleAdapter == null) return;
        LogUtils.d("重绘首页列表：pos -> " + device);
        mDeviceRecycleAdapter.updateVipStatus(device);
    }

    private void changeData(List<HomeBean.RoomBean> roomBeans, boolean hasDevice) {
        mRoomBeans = roomBeans;
        mHasDevice = hasDevice;
        notifyDataSetChanged();
    }

    /**
     * 刷新设备列表中对应的项
     *
     * @param itemId
     */
    public void refreshDeviceAdapter(String itemId) {
        // The lookup of the row by id happens inside DeviceRecycleAdapter.updateItem.
        if (mDeviceRecycleAdapter != null) {
            LogUtils.d("notifyItemChanged 111");
            mDeviceRecycleAdapter.updateItem(itemId);
        }
    }

    /**
     * 将所有房间的设备合并到第一个房间，在线设备排在前面，各自排序
     */
    public void changeDataAndSort(List<HomeBean.RoomBean> roomBeans, boolean hasDevice) {
        LogUtils.d("changeDataAndSort.......");

        // mHasDevice is stored even when roomBeans is null or empty, and in that case nothing else
        // changes and no redraw is requested.
        mHasDevice = hasDevice;
        if (roomBeans != null && roomBeans.size() > 0) {
            HomeBean.RoomBean roomBean = roomBeans.get(0);

            List<HomeBean.DeviceBean> onlineList;
            List<HomeBean.DeviceBean> offlineList;

            onlineList = new ArrayList<>();
            offlineList = new ArrayList<>();

            // The first room's list is the merge target, so it is created if missing; its own
            // devices are collected by the loop below before it is cleared.
            if (roomBean.deviceBeanList == null) roomBean.deviceBeanList = new ArrayList<>();
            for (int i = 0; i < roomBeans.size(); i++) {
                HomeBean.RoomBean mRoomBean = roomBeans.get(i);
                if (mRoomBean != null && mRoomBean.deviceBeanList != null) {
                    for (int j = 0; j < mRoomBean.deviceBeanList.size(); j++) {
                        HomeBean.DeviceBean deviceBean = mRoomBean.deviceBeanList.get(j);
                        if (deviceBean != null) {
                            // Only status 1 counts as online, and any other value puts the device
                            // in the offline group; null rooms, null device lists and null devices
                            // are skipped.
                            if (deviceBean.status == 1) {
                                onlineList.add(deviceBean);
                            } else {
                                offlineList.add(deviceBean);
                            }
                        }
                    }
                }
            }

            Collections.sort(onlineList, new HomeDeviceComparator());
            Collections.sort(offlineList, new HomeDeviceComparator());
            // Clearing comes after collecting, so the first room's original devices are already in
            // the two lists. Example: room A holds online a1 and offline a2, and room B holds
            // online b1; A ends up with the sorted pair a1, b1 followed by a2, and B is dropped.
            roomBean.deviceBeanList.clear();
            roomBean.deviceBeanList.addAll(onlineList);
            roomBean.deviceBeanList.addAll(offlineList);

            // roomBean was read before this clear, so the merge still works when mRoomBeans and
            // roomBeans are the same list; afterwards the adapter holds one room and getItemCount
            // returns 1.
            if (mRoomBeans == null) mRoomBeans = new ArrayList<>();
            mRoomBeans.clear();
            mRoomBeans.add(roomBean);

            LogUtils.d("notifyDataSetChanged 111");
            notifyDataSetChanged();
        }
    }

    /**
     * 设备点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Flips the mode, stores it, and redraws every room, because the span sizes, the device
     * adapter's mode flag and the sort icon all depend on it.
     */
    public void changeModeDisplay() {
        mDisplayModeLarge = !mDisplayModeLarge;
        StringCache.getInstance().addToggleState("pic_mode_key", mDisplayModeLarge);
        LogUtils.d("notifyDataSetChanged 222");
        notifyDataSetChanged();
    }

    public boolean ismDisplayModeLarge() {
        return mDisplayModeLarge;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // changeDataAndSort gives the merged room a non-null device list, which the size check
        // below reads directly.
        HomeBean.RoomBean roomBean = mRoomBeans.get(position);

        // An empty room collapses to height 0 only when mHasDevice is true; otherwise the row
        // stays full width so its empty view can appear.
        if (roomBean.deviceBeanList.size() == 0 && mHasDevice) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = 0;
            holder.itemView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(params);
        }

        // A new device adapter is built on every bind with the current display mode, and it
        // replaces the reference the refresh methods use.
        mDeviceRecycleAdapter = new DeviceRecycleAdapter(mContext, roomBean.deviceBeanList, mDisplayModeLarge);
        holder.roomItemRv.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // The grid has two spans: a device without channels takes both spans in large mode and one
        // in small mode, and a device with channels always takes both. Example in small mode,
        // devices cam, nvr with 4 channels, cam: cam sits alone on row one because nvr (span 2)
        // does not fit beside it, nvr fills row two, and the last cam starts row three.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                HomeBean.DeviceBean deviceBean = roomBean.deviceBeanList.get(position);
                return deviceBean.channelList == null || deviceBean.channelList.size() == 0 ? (mDisplayModeLarge ? 2 : 1) : 2;
            }
        });
        holder.roomItemRv.setLayoutManager(layoutManager);
        holder.roomItemRv.setAdapter(mDeviceRecycleAdapter);
        //避免数据为空时，显示空的RecyclerView展现的样式 --- RecyclerView自身不会展现出任何东西
        holder.roomItemRv.setEmptyView(holder.noDevice);
        holder.roomNameTx.setText(roomBean.name);
        // The row position is stored on the add-device view and read back when it is clicked to
        // find the room.
        holder.addDevice.setTag(position);
        // Each nested callback is passed unchanged to the listener given to
        // setOnItemClickListener.
        mDeviceRecycleAdapter.setOnItemClickListener(new DeviceRecycleAdapter.OnItemMoreClickListener() {
            @Override
            public void itemMoreClick(HomeBean.DeviceBean deviceBean) {
                listener.deviceMoreClickListener(deviceBean);
            }

            @Override
            public void itemNvrClick(List<HomeBean.DeviceBean> deviceBeans) {
                listener.deviceNvrClickListener(deviceBeans);
            }

            @Override
            public void itemIPCClick(HomeBean.DeviceBean deviceBean, int pos) {
                listener.deviceIPCClickListener(deviceBean, pos);
            }

            @Override
            public void itemMessageClick(HomeBean.DeviceBean deviceBean) {
                listener.deviceMessageClickListener(deviceBean);
            }

            @Override
            public void itemGalleryClick(HomeBean.DeviceBean deviceBean) {
                listener.deviceGalleryClickListener(deviceBean);
            }

            @Override
            public void itemPlayBackClick(HomeBean.DeviceBean deviceBean) {
                listener.devicePlayBackClickListener(deviceBean);
            }

            @Override
            public void itemSettingClick(HomeBean.DeviceBean deviceBean) {
                listener.deviceSettingClickListener(deviceBean);
            }

            @Override
            public void itemShareClick(HomeBean.DeviceBean deviceBean) {
                listener.deviceShareClickListener(deviceBean);
            }
        });
        holder.addDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                HomeBean.RoomBean room = mRoomBeans.get(pos);
                listener.itemAddDeviceClick(room);
            }
        });


        // When isShowGroup is false, the name is hidden and no click handlers are attached to the
        // header buttons.
        if (isShowGroup) {
            holder.roomNameTx.setVisibility(View.VISIBLE);
            // DeviceOperationListener is set separately and may still be null when this button is
            // tapped.
            holder.addDeviceBtn.setOnClickListener(v -> {
                if (mDeviceOperationListener != null) {
                    mDeviceOperationListener.onAddBtnClick();
                }
            });
            // The sort button switches the display mode for the whole list, not only this room.
            holder.sortDeviceBtn.setOnClickListener(v -> {
                changeModeDisplay();
            });
        } else {
            holder.roomNameTx.setVisibility(View.GONE);
        }

        // Runs in both branches so the icon matches the current mode after a toggle redraw.
        setSortBtnStatus(holder.sortDeviceBtn);

    }

    private void setSortBtnStatus(ImageView sortDeviceBtn) {
        // Large mode shows the sort_list_mode icon and small mode shows the sort_grid_mode icon.
        if (mDisplayModeLarge) {
            sortDeviceBtn.setImageResource(com.longse.theme.R.mipmap.sort_list_mode);
        } else {
            sortDeviceBtn.setImageResource(com.longse.theme.R.mipmap.sort_grid_mode);
        }
    }

    @Override
    public int getItemCount() {
        // A null room list yields no rows.
        return mRoomBeans == null ? 0 : mRoomBeans.size();
    }

    /**
     * Caches the row's views; the add button id comes from a different library's R class than the
     * other ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerViewForEmpty roomItemRv;
        TextView roomNameTx;
        TextView addDevice;
        ScrollView noDevice;
        View addDeviceBtn;
        ImageView sortDeviceBtn;


        public ViewHolder(View itemView) {
            super(itemView);
            addDeviceBtn = itemView.findViewById(com.hs.smart.a4xlib.R.id.ic_add_device);
            sortDeviceBtn = itemView.findViewById(R.id.ic_change_sort_mode);
            noDevice = itemView.findViewById(R.id.no_device);
            roomNameTx = itemView.findViewById(R.id.room_name_tx);
            addDevice = itemView.findViewById(R.id.add_device);
            roomItemRv = itemView.findViewById(R.id.room_item_rv);

        }
    }

    /**
     * Receives device actions passed on from the nested device grid, plus the per-room add-device
     * click.
     */
    public interface OnItemClickListener {
        void deviceNvrClickListener(List<HomeBean.DeviceBean> deviceBeans);

        void deviceIPCClickListener(HomeBean.DeviceBean deviceBean, int pos);

        void deviceMoreClickListener(HomeBean.DeviceBean deviceBean);

        void deviceMessageClickListener(HomeBean.DeviceBean deviceBean);

        void deviceGalleryClickListener(HomeBean.DeviceBean deviceBean);

        void devicePlayBackClickListener(HomeBean.DeviceBean deviceBean);

        void deviceSettingClickListener(HomeBean.DeviceBean deviceBean);

        void deviceShareClickListener(HomeBean.DeviceBean deviceBean);

        void itemAddDeviceClick(HomeBean.RoomBean room);
    }

    private DeviceOperationListener mDeviceOperationListener;

    public void setDeviceOperationListener(DeviceOperationListener deviceOperationListener) {
        mDeviceOperationListener = deviceOperationListener;
    }

    /**
     * Receives taps on the header add button, which is wired only when isShowGroup is true.
     */
    public interface DeviceOperationListener {
        void onAddBtnClick();
    }
}
