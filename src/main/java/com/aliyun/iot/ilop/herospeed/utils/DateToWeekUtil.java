/*
 * Gives today's weekday as 0 for Sunday through 6 for Saturday, and formats a count of seconds as
 * an HH:mm clock time in GMT.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateToWeekUtil {
    public static int[] newWeeks = {0, 1, 2, 3, 4, 5, 6};

    public static int DataToWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(format.getTimeZone());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a valid index into
        // newWeeks.
        int num = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return newWeeks[num];
    }


    public static String generateTime(long time) {
        // 将秒数转换为时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // Values past one day wrap around, so 90000 seconds gives "01:00".
        return sdf.format(time * 1000);
    }

}
