/*
 * Shows rooms as rows, each holding a nested vertical list of that room's devices built by
 * SortDeviceRecycleAdapter, with dragging handled through ItemDragCallback. Device moves in a
 * nested list are forwarded to this adapter's listener together with the owning room, so a
 * listener must be set before any move is reported. The room list is held by reference and swapped
 * through changeData. isShowGroup decides whether each row's rlContent section is visible.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;

import java.util.List;

public class SortRoomRecycleAdapter extends RecyclerView.Adapter<SortRoomRecycleAdapter.ViewHolder> {

    private Context mContext;
    private OnItemMoveListener listener;
    private List<HomeBean.RoomBean> mRoomBeans;
    /**
     * Overwritten on every bind, so it refers only to the device adapter of the most recently
     * bound room.
     */
    private SortDeviceRecycleAdapter mSortDeviceRecycleAdapter;
    /**
     * Stays true when the two-argument constructor is used.
     */
    private boolean isShowGroup = true;

    public SortRoomRecycleAdapter(Context context, List<HomeBean.RoomBean> roomBeans) {
        mContext = context;
        mRoomBeans = roomBeans;
    }

    public SortRoomRecycleAdapter(Context context, List<HomeBean.RoomBean> roomBeans,boolean isShowGroup) {
        mContext = context;
        mRoomBeans = roomBeans;
        this.isShowGroup = isShowGroup;
    }


    public void setOnItemMoveListener(OnItemMoveListener listener){
        this.listener = listener;
    }

    public void changeData(List<HomeBean.RoomBean> roomBeans){
        mRoomBeans = roomBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewTye) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_room_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeBean.RoomBean roomBean = mRoomBeans.get(position);
        holder.roomNameTx.setText(roomBean.name);

        // A new device adapter is built on every bind, which reruns its gateway grouping over
        // roomBean.deviceBeanList each time a row is bound or rebound.
        mSortDeviceRecycleAdapter = new SortDeviceRecycleAdapter(mContext, roomBean.deviceBeanList);
        mSortDeviceRecycleAdapter.setOnItemMoveListener(new SortDeviceRecycleAdapter.OnItemMoveListener() {
            @Override
            public void itemMoveListener(HomeBean.DeviceBean deviceBean, int fromPosition, int toPosition) {
                // listener is read when a move is reported, not when the adapter is built, so
                // setting it after binding still takes effect.
                listener.itemMoveDevice(roomBean, deviceBean, fromPosition, toPosition);
            }
        });
        holder.roomItemRv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.roomItemRv.setLayoutManager(layoutManager);
        holder.roomItemRv.setAdapter(mSortDeviceRecycleAdapter);

        // the drag callback's flag is set only for rooms that have a room id
        ItemDragCallback itemDragCallback = new ItemDragCallback(mSortDeviceRecycleAdapter, !TextUtils.isEmpty(roomBean.roomId));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        // Detaches the helper left on this recycled holder by its previous bind. Without this,
        // both the old and the new helper would be attached to the same nested list.
        if (holder.itemTouchHelper != null) {
            holder.itemTouchHelper.attachToRecyclerView(null);
        }
        // Kept on the holder so the next bind of this row can detach it.
        holder.itemTouchHelper = itemTouchHelper;
        itemTouchHelper.attachToRecyclerView(holder.roomItemRv);
        if (isShowGroup) {
            holder.rlContent.setVisibility(View.VISIBLE);
        } else {
            holder.rlContent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mRoomBeans == null ? 0 : mRoomBeans.size();
    }

    /**
     * itemTouchHelper starts null and is filled in by the first bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView roomNameTx;
        RecyclerViewForEmpty roomItemRv;
        RelativeLayout rlContent;
        ItemTouchHelper itemTouchHelper;

        public ViewHolder(View view) {
            super(view);
            roomNameTx = (TextView) view.findViewById(R.id.room_name_tx);
            rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
            roomItemRv = (RecyclerViewForEmpty) view.findViewById(R.id.room_item_rv);
        }
    }

    public interface OnItemMoveListener{
        void itemMoveDevice(HomeBean.RoomBean roomBean, HomeBean.DeviceBean deviceBean, int fromPosition, int toPosition);
    }
}
