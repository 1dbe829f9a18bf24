package com.hs.smart.iotplayers.view;

import android.graphics.drawable.Drawable;

import com.hs.smart.iotplayers.R;
import com.savvi.rangedatepicker.CalendarCellDecorator;
import com.savvi.rangedatepicker.CalendarCellView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Marks the calendar days that have recordings with a small dot. Future days can't be tapped;
 * past days can be tapped unless default clicking is off, in which case only marked days can.
 */
public class DateDecorator implements CalendarCellDecorator {
    private final List<Date> hasDataDates = new ArrayList<>();
    private boolean defaultClickable;

    public void setDefaultClickable(boolean defaultClickable) {
        this.defaultClickable = defaultClickable;
    }

    /** Replaces the marked days. */
    public void changeHasDataView(List<Date> dates) {
        hasDataDates.clear();
        if (dates != null) {
            hasDataDates.addAll(dates);
        }
    }

    private boolean hasData(Date date) {
        Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
        a.setTime(date);
        for (Date d : hasDataDates) {
            b.setTime(d);
            if (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        boolean marked = hasData(date);
        cellView.setClickable(date.getTime() <= System.currentTimeMillis() && (defaultClickable || marked));
        Drawable dot = marked ? cellView.getResources().getDrawable(R.drawable.small_red_poind) : null;
        cellView.getDayOfMonthTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, dot);
    }
}
