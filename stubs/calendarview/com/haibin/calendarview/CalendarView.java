/*
 * Stand-in for the haibin CalendarView library (com.haibin.calendarview), which no registry here serves:
 * not the real library, only the members the app calls. A month grid: tapping a day selects it (unless
 * the intercept listener refuses it); the layout shrinks the grid to the selected week and expands it.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the month as six rows of seven TextViews, rebuilt by render on each change. Unlike
 * haibin's library, it has no paging or swipe between months. The shown month changes only through
 * setSelectedCalendar, scrollToCurrent or a tap on a day from a neighbouring month.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private OnCalendarInterceptListener interceptListener;
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar selected = Calendar.of(java.util.Calendar.getInstance());
    private Calendar minDay;
    private Calendar maxDay;
    private int shownYear = selected.getYear();
    private int shownMonth = selected.getMonth();
    private Class<? extends WeekBar> weekBarClass = WeekBar.class;
    private boolean weekOnly;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        render();
    }

    public void setWeekBar(Class<? extends WeekBar> cls) {
        weekBarClass = cls;
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
        render();
    }

    /** Days to mark, keyed by Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map != null ? map : new HashMap<>();
        render();
    }

    public void setSelectedCalendar(Calendar calendar) {
        selected = calendar;
        showMonth(calendar.getYear(), calendar.getMonth());
    }

    /** Limits the selectable days to a range (months 1 to 12). */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minDay = day(minYear, minMonth, minDay);
        this.maxDay = day(maxYear, maxMonth, maxDay);
        render();
    }

    /** Back to today: selects it, as the app does, without a click. */
    public void scrollToCurrent() {
        selected = Calendar.of(java.util.Calendar.getInstance());
        showMonth(selected.getYear(), selected.getMonth());
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    void setWeekOnly(boolean weekOnly) {
        this.weekOnly = weekOnly;
        render();
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        render();
        if (changed && monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
    }

    private boolean inRange(Calendar c) {
        long t = c.getTimeInMillis();
        return (minDay == null || t >= minDay.getTimeInMillis()) && (maxDay == null || t <= maxDay.getTimeInMillis());
    }

    private void onDayClick(Calendar c) {
        if (!inRange(c)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(c);
            }
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(c)) {
            interceptListener.onCalendarInterceptClick(c, true);
            return;
        }
        selected = c;
        if (c.getYear() != shownYear || c.getMonth() != shownMonth) {
            showMonth(c.getYear(), c.getMonth());
        } else {
            render();
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(c, true);
        }
    }

    private void render() {
        removeAllViews();
        Context ctx = getContext();
        try {
            addView(weekBarClass.getConstructor(Context.class).newInstance(ctx));
        } catch (Exception e) {
            addView(new WeekBar(ctx));
        }
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(shownYear, shownMonth - 1, 1);
        // Rows start on the locale's first day of week from java.util.Calendar, not on Sunday as
        // the library does unless a week start is set. For example, if the 1st falls on a
        // Wednesday (4) and the week starts on Sunday (1), (4 - 1 + 7) % 7 = 3, so the grid starts
        // 3 days earlier.
        cursor.add(java.util.Calendar.DAY_OF_MONTH, -(cursor.get(java.util.Calendar.DAY_OF_WEEK) - cursor.getFirstDayOfWeek() + 7) % 7);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(ctx);
            boolean hasSelected = false;
            for (int d = 0; d < 7; d++) {
                Calendar c = Calendar.of(cursor);
                hasSelected |= c.equals(selected);
                TextView cell = new TextView(ctx);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                boolean inMonth = c.getMonth() == shownMonth;
                cell.setText(String.valueOf(c.getDay()));
                boolean refused = interceptListener != null && interceptListener.onCalendarIntercept(c);
                cell.setTextColor(c.equals(selected) ? Color.WHITE : !inMonth || refused || !inRange(c) ? Color.LTGRAY : Color.DKGRAY);
                cell.setBackgroundColor(c.equals(selected) ? Color.rgb(0x1E, 0x88, 0xE5)
                        : schemes.containsKey(c.toString()) ? Color.rgb(0xFF, 0xE0, 0xB2) : Color.TRANSPARENT);
                cell.setOnClickListener(v -> onDayClick(c));
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            if (!weekOnly || hasSelected) {
                addView(row);
            }
        }
    }
}
