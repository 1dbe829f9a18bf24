package com.ai.addxbase.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the addx screens show them, in the phone's time zone. */
public class TimeUtils {

    /** "2024-05-01 13:45" */
    public static String formatYearSecondFriendly(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** "05/01" */
    public static String formatMonthDay(long millis) {
        return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(new Date(millis));
    }
}
