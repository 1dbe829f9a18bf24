/*
 * Builds and shows a bottom sheet of text choices entirely in code, with no layout file. The
 * Builder collects the choice strings, an optional map of explanations keyed by choice text, and a
 * click listener. Either show call passes the builder to a private instance, which lays out one
 * vertical row per choice followed by a Cancel row. Picking a row dismisses the sheet, writes the
 * choice into the anchor when the anchor is a CommonSettingItemView, and only then calls the
 * listener with the row's index and text.
 */
package com.ai.addxsettings.dialog

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A list of choices from the bottom of the screen, each with an optional explanation under it, and
 * Cancel. Shown for a settings row (show(view)), a choice first becomes that row's description, then
 * the click listener hears it.
 */
class CommonBottomDialog private constructor(private val builder: Builder) {

    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda.
     */
    fun interface OnItemClickListener {
        fun onItemClick(position: Int, value: String)
    }

    class Builder(val context: Context) {
        internal var values: List<String> = emptyList()
        internal var subValues: Map<String, String> = emptyMap()
        internal var listener: OnItemClickListener? = null

        fun displayedValues(vararg values: String): Builder {
            this.values = values.toList()
            return this
        }

        /**
         * The vararg overload compiles to the same array signature, so this overload needs a
         * distinct JVM name; Java callers use it to pass an array.
         */
        @JvmName("displayedValuesOf")
        fun displayedValues(values: Array<String>): Builder {
            this.values = values.toList()
            return this
        }

        /** Explanations, by the choice they stand under. */
        fun subDisplayedValues(subValues: Map<String, String>): Builder {
            this.subValues = subValues
            return this
        }

        fun itemClick(listener: OnItemClickListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * With no anchor, a pick reaches only the listener.
         */
        fun show(): BottomSheetDialog = CommonBottomDialog(this).show(null)

        fun show(view: View?): BottomSheetDialog = CommonBottomDialog(this).show(view)
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5
     * is 8.0, which truncates to 8.
     */
    private fun dp(value: Int): Int = (value * builder.context.resources.displayMetrics.density + 0.5f).toInt()

    private fun show(anchor: View?): BottomSheetDialog {
        val context = builder.context
        val dialog = BottomSheetDialog(context)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // The position passed to the listener is the choice's index in values.
        builder.values.forEachIndexed { position, value ->
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                minimumHeight = dp(56)
                setPadding(dp(16), dp(8), dp(16), dp(8))
            }
            row.addView(TextView(context).apply {
                text = value
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(0xFF333333.toInt())
            })
            // Explanations are looked up by the choice's text. Two equal choices therefore share
            // one explanation, and a map key that matches no choice is never shown.
            builder.subValues[value]?.let { sub ->
                row.addView(TextView(context).apply {
                    text = sub
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(0xFF999999.toInt())
                })
            }
            // The sheet is dismissed and the anchor updated before the listener runs, so the
            // listener already sees the anchor showing the new text.
            row.setOnClickListener {
                dialog.dismiss()
                (anchor as? CommonSettingItemView)?.setDescText(value)
                builder.listener?.onItemClick(position, value)
            }
            root.addView(row)
        }
        // The Cancel row only dismisses the sheet; the listener is not called.
        root.addView(TextView(context).apply {
            setText(R.string.cancel)
            gravity = Gravity.CENTER
            minimumHeight = dp(56)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(0xFF999999.toInt())
            setOnClickListener { dialog.dismiss() }
        })
        dialog.setContentView(root)
        dialog.show()
        return dialog
    }
}
