/*
 * Shows the users a device is shared with in a RecyclerView, one row per ShareDeviceUserBean with
 * its alias, its bind time formatted by TimeUtils and a delete control. The constructor supplies
 * the list reference, and changeData can swap it and redraw every row. On a delete tap, the row's
 * bean is looked up by the position stored on the view and passed to the listener set with
 * setOnItemClick, which must be set before any delete tap.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.ShareDeviceUserBean;
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.List;

public class DeviceUserAdapter extends RecyclerView.Adapter<DeviceUserAdapter.ViewHolder> {
    private Context mContext;
    private List<ShareDeviceUserBean> mShareDeviceUserBeans;
    private ItemOnClickListener mItemOnClickListener;

    /**
     * Replaces the list reference instead of copying it, then rebinds all rows; a null list is
     * accepted and shows no rows.
     */
    public void changeData(List<ShareDeviceUserBean> shareDeviceUserBeans){
        this.mShareDeviceUserBeans = shareDeviceUserBeans;
        notifyDataSetChanged();
    }

    public DeviceUserAdapter(Context context, List<ShareDeviceUserBean> shareDeviceUserBeans){
        this.mContext = context;
        this.mShareDeviceUserBeans = shareDeviceUserBeans;
    }

    public void setOnItemClick(ItemOnClickListener itemClick){
        this.mItemOnClickListener = itemClick;
    }

    @NonNull
    @Override
    public DeviceUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_user_layout,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceUserAdapter.ViewHolder holder, int position) {
        ShareDeviceUserBean shareDeviceUserBean = mShareDeviceUserBeans.get(position);
        holder.mDeviceUserNameTx.setText(shareDeviceUserBean.identityAlias);
        holder.mDeviceUserBindTimeTx.setText(TimeUtils.getDateToString(shareDeviceUserBean.bindTime, null));
        // The bind-time position is stored as a tag so the click handler reads the index from the
        // view itself, while the bean is fetched from whatever list the adapter holds at click
        // time.
        holder.mDelUserText.setTag(position);
        holder.mDelUserText.setOnClickListener(v -> {
            Integer pos =  (Integer) v.getTag();
            mItemOnClickListener.onDelClickItem(mShareDeviceUserBeans.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created or cleared before any data
        // arrives.
        return mShareDeviceUserBeans == null ? 0 : mShareDeviceUserBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mDeviceUserNameTx, mDeviceUserBindTimeTx, mDelUserText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDelUserText = itemView.findViewById(R.id.del_user_text);
            mDeviceUserNameTx = itemView.findViewById(R.id.device_user_name_tx);
            mDeviceUserBindTimeTx = itemView.findViewById(R.id.device_user_bind_time_tx);
        }
    }

    public interface ItemOnClickListener {
        void onDelClickItem(ShareDeviceUserBean shareDeviceUserBean);
    }
}
