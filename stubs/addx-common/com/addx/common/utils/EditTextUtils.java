/*
 * Stand-in for the addx common library's com.addx.common.utils.EditTextUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

public final class EditTextUtils {
    private EditTextUtils() {
    }

    /** Drops emoji (and other symbols outside the basic planes) from what is typed into the field. */
    public static void disableEmoji(EditText editText) {
        InputFilter noEmoji = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            source.subSequence(start, end).codePoints()
                    .filter(c -> Character.charCount(c) == 1 && Character.getType(c) != Character.SURROGATE
                            && Character.getType(c) != Character.OTHER_SYMBOL)
                    .forEach(kept::appendCodePoint);
            return kept.length() == end - start ? null : kept;
        };
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = noEmoji;
        editText.setFilters(filters);
    }
}
