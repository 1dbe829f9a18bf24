/*
 * Lists time zones with a check image on selected rows and makes the choice single-select. Tapping
 * a row clears select on every entry, sets it on the tapped entry and redraws all rows. The
 * selection is stored in the TimeZoneBean objects themselves, so the caller's list reflects the
 * choice after a tap.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.bean.TimeZoneBean;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.TimeZoneHolder> {

    private Context mContext;
    /**
     * The initializer is replaced by the constructor argument, which may be null, in which case
     * getItemCount reports zero.
     */
    private List<TimeZoneBean> timeZoneBeans = new ArrayList<>();

    public TimeZoneAdapter(Context context, List<TimeZoneBean> timeZoneBeans) {
        this.timeZoneBeans = timeZoneBeans;
        mContext = context;
    }

    @Override
    public TimeZoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_time_zone_select, parent, false);
        TimeZoneHolder holder = new TimeZoneHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(TimeZoneHolder holder, final int position) {
        TimeZoneBean timeZoneBean = timeZoneBeans.get(position);

        // A null entry still takes a row but is left unbound, so the recycled view is not updated
        // for it.
        if (timeZoneBean != null) {
            holder.mTimeZoneName.setText(timeZoneBean.getTimeZoneStr());
            // Visibility is set in both branches because a recycled view carries the previous
            // row's state.
            if (timeZoneBean.isSelect()) {
                holder.chooseImg.setVisibility(View.VISIBLE);
            }else {
                holder.chooseImg.setVisibility(View.GONE);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null entries are skipped when clearing. The tapped entry itself is non-null,
                    // because only non-null rows get this listener.
                    for (int i = 0; i < timeZoneBeans.size(); i++) {
                        if (timeZoneBeans.get(i) != null) {
                            timeZoneBeans.get(i).setSelect(false);
                        }
                    }
                    timeZoneBeans.get(position).setSelect(true);
                    // Every row is redrawn because the previously selected row can be anywhere in
                    // the list.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return timeZoneBeans == null ? 0 : timeZoneBeans.size();
    }

    public class TimeZoneHolder extends RecyclerView.ViewHolder {
        TextView mTimeZoneName;
        ImageView chooseImg;
        View rootView;

        public TimeZoneHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mTimeZoneName = rootView.findViewById(R.id.tv_item_time_zone_name);
            chooseImg = rootView.findViewById(R.id.beep_choose_img);
        }
    }
}
