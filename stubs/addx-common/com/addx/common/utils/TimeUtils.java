/*
 * Stand-in for the addx common library's com.addx.common.utils.TimeUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Today as yyyy-MM-dd, as log file names carry it. */
    public static String getCurrentDateFormatDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Midnight (local time) of the day that holds this moment, in ms. */
    public static long getDayBeginTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** How many days the month that holds this moment has. */
    public static int getDayCountByMonth(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
