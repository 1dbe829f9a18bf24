/*
 * A full-screen transparent dialog that shows a single-selection calendar and marks video days
 * through a shared LongSeCalendarCellDecorator. Callers set the video days, the selected date and
 * the listener. The calendar is built in onCreateView from mCurrentSelectedDate. OK keeps a
 * changed date and reports it to the listener. Cancel puts the picker back to the last confirmed
 * date.
 */
package com.aliyun.iot.ilop.herospeed.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.aliyun.iot.ilop.herospeed.page.widget.LongSeCalendarCellDecorator
import com.fenlenia.lsapp.bitdogbro.R
import com.savvi.rangedatepicker.CalendarCellDecorator
import com.savvi.rangedatepicker.CalendarPickerView
import java.util.Date

class CalendarPickerDialog : DialogFragment() {

    private var mCalendarPickerView: CalendarPickerView? = null
    private var mOnSelectListener: ((Date) -> Unit)? =null
    private var mCurrentSelectedDate: Date = Date()

    private val mCalendarPickerViewDecorator = LongSeCalendarCellDecorator()


    /**
     * Replaces all marked days rather than adding to them.
     */
    public fun setVideoDaysOfMonth(dateList: List<Date>) {
        mCalendarPickerViewDecorator.clearVideoData()
        for (item in dateList) {
            mCalendarPickerViewDecorator.addVideoDate(item)
        }
    }

    public fun setOnSelectListener(onSelect: (Date) -> Unit) {
        mOnSelectListener = onSelect
    }

    /**
     * Read when the view is built and again when cancel restores the selection.
     */
    public fun setSelectedDate(date: Date) {
        mCurrentSelectedDate = date
    }

    /**
     * The window is stretched to full screen with a transparent background so only the inflated
     * layout is visible.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // 设置背景
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.calendar_layout, container, false)
        val frameLayout = view.findViewById<View>(com.hs.smart.a4xlib.R.id.fl_calendar)

        frameLayout.visibility = View.VISIBLE
        frameLayout.setBackgroundColor(Color.TRANSPARENT)
        view.findViewById<View>(R.id.tv_cancle) .setOnClickListener {
            // Undoes any unconfirmed tap so the picker again shows the last confirmed date.
            mCalendarPickerView?.selectDate(mCurrentSelectedDate)
            this@CalendarPickerDialog.dismiss()
        }

        view.findViewById<View>(com.hs.smart.a4xlib.R.id.btn_ok).setOnClickListener {

            this@CalendarPickerDialog.dismiss()
            var selectDate: Date? = mCalendarPickerView?.getSelectedDate()
            // The listener fires only for a different date; Date equality compares milliseconds,
            // so reselecting the same day does nothing.
            if((selectDate != null) && (mCurrentSelectedDate != selectDate)) {

                mCurrentSelectedDate = selectDate
                mOnSelectListener?.invoke(selectDate)
            }
        }

        val calendarPick = view.findViewById<CalendarPickerView>(com.hs.smart.a4xlib.R.id.calendar_view)

        // selectable range: 60 days back to one day ahead
        val nextDay = Date(System.currentTimeMillis() + 86400000L)
        calendarPick
            .init(Date(System.currentTimeMillis() - 5184000000L), nextDay)
            .inMode(CalendarPickerView.SelectionMode.SINGLE)
            .withSelectedDate(mCurrentSelectedDate)

        // Passes the shared decorator instance, so later calls to setVideoDaysOfMonth change the
        // same list the calendar reads.
        val decorators = listOf<CalendarCellDecorator>(mCalendarPickerViewDecorator)
        calendarPick.setDecorators(decorators)
        mCalendarPickerView = calendarPick

        return view
    }
}
