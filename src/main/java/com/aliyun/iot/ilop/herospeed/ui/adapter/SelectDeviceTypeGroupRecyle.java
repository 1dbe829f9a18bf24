/*
 * Lists device-type groups, and each row shows a title over a nested three-column grid of that
 * group's types built by SelectDeviceTypeRecyle. The click listener passed to the constructor is
 * handed to every nested adapter, so a tap on any type in any group reaches the same callback. A
 * group with exactly one type stretches it across all three columns.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypeGroupBean;
import com.aliyun.iot.ilop.herospeed.ui.view.GridItemDecoration;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceTypeGroupRecyle extends RecyclerView.Adapter<SelectDeviceTypeGroupRecyle.SelectDeviceTypeGroupRecyleHolder> {

    private Context mContext;
    private List<DeviceTypeGroupBean> datas = new ArrayList<>();
    private SelectDeviceTypeRecyle.OnItemClickListener mListener;


    /**
     * The group list is kept by reference, so later changes to it appear only after the caller
     * notifies this adapter.
     */
    public SelectDeviceTypeGroupRecyle(Context mContext, List<DeviceTypeGroupBean> data, SelectDeviceTypeRecyle.OnItemClickListener onItemListener ) {
        this.mContext = mContext;
        this.datas = data;
        this.mListener = onItemListener;
    }

    @Override
    public SelectDeviceTypeGroupRecyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectDeviceTypeGroupRecyleHolder(LayoutInflater.from(mContext).inflate(R.layout.select_device_type_group_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectDeviceTypeGroupRecyleHolder holder, int position) {

        DeviceTypeGroupBean bean = datas.get(position);
        // A null group leaves the holder showing whatever title and grid it was last bound with.
        if (bean != null) {
            holder.groupName.setText(bean.getTitle());
            // A fresh nested adapter is created on each bind, so a recycled row shows the new
            // group's types.
            SelectDeviceTypeRecyle mRecyle = new SelectDeviceTypeRecyle(mContext, bean.getData());
            mRecyle.setOnItemClickListener(mListener);
            holder.recyclerView.setAdapter(mRecyle);
            // recycled holders already carry the decoration
            if (holder.recyclerView.getItemDecorationCount() == 0) {
                holder.recyclerView.addItemDecoration( new GridItemDecoration(3.0f, Color.WHITE));
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);

            // Every item gets span 3 when its group has exactly one type, and span 1 otherwise;
            // for example, 5 types fill a row of 3 and then a row of 2.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if( bean.getData().size() == 1 ) {
                        return 3;
                    }
                    return 1;
                }
            });
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recyclerView.setLayoutManager(gridLayoutManager);



        }
    }

    @Override
    public int getItemCount() {
        // A null group list yields no rows.
        return datas == null ? 0 : datas.size();

    }

    public class SelectDeviceTypeGroupRecyleHolder extends RecyclerView.ViewHolder{

        public TextView groupName, addTitle;

        public RecyclerView recyclerView;

        public SelectDeviceTypeGroupRecyleHolder(View itemView) {
            super(itemView);
            addTitle = itemView.findViewById(R.id.add_title);
            groupName = itemView.findViewById(R.id.groupName);
            recyclerView = itemView.findViewById(com.hs.smart.a4xlib.R.id.recyclerView);
        }
    }
}
