/*
 * Lists rooms that a device can be moved into, showing each room's name and a check mark on the
 * room that matches the device's current roomId. changeData swaps in a different device and
 * redraws every row, so the mark moves to that device's room. Tapping a row hands its RoomBean to
 * the listener set by setOnItemClickListener. A null room list yields no rows.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import java.util.List;

public class DeviceMoveGroupAdapter extends RecyclerView.Adapter<DeviceMoveGroupAdapter.RoomViewHolder> {
    private Context mContext;
    private List<HomeBean.RoomBean> mRoomBeans;
    private HomeBean.DeviceBean mDeviceBean;
    private OnItemClickListener listener;

    /**
     * notifyDataSetChanged rebinds every row because the mark can move between any two rooms, not
     * only within one row.
     */
    public void changeData(HomeBean.DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DeviceMoveGroupAdapter(Context context, List<HomeBean.RoomBean> roomBeans, HomeBean.DeviceBean deviceBean) {
        mContext = context;
        mRoomBeans = roomBeans;
        mDeviceBean = deviceBean;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_move_group_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        // A device with a null roomId marks no room. For example, a device roomId of "r2" marks
        // only the row whose RoomBean roomId is "r2", and INVISIBLE keeps the icon's space in
        // every other row.
        if (mDeviceBean.roomId != null && mDeviceBean.roomId.equals(mRoomBeans.get(position).roomId)) {
            holder.mChooseIv.setVisibility(View.VISIBLE);
        } else {
            holder.mChooseIv.setVisibility(View.INVISIBLE);
        }
        holder.mRoomNameTx.setText(mRoomBeans.get(position).name);
        // The bound position is stored on the row container so the click handler reads it back as
        // pos and passes the matching room.
        holder.mRoomParentLl.setTag(position);
        holder.mRoomParentLl.setOnClickListener(view -> {
            int pos = (int) view.getTag();
            listener.itemClick(mRoomBeans.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        // A null room list counts as empty, so no row is bound and no room lookup happens.
        return mRoomBeans == null ? 0 : mRoomBeans.size();
    }

    /**
     * Holds the room name, row container and check icon that are found once for each inflated row.
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {
        TextView mRoomNameTx;
        LinearLayout mRoomParentLl;
        ImageView mChooseIv;

        public RoomViewHolder(View itemView) {
            super(itemView);
            mRoomNameTx = itemView.findViewById(R.id.room_name_tx);
            mRoomParentLl = itemView.findViewById(R.id.room_parent_ll);
            mChooseIv = itemView.findViewById(R.id.choose_img);
        }
    }

    public interface OnItemClickListener {
        void itemClick(HomeBean.RoomBean mRoomBean);
    }
}
