/*
 * Lists rooms by name in rows that can be swiped open to reveal a delete control. A row tap passes
 * its RoomBean to the listener's itemClick; a delete tap passes it to itemDeleteClick and then
 * slides the row closed. changeData swaps the list, and closeSwipemenulayout sets a flag that is
 * read while binding. The listener must be set before either kind of tap.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.ui.view.SwipeMenuLayout;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import java.util.List;

public class GroupRecycleAdapter extends RecyclerView.Adapter<GroupRecycleAdapter.RoomViewHolder> {
    private Context mContext;
    private List<HomeBean.RoomBean> mRoomBeans;
    private OnItemClickListener listener;
    /**
     * Read only in onBindViewHolder, so changing it affects rows bound afterwards, not rows
     * already on screen.
     */
    private boolean mIsSwipeEnable;

    public void changeData(List<HomeBean.RoomBean> beans){
        this.mRoomBeans = beans;
        notifyDataSetChanged();
    }
    /**
     * Stores the flag without notifying the adapter; it takes effect only when rows are next
     * bound, for example after changeData.
     */
    public void closeSwipemenulayout(boolean isSwipeEnable){
        this.mIsSwipeEnable = isSwipeEnable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public GroupRecycleAdapter(Context context, List<HomeBean.RoomBean> bean){
        this.mContext = context;
        this.mRoomBeans = bean;
    }

    @NonNull
    @Override
    public GroupRecycleAdapter.RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RoomViewHolder roomViewHolder = new RoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_layout,parent,false));
        return roomViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupRecycleAdapter.RoomViewHolder holder, int position) {
        HomeBean.RoomBean roomBean = mRoomBeans.get(position);
        holder.mRoomNameTx.setText(roomBean.name);
        holder.mRoomParentLl.setTag(position);
        holder.mRoomParentLl.setOnClickListener(v -> {
            Integer positionTemp = (Integer) v.getTag();
            listener.itemClick(mRoomBeans.get(positionTemp));
        });
        // Only a true flag is pushed to the row; when it is false, the holder's swipe setting
        // stays as it was, including any value a recycled holder got from an earlier bind.
        if(mIsSwipeEnable){
            holder.mSwipemenulayout.setSwipeEnable(mIsSwipeEnable);
        }
        holder.mDelText.setTag(position);
        // The tag gives the index to look up in the current list, so the bean comes from whatever
        // list changeData last set.
        holder.mDelText.setOnClickListener(v -> {
            Integer positionTemp = (Integer) v.getTag();
            listener.itemDeleteClick(mRoomBeans.get(positionTemp));
            // The listener runs first, then the row slides shut; the adapter does not remove the
            // room itself, and its list changes only through changeData.
            holder.mSwipemenulayout.smoothClose();
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mRoomBeans == null ? 0 : mRoomBeans.size();
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {
        TextView mRoomNameTx,mDelText;
        LinearLayout mRoomParentLl;
        SwipeMenuLayout mSwipemenulayout;

        public RoomViewHolder(@NonNull View itemView) {
            super(itemView);
            mSwipemenulayout = itemView.findViewById(R.id.swipemenulayout);
            mRoomNameTx = itemView.findViewById(R.id.room_name_tx);
            mRoomParentLl = itemView.findViewById(R.id.room_parent_ll);
            mDelText = itemView.findViewById(R.id.del_text);
        }
    }

    public interface OnItemClickListener {
        void itemClick(HomeBean.RoomBean roomBean);
        void itemDeleteClick(HomeBean.RoomBean roomBean);
    }
}
