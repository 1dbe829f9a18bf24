/*
 * Stand-in for the savvi rangedatepicker library (com.savvi.rangedatepicker), which no registry here
 * serves: not the real library, only the members the app calls. A plain month calendar: each month a
 * title and a grid of day cells; tapping a selectable, clickable day of the range selects it.
 */
package com.savvi.rangedatepicker;

import java.util.Date;

public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView, Date date);
}
