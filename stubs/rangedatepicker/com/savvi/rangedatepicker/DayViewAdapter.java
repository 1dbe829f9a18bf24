/*
 * Stand-in for the savvi rangedatepicker library (com.savvi.rangedatepicker), which no registry here
 * serves: not the real library, only the members the app calls. A plain month calendar: each month a
 * title and a grid of day cells; tapping a selectable, clickable day of the range selects it.
 */
package com.savvi.rangedatepicker;

/** Fills a day cell with its own views; it must set the cell's day-of-month text view. */
public interface DayViewAdapter {
    void makeCellView(CalendarCellView parent);
}
