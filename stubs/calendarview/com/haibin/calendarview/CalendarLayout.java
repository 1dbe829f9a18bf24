/*
 * Stand-in for the haibin CalendarView library (com.haibin.calendarview), which no registry here serves:
 * not the real library, only the members the app calls. A month grid: tapping a day selects it (unless
 * the intercept listener refuses it); the layout shrinks the grid to the selected week and expands it.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Holds the CalendarView and the content below it; shrunk, the calendar shows only the selected week. */
public class CalendarLayout extends LinearLayout {
    private boolean expand = true;
    private int gestureMode;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expand;
    }

    public void setGestureMode(int mode) {
        gestureMode = mode;
    }

    public boolean shrink(int duration) {
        return setExpand(false);
    }

    public boolean expand(int duration) {
        return setExpand(true);
    }

    private boolean setExpand(boolean e) {
        if (expand == e) {
            return false;
        }
        expand = e;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                ((CalendarView) getChildAt(i)).setWeekOnly(!e);
            }
        }
        requestLayout();
        return true;
    }
}
