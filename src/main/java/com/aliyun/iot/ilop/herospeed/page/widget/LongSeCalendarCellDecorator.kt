/*
 * Decorates calendar cells. Days up to the current moment are clickable. Days whose Date exactly
 * equals one in the added list get a red-dot drawable under the day number.
 */
package com.aliyun.iot.ilop.herospeed.page.widget

import com.hs.smart.a4xlib.R
import com.hs.smart.projectutils.BaseCore
import com.savvi.rangedatepicker.CalendarCellDecorator
import com.savvi.rangedatepicker.CalendarCellView
import java.util.Date

class LongSeCalendarCellDecorator : CalendarCellDecorator {

    /**
     * Matched by exact millisecond time, so a stored date must carry the same time of day as the
     * cell's date to mark it.
     */
    private val mHasVideoDateList = mutableListOf<Date>()

    fun addVideoDate(date: Date) {
        mHasVideoDateList.add(date)
    }

    fun clearVideoData() {
        mHasVideoDateList.clear()
    }

    override fun decorate(cellView: CalendarCellView, date: Date) {
        // Cells dated after the current moment cannot be clicked.
        cellView.isClickable = date.getTime() <= System.currentTimeMillis()
        // The drawable is cleared first so a cell drawn earlier for a marked date does not keep
        // its dot.
        cellView.dayOfMonthTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        for (item in mHasVideoDateList) {
            if (item.time == date.time) {
                cellView.dayOfMonthTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    BaseCore.getInstance().applicationContext.resources.getDrawable(R.drawable.small_red_poind))
                break
            }
        }
    }
}
