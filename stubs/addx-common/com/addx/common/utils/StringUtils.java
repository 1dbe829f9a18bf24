/*
 * Stand-in for the addx common library's com.addx.common.utils.StringUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class StringUtils {
    private StringUtils() {
    }

    /** The text with the first occurrence of key in the colour. */
    public static SpannableString getSingleSpan(String text, String key, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int at = key == null || key.isEmpty() || text == null ? -1 : text.indexOf(key);
        if (at >= 0) {
            span.setSpan(new ForegroundColorSpan(color), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The text with the first occurrence of key a link in the colour, which runs onClick when tapped. */
    public static SpannableString getSingleSpan(String text, String key, int color, Runnable onClick) {
        return adapterSpanString(new SpannableString(text == null ? "" : text), text == null ? "" : text, key, color, onClick);
    }

    /** Makes key (first occurrence in content) a link in the colour, which runs onClick when tapped. */
    public static SpannableString adapterSpanString(SpannableString span, String content, String key, int color, Runnable onClick) {
        int at = content.indexOf(key);
        if (at >= 0) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onClick.run();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
