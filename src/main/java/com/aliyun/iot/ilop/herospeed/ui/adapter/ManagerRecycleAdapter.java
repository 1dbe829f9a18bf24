/*
 * Binds each DeviceBean's nickname into a row inflated from item_manager_device_layout. The choose
 * mark shows only when the adapter was built for selecting and the row's position equals
 * selectItem. A tap hands the listener the bean bound to that row and the row's current position.
 * The caller decides what becomes selected and passes it back through setSelectItem.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import java.util.List;

/**
 * The devices of one room. In select mode the chosen device carries a mark; a tap reports the device
 * and its position.
 */
public class ManagerRecycleAdapter extends RecyclerView.Adapter<ManagerRecycleAdapter.ViewHolder> {

    private final Context mContext;
    private final List<HomeBean.DeviceBean> mDeviceBeans;
    private final boolean isSelectDevice;
    /**
     * -1 matches no row, so no mark shows until setSelectItem is called.
     */
    private int selectItem = -1;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void itemClick(HomeBean.DeviceBean bean, int index);
    }

    public ManagerRecycleAdapter(Context context, List<HomeBean.DeviceBean> deviceBeans, Boolean isSelectDevice, Activity activity) {
        this.mContext = context;
        this.mDeviceBeans = deviceBeans;
        // isSelectDevice must not be null, since it is unboxed into the boolean field.
        this.isSelectDevice = isSelectDevice;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectItem(int selectItem) {
        // Only stores the index; rows show the new mark when next bound, so the caller must notify
        // the adapter.
        this.selectItem = selectItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_manager_device_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeBean.DeviceBean bean = mDeviceBeans.get(position);
        holder.deviceNameTx.setText(bean.getDeviceNickName());
        // INVISIBLE keeps the mark's space, so the row layout does not shift when the mark
        // appears.
        holder.chooseIv.setVisibility(isSelectDevice && position == selectItem ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The bean is the one captured at bind time, while the index is read at click
                // time.
                listener.itemClick(bean, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDeviceBeans == null ? 0 : mDeviceBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView deviceNameTx;
        final ImageView chooseIv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            deviceNameTx = itemView.findViewById(R.id.device_name_tx);
            chooseIv = itemView.findViewById(R.id.choose_img);
        }
    }
}
