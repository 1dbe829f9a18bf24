/*
 * Shows two number pickers side by side, one for the start hour and one for the end hour, seeded
 * from the arguments that getInstance sets. On OK, both values are formatted as zero-padded hour
 * strings for the callback. Change listeners on each picker adjust the other one to keep at least
 * one hour between them.
 */
package com.hs.smart.projectutils.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import java.util.Locale

/**
 * Picks a time segment of a day by whole hours: a start hour (0-23) and an end hour (1-24), the end
 * after the start. OK hands both to the callback as "HH:mm" text ("24:00" for the end of the day).
 */
class Time24HourPickerDialog : DialogFragment() {

    /**
     * The callback is not stored in the arguments; when it is null, OK only dismisses.
     */
    private var mSelectCallback: ((start: String, end: String) -> Unit)? = null

    fun setSelectCallback(callback: (start: String, end: String) -> Unit) {
        mSelectCallback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val startPicker = NumberPicker(context).apply {
            minValue = 0
            maxValue = 23
            // Only a missing Bundle gives the default 0 here.
            value = arguments?.getInt(START_HOUR) ?: 0
        }
        val endPicker = NumberPicker(context).apply {
            minValue = 1
            maxValue = 24
            // If a Bundle exists but lacks END_HOUR, getInt yields 0, which coerceIn raises to 1;
            // only a missing Bundle gives 24.
            value = (arguments?.getInt(END_HOUR) ?: 24).coerceIn(1, 24)
        }
        // The end always stays after the start.
        startPicker.setOnValueChangedListener { _, _, start ->
            if (endPicker.value <= start) endPicker.value = start + 1
        }
        // Setting a value in code does not fire NumberPicker's listener, so the two listeners
        // never trigger each other. For example, moving the end to 10 while the start is 10 sets
        // the start to 9, and an end of 1 gives a start of 0.
        endPicker.setOnValueChangedListener { _, _, end ->
            if (startPicker.value >= end) startPicker.value = end - 1
        }
        val layout = LinearLayout(context).apply {
            addView(startPicker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(endPicker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // Locale.US keeps the digits ASCII; e.g. start 7 and end 24 give "07:00" and "24:00".
        // Cancel has no listener and only dismisses.
        return AlertDialog.Builder(context)
            .setView(layout)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                mSelectCallback?.invoke(String.format(Locale.US, "%02d:00", startPicker.value), String.format(Locale.US, "%02d:00", endPicker.value))
            }
            .create()
    }

    companion object {
        private const val START_HOUR = "start_hour"
        private const val END_HOUR = "end_hour"

        /**
         * Stores the initial hours in the fragment arguments for onCreateDialog to read; they are
         * not range-checked here.
         */
        fun getInstance(startHour: Int, endHour: Int) = Time24HourPickerDialog().apply {
            arguments = Bundle().apply {
                putInt(START_HOUR, startHour)
                putInt(END_HOUR, endHour)
            }
        }
    }
}
