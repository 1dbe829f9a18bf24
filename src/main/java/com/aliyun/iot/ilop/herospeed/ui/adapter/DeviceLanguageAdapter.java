/*
 * Lists device languages, showing each bean's name and a checked or unchecked icon that follows
 * its isSelect flag. Tapping a row hands that bean to the listener set through setListener.
 * Nothing here changes isSelect, so a new choice only shows after the caller updates the beans and
 * refreshes the adapter. A null list gives zero rows.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.DeviceLanguageBean;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.List;

public class DeviceLanguageAdapter extends RecyclerView.Adapter<DeviceLanguageAdapter.DeviceLanguageHolder> {
    private List<DeviceLanguageBean> datas;
    private Context mContext;
    private OnItemClickListener listener;



    public DeviceLanguageAdapter(List<DeviceLanguageBean> datas, Context context) {

        this.datas = datas;
        this.mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DeviceLanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent view group.
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_language_select_item,null);
        DeviceLanguageAdapter.DeviceLanguageHolder holder = new DeviceLanguageAdapter.DeviceLanguageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DeviceLanguageHolder holder, int position) {
        DeviceLanguageBean deviceLanguageBean = datas.get(position);
        // A null entry returns early, so a recycled row keeps whatever name, icon and click
        // handler it was last bound with.
        if (deviceLanguageBean == null) {
            return;
        }
        holder.languageRel.setTag(position);

        holder.chooseImg.setTag(position);

        holder.name.setText(deviceLanguageBean.name);
        // A true flag shows the checked icon and false shows the unchecked one. Each bean decides
        // only its own row, so several rows can appear checked at once if several beans are
        // flagged.
        if (deviceLanguageBean.isSelect)
            holder.chooseImg.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
        else
            holder.chooseImg.setImageResource(com.longse.theme.R.mipmap.check_1);

        // The handler captures this row's bean directly instead of reading the stored tags.
        holder.languageRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before setListener is called is simply ignored.
                if (listener != null) {
                    listener.itemSelect(deviceLanguageBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty, so no binding runs against it.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Caches the row container, icon and name views that are found by id when a row is inflated.
     */
    public class DeviceLanguageHolder extends RecyclerView.ViewHolder {
        RelativeLayout languageRel;
        ImageView chooseImg;
        TextView name;

        public DeviceLanguageHolder(View itemView) {
            super(itemView);
            languageRel = itemView.findViewById(R.id.language_layout);
            chooseImg = itemView.findViewById(R.id.language_choose);
            name = itemView.findViewById(R.id.language_name);
        }

    }

    public interface OnItemClickListener {
        void itemSelect(DeviceLanguageBean languageBean);
    }
}
