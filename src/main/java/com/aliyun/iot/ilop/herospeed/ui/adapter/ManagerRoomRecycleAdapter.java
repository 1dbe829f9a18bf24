/*
 * Shows a vertical list of rooms, each row holding a room name header above a nested vertical list
 * of that room's devices, which is driven by its own ManagerRecycleAdapter. Rooms come from a
 * constructor, changeData or changeDataAndSort, and each bind builds a fresh device adapter for
 * its row. A single OnItemClickListener receives header taps through itemClick and device taps
 * through childItemClick, and the device adapter also marks the tapped device as selected.
 * isSelectDevice and mActivity are passed on to every device adapter, and isShowGroup shows or
 * hides every room header.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.utils.HomeDeviceComparator;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagerRoomRecycleAdapter extends RecyclerView.Adapter<ManagerRoomRecycleAdapter.ViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private List<HomeBean.RoomBean> mRoomBeans;
    /**
     * Handed to each nested device adapter; it stays false unless the four-argument or
     * five-argument constructor sets it.
     */
    private boolean isSelectDevice = false;
    /**
     * When false, every room header is set to GONE, so only the device lists stay visible.
     */
    private boolean isShowGroup = true;
    /**
     * Holds only the device adapter made by the most recent onBindViewHolder call, so
     * refreshDeviceAdapter redraws that one row's list and no other.
     */
    private ManagerRecycleAdapter mSortDeviceRecycleAdapter;

    //定义接口，参数为想要传出的数据
    public interface OnItemClickListener {
        void itemClick(HomeBean.RoomBean bean);

        void childItemClick(HomeBean.DeviceBean deviceBean);
    }

    // 声明自定义的监听器
    private OnItemClickListener listener;

    // 定义暴露给外面的方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ManagerRoomRecycleAdapter(Context mContext, List<HomeBean.RoomBean> mRoomBeans) {
        this.mContext = mContext;
        this.mRoomBeans = mRoomBeans;
    }

    public ManagerRoomRecycleAdapter(Context mContext, List<HomeBean.RoomBean> mRoomBeans, Boolean isSelectDevice, Activity activity) {
        this.mContext = mContext;
        this.mRoomBeans = mRoomBeans;
        this.isSelectDevice = isSelectDevice;
        this.mActivity = activity;
    }

    public ManagerRoomRecycleAdapter(Context mContext, List<HomeBean.RoomBean> mRoomBeans, Boolean isSelectDevice, Activity activity, boolean isShowGroup) {
        this.mContext = mContext;
        this.mRoomBeans = mRoomBeans;
        this.isSelectDevice = isSelectDevice;
        this.mActivity = activity;
        this.isShowGroup = isShowGroup;
    }

    public ManagerRoomRecycleAdapter(Context mContext, List<HomeBean.RoomBean> mRoomBeans, boolean isShowGroup) {
        this.mContext = mContext;
        this.mRoomBeans = mRoomBeans;
        this.isShowGroup = isShowGroup;
    }

    //更换数据
    public void changeData(List<HomeBean.RoomBean> roomBeans) {
        // Stores the given reference rather than a copy, so changes the caller makes to that list
        // show on the next refresh.
        this.mRoomBeans = roomBeans;
        notifyDataSetChanged();
    }

    public void refreshDeviceAdapter() {
        if (null != mSortDeviceRecycleAdapter) mSortDeviceRecycleAdapter.notifyDataSetChanged();
    }

    //更换并且排序
    public void changeDataAndSort(List<HomeBean.RoomBean> roomBeans) {
        // Merges the devices of all given rooms into the first given room, sorted by
        // HomeDeviceComparator, and makes that room the only entry. For example, room A with a1,
        // a2 and room B with b1 become a single room A holding a1, a2, b1 in comparator order,
        // with null rooms and null devices skipped. A null or empty input changes nothing and
        // triggers no refresh.
        if (null == this.mRoomBeans) this.mRoomBeans = new ArrayList<>();
        if (null != roomBeans && roomBeans.size() > 0) {
            HomeBean.RoomBean roomBean = roomBeans.get(0);
            List<HomeBean.DeviceBean> mSort = new ArrayList<>();
            for (int i = 0; i < roomBeans.size(); i++) {
                HomeBean.RoomBean bean = roomBeans.get(i);
                if (null != bean && null != bean.deviceBeanList) {
                    for (int j = 0; j < bean.deviceBeanList.size(); j++) {
                        HomeBean.DeviceBean deviceBean = bean.deviceBeanList.get(j);
                        if (null != deviceBean) {
                            mSort.add(deviceBean);
                        }
                    }
                }
            }

            //进行排序
            Collections.sort(mSort, new HomeDeviceComparator());
            // Room A's list is cleared before the merged devices go back in, because its own
            // devices were already copied into mSort and would otherwise appear twice.
            if (null == roomBean.deviceBeanList) roomBean.deviceBeanList = new ArrayList<>();
            roomBean.deviceBeanList.clear();

            // mRoomBeans is replaced only when at least one device was collected; otherwise it
            // keeps its old entries, the first given room's device list stays emptied, and the
            // view still refreshes.
            if (mSort.size() != 0) {
                roomBean.deviceBeanList.addAll(mSort);
                // Clears the current list in place, and that list can be one a caller passed in
                // earlier.
                this.mRoomBeans.clear();
                this.mRoomBeans.add(roomBean);
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_room_manager_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeBean.RoomBean bean = mRoomBeans.get(position);
        // A new device adapter is built on every bind, including rebinds of recycled rows, so
        // selection held by an earlier adapter for this row is not carried over.
        final ManagerRecycleAdapter deviceAdapter = new ManagerRecycleAdapter(mContext, bean.deviceBeanList, isSelectDevice, mActivity);
        mSortDeviceRecycleAdapter = deviceAdapter;
        holder.roomItemRv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        holder.roomItemRv.setLayoutManager(layoutManager);
        holder.roomItemRv.setAdapter(mSortDeviceRecycleAdapter);
        holder.roomNameTx.setText(bean.name);
        // The position is stored as a tag and read back at tap time to look up the room in the
        // current list.
        holder.groupRl.setTag(position);
        holder.groupRl.setOnClickListener(v -> {
            int index = (int) v.getTag();
            //注意这里使用getTag方法获取数据
            if (listener != null) {
                listener.itemClick(mRoomBeans.get(index));//itemClick是在接口里面定义的，参数为想要传出的数据
            }
        });

        // The handler uses the local deviceAdapter rather than the field, so a later bind of
        // another row cannot redirect this row's selection. Selection changes only when an outer
        // listener is set; the tapped index becomes selected and the whole device list redraws.
        mSortDeviceRecycleAdapter.setOnItemClickListener(new ManagerRecycleAdapter.OnItemClickListener() {
            @Override
            public void itemClick(HomeBean.DeviceBean bean, int index) {
                if (listener != null) {
                    listener.childItemClick(bean);
                    deviceAdapter.setSelectItem(index);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        });
        if (isShowGroup) {
            holder.groupRl.setVisibility(View.VISIBLE);
        } else {
            holder.groupRl.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null room list yields zero rows, so changeData(null) empties the view.
        return mRoomBeans == null ? 0 : mRoomBeans.size();
    }

    /**
     * Views of one room row: the clickable header, its name label and the nested device list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout groupRl;
        TextView roomNameTx;
        RecyclerViewForEmpty roomItemRv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            groupRl = itemView.findViewById(R.id.group_rl);
            roomNameTx = itemView.findViewById(R.id.room_name_tx);
            roomItemRv = itemView.findViewById(R.id.room_item_rv);
        }
    }
}
