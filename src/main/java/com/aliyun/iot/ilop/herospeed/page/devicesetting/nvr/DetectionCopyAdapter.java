/*
 * Shows one checkable row per weekday label and keeps the positions the user checks in
 * selectedPosList, which the activity reads on save. The row at currentWeekDay is the copy source:
 * it is shown checked, cannot be clicked, and is never added to that list.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 公用的sdk复制布防时间
 */
public class DetectionCopyAdapter extends RecyclerView.Adapter<DetectionCopyAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mList = new ArrayList<>();

    /**
     * Package-private so the activity can read it. It holds row positions in the order they were
     * checked.
     */
    List<Integer> selectedPosList = new ArrayList<>();//保存选中的复制的weekday
    private int currentWeekDay ;

    public DetectionCopyAdapter(Context context, List<String> list,int currentWeekDay) {
        mContext = context;
        mList = list;
        this.currentWeekDay = currentWeekDay;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_detection_copy_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        viewHolder.dateTv.setText(mList.get(i));
        // The old listener is cleared before setChecked. Otherwise a recycled holder's previous
        // listener would fire and add or remove the wrong position.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        if (i == currentWeekDay){
            // The source row gets no listener, so it can never enter selectedPosList.
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setClickable(false);
        }else{
            viewHolder.checkBox.setClickable(true);
            // The checked state is restored from selectedPosList because row views are recycled
            // and would otherwise show stale checks.
            viewHolder.checkBox.setChecked(selectedPosList.contains(i));
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        // The position i is captured at bind time. This holds because the list of
                        // weekday rows never changes order.
                        selectedPosList.add(i);
                    }else {
                        // Integer.valueOf makes this call remove(Object), which drops the stored
                        // value. A plain int would call remove(int) and delete by index instead.
                        selectedPosList.remove(Integer.valueOf(i));
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dateTv;
        private CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(com.longse.theme.R.id.date_text);
            checkBox = itemView.findViewById(zendesk.chat.R.id.checkbox);

        }
    }
}
