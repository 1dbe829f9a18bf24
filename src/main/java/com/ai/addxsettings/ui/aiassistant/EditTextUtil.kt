package com.ai.addxsettings.ui.aiassistant

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import com.ai.addxbase.util.ToastUtils

/** Limits on the vehicle name field. */
object EditTextUtil {
    /**
     * Keeps the text at most maxLength characters (other filters stay); typing past it is cut off and
     * shows tip, unless tip is empty.
     */
    @JvmStatic
    fun lengthFilter(context: Context, editText: EditText, maxLength: Int, tip: String) {
        val limit = object : InputFilter.LengthFilter(maxLength) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: android.text.Spanned,
                                dstart: Int, dend: Int): CharSequence? {
                val result = super.filter(source, start, end, dest, dstart, dend)
                if (result != null && tip.isNotEmpty()) {
                    ToastUtils.showShort(tip)
                }
                return result
            }
        }
        editText.filters = editText.filters + limit
    }
}
