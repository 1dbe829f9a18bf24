/*
 * Shows a log of operations in which day-title rows are mixed with entry rows. getItemViewType
 * picks the row kind by comparing each item's operate type with OperateLog.OPERATE_TITLE,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder and item
 * to suit. Title rows show a today or yesterday label, or a locale date for any other day. Entry
 * rows show a label for the type code, the content and a formatted time.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.bean.OperateLogBean;
import com.hs.smart.iotplayers.db.OperateLog;
import com.hs.smart.iotplayers.utils.TimeUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OperateLogAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference rather than copied, so changes made by the caller need a notify call to
     * show.
     */
    private List<OperateLog> mOperates;
    /**
     * These view type codes are only compared with each other; anything other than TITLE_TYPE gets
     * the entry layout.
     */
    private static final int TITLE_TYPE = 455;
    private static final int IMG_TYPE = 318;
    private Context mContext;


    public OperateLogAdapter(List<OperateLog> items,Context context) {
        this.mOperates = items;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==TITLE_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_title, parent, false);
            return new OperateTitleViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operate_layout, parent, false);
        return new OperateItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        OperateLog operateMessage = mOperates.get(position);
        if (operateMessage.getOperateType()==OperateLog.OPERATE_TITLE){
            ((OperateTitleViewHolder)holder).titleTextView.setText(getDateStr(operateMessage.operateTime()));
        }else {
            OperateItemViewHolder viewHolder = (OperateItemViewHolder) holder;
            // Every item that is not a title must be an OperateLogBean, or this cast throws.
            OperateLogBean bean = (OperateLogBean) operateMessage;
            viewHolder.operateContent.setText(bean.getContent());
            viewHolder.operateType.setText(getOperateType(bean.getType()));
            viewHolder.operateTime.setText(TimeUtil.getStringToTime(bean.getTime()));
            // Both branches are needed because holders are recycled, and a hidden content view
            // would otherwise stay hidden.
            if (TextUtils.isEmpty(bean.getContent())){
                viewHolder.operateContent.setVisibility(View.GONE);
            } else {
                viewHolder.operateContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps type codes 0 to 3 to account, bind, unbind and logout labels; any other code gives an
     * empty string.
     */
    private String getOperateType(int type){
        switch (type) {
            case 0:
                return mContext.getResources().getString(com.hs.smart.a4xlib.R.string.user_account);
            case 1:
                return mContext.getResources().getString(com.hs.smart.a4xlib.R.string.operate_bind);
            case 2:
                return mContext.getResources().getString(com.hs.smart.a4xlib.R.string.operate_unbind);
            case 3:
                return mContext.getResources().getString(com.hs.smart.a4xlib.R.string.operate_logout);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return mOperates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the entry type when the list is null, the item is null or get throws.
        // Exceptions here are swallowed.
        int type = IMG_TYPE;
        if (mOperates!=null){
            try {
                OperateLog message = mOperates.get(position);
                if (message!=null&&message.getOperateType()==OperateLog.OPERATE_TITLE)
                    type = TITLE_TYPE;
                else type = IMG_TYPE;
            }catch (Exception e){
            }
        }
        return type;
    }

    class OperateItemViewHolder extends RecyclerView.ViewHolder {

        private TextView operateType;

        private TextView operateTime;

        private TextView operateContent;

        OperateItemViewHolder(View itemView) {
            super(itemView);

            operateType = (TextView) itemView.findViewById(R.id.operate_type);
            operateTime = (TextView) itemView.findViewById(R.id.operate_time);
            operateContent = (TextView) itemView.findViewById(R.id.operate_content);
        }
    }
    class OperateTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;

        OperateTitleViewHolder(View itemView) {
            super(itemView);
            // The title view is found through an id from a different resource class than the
            // layout's own R.
            titleTextView = (TextView) itemView.findViewById(zendesk.chat.R.id.title);
        }
    }
    private String getDateStr(long date){
        // Yesterday is tested against a time one hour before today's start. For example, at 15:30
        // the start is about 00:00 and the probe is about 23:00 the day before, so only timestamps
        // on that previous day match. Any other day falls to the default-locale date format.
        if (isSameDayTime(date,System.currentTimeMillis())){
            return mContext.getResources().getString(com.hs.smart.a4xlib.R.string.gallery_texte);
        }else if (isSameDayTime(date,getDayTimeForEarly(System.currentTimeMillis())-1000*60*60)){
            return mContext.getResources().getString(com.hs.smart.a4xlib.R.string.gallery_textf);
        }else{
            return DateFormat.getDateInstance().format(new Date(date));
        }
    }
    /**
     * Compares day of year and year in the default time zone, so times a few minutes apart across
     * midnight are different days.
     */
    private boolean isSameDayTime(long timestamp1, long timestamp2){
        Calendar cal1=Calendar.getInstance();
        Calendar cal2=Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);
        cal2.setTimeInMillis(timestamp2);
        return cal1.get(Calendar.DAY_OF_YEAR)==cal2.get(Calendar.DAY_OF_YEAR)&&cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR);
    }
    /**
     * Zeroes the hour, minute and second but keeps the milliseconds. The one-hour offset in
     * getDateStr still lands well inside the previous day.
     */
    private long getDayTimeForEarly(long timestamp){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        return calendar.getTimeInMillis();
    }
}
