/*
 * Lets the user pick a start and an end time of day, taken in and returned as "HH:mm" strings. The
 * popup listens to both time pickers itself: each selection is formatted, stored as the new start
 * or end text and echoed into the matching label. The getters prefer a picked value and fall back
 * to the string passed to the constructor, returning either that text or milliseconds parsed from
 * it. The HH:mm formatter is created in initViews, so the parsing getters work only after that.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.widget.timePicker.PickTimeView;
import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DoubleDatePickerPopup extends BaseCustomPopup implements PickTimeView.onSelectedChangeListener {

    private PickTimeView startTimeView,endTimeView;
    private TextView sure,cancel,start,end;
    private SimpleDateFormat sdfTime;
    /**
     * timeStart and timeEnd hold the user's picks and stay null until a picker reports a change;
     * startTime and endTime are the initial values from the constructor.
     */
    private String timeStart,timeEnd,startTime,endTime;
    private Context mContext;

    public DoubleDatePickerPopup(Context context,String startTime,String endTime) {
        super(context);
        this.mContext = context;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected void initAttributes() {
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.double_datepicker_popup_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(com.longse.theme.R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5F)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        startTimeView = getView(com.hs.smart.a4xlib.R.id.start_time);
        endTimeView = getView(com.hs.smart.a4xlib.R.id.end_time);
        start = getView(com.fenlenia.lsapp.bitdogbro.R.id.start_tv);
        end = getView(com.fenlenia.lsapp.bitdogbro.R.id.end_tv);
        sure = getView(com.hs.smart.a4xlib.R.id.sure);
        cancel = getView(com.ai.addxbase.R.id.cancel);
        startTimeView.setViewType(2);
        endTimeView.setViewType(2);
        sdfTime = new SimpleDateFormat("HH:mm");
        startTimeView.setTimeMillis(getLongTime(startTime));
        endTimeView.setTimeMillis(getLongTime(endTime));
        start.setText(String.format(mContext.getString(com.hs.smart.a4xlib.R.string.start),startTime));
        end.setText(String.format(mContext.getString(com.hs.smart.a4xlib.R.string.end),endTime));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        startTimeView.setOnSelectedChangeListener(this);
        endTimeView.setOnSelectedChangeListener(this);
    }

    /**
     * Parses the text with the HH:mm format, which yields 1 January 1970 at that hour and minute
     * in the default time zone, then copies those fields into a Calendar, so "08:30" becomes that
     * day at 08:30. A ParseException is printed and 0 is returned instead.
     */
    private long getLongTime(String time){
        long longTime = 0 ;
        try {
            Date date = sdfTime.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.set(date.getYear() + 1900,date.getMonth(),date.getDate(),date.getHours(),date.getMinutes());
            longTime = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }

    @Override
    public void onSelected(PickTimeView view, long time) {
        if(view == startTimeView){
            timeStart = sdfTime.format(time);
            start.setText(String.format(mContext.getString(com.hs.smart.a4xlib.R.string.start),timeStart));
        }else if(view == endTimeView){
            timeEnd = sdfTime.format(time);
            end.setText(String.format(mContext.getString(com.hs.smart.a4xlib.R.string.end),timeEnd));
        }
    }

    /**
     * Only the confirm button gets the caller's listener, because cancel already dismisses the
     * popup.
     */
    public DoubleDatePickerPopup sureTextOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            sure.setOnClickListener(onClickListener);
        }
        return this;
    }

    public String getStartTimeText(){
        if(!TextUtils.isEmpty(timeStart)){
            return timeStart;
        }else {
            return startTime;
        }
    }

    public String getEndTimeText(){
        if(!TextUtils.isEmpty(timeEnd)){
            return timeEnd;
        }else {
            return endTime;
        }
    }

    /**
     * Falls back to the constructor value when nothing was picked, and an unparseable value gives
     * 0 through getLongTime.
     */
    public long getStartTimeMill(){
        if(!TextUtils.isEmpty(timeStart)){
            return getLongTime(timeStart);
        }else {
            return getLongTime(startTime);
        }
    }

    public long getEndTimeMill(){
        if(!TextUtils.isEmpty(timeEnd)){
            return getLongTime(timeEnd);
        }else {
            return getLongTime(endTime);
        }
    }

}
