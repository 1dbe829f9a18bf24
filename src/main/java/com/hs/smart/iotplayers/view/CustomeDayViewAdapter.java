/*
 * Supplies the range date picker with the view for each day cell: one centred text view that fills
 * the cell's width, with vertical padding.
 */
package com.hs.smart.iotplayers.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.savvi.rangedatepicker.CalendarCellView;
import com.savvi.rangedatepicker.DayViewAdapter;

/** A calendar day: its number centred, with room below for the recording dot. */
public class CustomeDayViewAdapter implements DayViewAdapter {
    @Override
    public void makeCellView(CalendarCellView parent) {
        TextView day = new TextView(parent.getContext());
        day.setGravity(Gravity.CENTER);
        // 6 dp turned into pixels, so the gap scales with screen density; at density 2 it is 12 px
        // above and below the number.
        int pad = (int) (6 * parent.getResources().getDisplayMetrics().density);
        day.setPadding(0, pad, 0, pad);
        parent.addView(day, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Registering the text view lets the picker write the day number into it and lets
        // decorators reach it later.
        parent.setDayOfMonthTextView(day);
    }
}
