/*
 * Stand-in for the savvi rangedatepicker library (com.savvi.rangedatepicker), which no registry here
 * serves: not the real library, only the members the app calls. A plain month calendar: each month a
 * title and a grid of day cells; tapping a selectable, clickable day of the range selects it.
 */
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /** Sets up the calendar after init(). */
    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode mode) {
            // Only the mode is stored here: every mode still keeps a single selected day, whereas
            // in the real picker RANGE and MULTIPLE select a span or several days.
            selectionMode = mode;
            refresh();
            return this;
        }

        public FluentInitializer withSelectedDate(Date date) {
            selectDate(date);
            return this;
        }
    }

    private final List<Calendar> months = new ArrayList<>();
    private Calendar minDate;
    private Calendar maxDate;
    private Calendar selected;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private List<CalendarCellDecorator> decorators = new ArrayList<>();
    private DayViewAdapter dayViewAdapter;
    private OnDateSelectedListener listener;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    /** The selectable days: from minDate (inclusive) to maxDate (exclusive). */
    public FluentInitializer init(Date min, Date max) {
        // When max is on or before min, this stub simply builds no months, whereas the real init
        // rejects such a pair with an exception.
        minDate = midnight(min);
        maxDate = midnight(max);
        months.clear();
        Calendar m = (Calendar) minDate.clone();
        m.set(Calendar.DAY_OF_MONTH, 1);
        while (m.before(maxDate)) {
            months.add((Calendar) m.clone());
            m.add(Calendar.MONTH, 1);
        }
        selected = null;
        refresh();
        return new FluentInitializer();
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators != null ? decorators : new ArrayList<>();
        refresh();
    }

    public void setCustomDayView(DayViewAdapter adapter) {
        dayViewAdapter = adapter;
        refresh();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public Date getSelectedDate() {
        return selected != null ? selected.getTime() : null;
    }

    /** Selects a day of the range and scrolls to its month; false when it lies outside. */
    public boolean selectDate(Date date) {
        if (date == null || minDate == null) {
            return false;
        }
        Calendar day = midnight(date);
        // A date outside the range or before init() gives false here, whereas the real picker
        // throws IllegalArgumentException for a date outside its range.
        if (day.before(minDate) || !day.before(maxDate)) {
            return false;
        }
        selected = day;
        refresh();
        for (int i = 0; i < months.size(); i++) {
            if (sameMonth(months.get(i), day)) {
                setSelection(i);
            }
        }
        return true;
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
    }

    private void onCellClicked(Calendar day) {
        Date old = getSelectedDate();
        selected = day;
        refresh();
        if (listener != null) {
            if (old != null && !old.equals(day.getTime())) {
                listener.onDateUnselected(old);
            }
            listener.onDateSelected(day.getTime());
        }
    }

    private static Calendar midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = getContext();
            Calendar month = months.get(position);
            LinearLayout view = new LinearLayout(ctx);
            view.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(ctx);
            title.setGravity(Gravity.CENTER);
            title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
            view.addView(title);
            Calendar day = (Calendar) month.clone();
            day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7);
            Calendar today = midnight(new Date());
            for (int week = 0; week < 6; week++) {
                LinearLayout row = new LinearLayout(ctx);
                for (int d = 0; d < 7; d++) {
                    row.addView(cell(ctx, (Calendar) day.clone(), month, today), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                view.addView(row);
            }
            return view;
        }

        private View cell(Context ctx, Calendar day, Calendar month, Calendar today) {
            CalendarCellView cell = new CalendarCellView(ctx);
            if (dayViewAdapter != null) {
                dayViewAdapter.makeCellView(cell);
            }
            if (cell.getDayOfMonthTextView() == null) {
                TextView tv = new TextView(ctx);
                tv.setGravity(Gravity.CENTER);
                cell.addView(tv);
                cell.setDayOfMonthTextView(tv);
            }
            boolean inMonth = sameMonth(day, month);
            boolean inRange = !day.before(minDate) && day.before(maxDate);
            cell.setCurrentMonth(inMonth);
            cell.setToday(day.getTimeInMillis() == today.getTimeInMillis());
            cell.setSelectable(inMonth && inRange);
            cell.setSelected(selected != null && selected.getTimeInMillis() == day.getTimeInMillis() && inMonth);
            cell.getDayOfMonthTextView().setText(inMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
            cell.getDayOfMonthTextView().setTextColor(cell.isSelected() ? Color.WHITE : cell.isSelectable() ? Color.DKGRAY : Color.LTGRAY);
            cell.setBackgroundColor(cell.isSelected() ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
            if (inMonth) {
                cell.setOnClickListener(v -> {
                    if (cell.isSelectable()) {
                        onCellClicked(day);
                    }
                });
                for (CalendarCellDecorator decorator : decorators) {
                    decorator.decorate(cell, day.getTime());
                }
            }
            return cell;
        }
    }
}
