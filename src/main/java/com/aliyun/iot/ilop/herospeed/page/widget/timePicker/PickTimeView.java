/*
 * Builds two NumberPickers side by side, ranging 0-23 and 0-59, and keeps one Calendar as their
 * shared state. setTimeMillis loads the Calendar and moves both wheels to its hour and minute. Any
 * wheel turn writes both wheel values back into the Calendar, sets the seconds to 0 and passes the
 * result in milliseconds to the listener. The date part stays whatever the Calendar last held.
 */
package com.aliyun.iot.ilop.herospeed.page.widget.timePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A time-of-day picker: an hour wheel and a minute wheel. The time is kept as milliseconds (today
 * at the picked hour and minute) and each pick tells the listener.
 */
public class PickTimeView extends LinearLayout {

    public interface onSelectedChangeListener {
        void onSelected(PickTimeView view, long time);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final Calendar calendar = Calendar.getInstance();
    private int viewType;
    private onSelectedChangeListener listener;

    public PickTimeView(Context context) {
        this(context, null);
    }

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Both wheels must exist before setTimeMillis runs, since it sets each wheel's value; the
        // first value shown is the current time.
        hourPicker = wheel(23);
        minutePicker = wheel(59);
        setTimeMillis(System.currentTimeMillis());
    }

    private NumberPicker wheel(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Shows each value with two digits, so 7 appears as 07.
        picker.setFormatter(value -> String.format("%02d", value));
        picker.setOnValueChangedListener((p, oldValue, newValue) -> onPicked());
        // Zero width with weight 1 gives each wheel an equal share of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void onPicked() {
        calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        calendar.set(Calendar.MINUTE, minutePicker.getValue());
        // For a pick of 8 and 30 the listener gets 08:30:00 on the Calendar's current date.
        calendar.set(Calendar.SECOND, 0);
        if (listener != null) {
            listener.onSelected(this, calendar.getTimeInMillis());
        }
    }

    /** The kind of picker; only the hour-and-minute one is drawn. */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTimeMillis(long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    public long getTimeMillis() {
        // Returns the last time loaded or picked; after setTimeMillis it still carries the loaded
        // seconds until a wheel is turned.
        return calendar.getTimeInMillis();
    }

    public void setOnSelectedChangeListener(onSelectedChangeListener listener) {
        this.listener = listener;
    }
}
