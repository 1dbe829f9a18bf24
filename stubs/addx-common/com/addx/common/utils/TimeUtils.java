/*
 * Stand-in for the addx common library's com.addx.common.utils.TimeUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Today as yyyy-MM-dd, as log file names carry it. */
    public static String getCurrentDateFormatDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
