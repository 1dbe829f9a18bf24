/*
 * Stand-in for the haibin CalendarView library (com.haibin.calendarview), which no registry here serves:
 * not the real library, only the members the app calls. A month grid: tapping a day selects it (unless
 * the intercept listener refuses it); the layout shrinks the grid to the selected week and expands it.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

/** The row of weekday names above the grid. */
public class WeekBar extends LinearLayout {
    public WeekBar(Context context) {
        super(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(names[i]);
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
