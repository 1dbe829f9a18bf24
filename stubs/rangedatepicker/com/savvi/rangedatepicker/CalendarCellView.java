/*
 * Stand-in for the savvi rangedatepicker library (com.savvi.rangedatepicker), which no registry here
 * serves: not the real library, only the members the app calls. A plain month calendar: each month a
 * title and a grid of day cells; tapping a selectable, clickable day of the range selects it.
 */
package com.savvi.rangedatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** One day of the calendar. */
public class CalendarCellView extends FrameLayout {
    private TextView dayOfMonthTextView;
    private boolean selectable;
    private boolean currentMonth;
    private boolean today;

    public CalendarCellView(Context context) {
        super(context);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getDayOfMonthTextView() {
        return dayOfMonthTextView;
    }

    public void setDayOfMonthTextView(TextView textView) {
        dayOfMonthTextView = textView;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        setEnabled(selectable);
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isToday() {
        return today;
    }

    void setToday(boolean today) {
        this.today = today;
    }
}
