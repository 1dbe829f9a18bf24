/*
 * Builds its content in code: a date line above a CalendarView on white, full width and as tall as
 * the content needs. Callers set up the calendar through getCalendarView and write the shown date
 * with setSelectedDate.
 */
package com.ai.addxsettings.ui.playback;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;

/** The playback page's day picker: the shown date over a month calendar. */
public class DatePickerPopupWindow extends PopupWindow {

    private final CalendarView calendarView;
    private final TextView tvDate;

    public DatePickerPopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        tvDate = new TextView(context);
        tvDate.setGravity(Gravity.CENTER);
        // Padding of 12 dp in pixels, for example 24 on a density of 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tvDate.setPadding(pad, pad, pad, pad);
        content.addView(tvDate);
        calendarView = new CalendarView(context);
        content.addView(calendarView);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus the popup takes key events, so back closes it, and a touch outside closes it
        // too.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    public void setSelectedDate(String date) {
        tvDate.setText(date);
    }
}
