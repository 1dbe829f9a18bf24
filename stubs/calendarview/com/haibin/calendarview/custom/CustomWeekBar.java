/*
 * Stand-in for the haibin CalendarView library (com.haibin.calendarview), which no registry here serves:
 * not the real library, only the members the app calls. A month grid: tapping a day selects it (unless
 * the intercept listener refuses it); the layout shrinks the grid to the selected week and expands it.
 */
package com.haibin.calendarview.custom;

import android.content.Context;

import com.haibin.calendarview.WeekBar;

public class CustomWeekBar extends WeekBar {
    public CustomWeekBar(Context context) {
        super(context);
    }
}
