/*
 * Shows each alarm notify plan entry as a begin~end range built with DateToWeekUtil.generateTime.
 * Taps are reported by row position to the listener set through chooseTimeClickListener. setData
 * swaps the list and redraws every row.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.utils.DateToWeekUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;

import java.util.List;

public class AlarmTimeAdapter extends RecyclerView.Adapter<AlarmTimeAdapter.ViewHolder> {

    private Context mContext;
    private  List<DevicePropertiesBean.AlarmNotifyPlan.Value> datas;
    public void setData( List<DevicePropertiesBean.AlarmNotifyPlan.Value> data){
        this.datas = data;
        notifyDataSetChanged();
    }
    // 构造方法
    public AlarmTimeAdapter(Context context, List<DevicePropertiesBean.AlarmNotifyPlan.Value> data) {
        mContext = context;
        datas =data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout params from the item XML root are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.alarm_time_select_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A null entry returns before binding, so a recycled holder keeps the previous row's text,
        // tag and click handler.
        if( datas.get(position)==null){
            return;
        }
        DevicePropertiesBean.AlarmNotifyPlan.Value alarmTime= datas.get(position);
        // BeginTime and EndTime are each formatted separately and then joined with a "~" between
        // them.
        holder.time.setText(DateToWeekUtil.generateTime(alarmTime.BeginTime)+"~"+DateToWeekUtil.generateTime(alarmTime.EndTime));
        holder.alarmRel.setTag(position);
        // The row index is read back from the tag at tap time. The listener must be set before any
        // tap, because it is called without a null check.
        holder.alarmRel.setOnClickListener((v)->{
            int index =(int)v.getTag();
            listener.onItemClick(index);
        });

    }

    @Override
    public int getItemCount() {
        return  datas == null ? 0 :  datas.size();
    }

    public interface SelectTimeClickListener{
        public void onItemClick(int position);
    }

    /**
     * Stays null until chooseTimeClickListener is called.
     */
    private SelectTimeClickListener listener=null;
    public void chooseTimeClickListener( SelectTimeClickListener listener){
      this.listener=  listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        RelativeLayout alarmRel;
        public ViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.alarm_time);
            alarmRel = (RelativeLayout) view.findViewById(R.id.alarm_time_select);
        }
    }
}
