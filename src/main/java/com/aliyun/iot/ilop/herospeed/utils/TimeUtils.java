/*
 * Converts between epoch times and formatted text, looks up weekday names and counts calendar days
 * between two instants, all in the default time zone and locale. The static formatters are shared
 * across calls, and simpleDateFormat falls back to ymdhms when no pattern is given; the other
 * methods build their own SimpleDateFormat on each call. Callers must mind the unit:
 * getStringToDate, getDateToString and the Date overload take milliseconds, while getStringToTime
 * and the int overload of simpleDateFormat take seconds.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.text.TextUtils;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.hs.smart.a4xlib.R;
import com.hs.smart.projectutils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static final SimpleDateFormat ymdhms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat mdFormat = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat yFormat = new SimpleDateFormat("yyyy年");
    public static final  SimpleDateFormat emdFormat = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat eyFormat = new SimpleDateFormat("yyyy");

    /**
     * string转long
     */
    public static long getTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parses in the default time zone; text that does not match the pattern is logged and
            // gives 0, which callers cannot tell apart from the epoch itself.
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }

        return 0;
    }

    public static String getStringToDate(String times) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The string is read as milliseconds; text that is not a number throws
        // NumberFormatException, which is not caught here.
        Long time = Long.valueOf(times);
        return simpleDateFormat.format(new Date(time));
    }

    public static String getStringToTime(String times) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long time = Long.valueOf(times);
        // The string is read as seconds, formatted with date and time, and only the part after the
        // space is kept, so the result is HH:mm.
        String d = simpleDateFormat.format(new Date(time * 1000L));
        return d.split(" ")[1];
    }


    /**
     * 获取 时间戳  转字符串
     */
    public static String  getDateToString(long date, String format){
        return simpleDateFormat(format,new Date(date));
    }

    /**
     * 获取 时间戳  转字符串
     */
    public static String simpleDateFormat(String format, Date date) {
        SimpleDateFormat simpleDateFormat = null;
        // An empty or null pattern reuses the shared ymdhms formatter instead of building a new
        // one.
        if(TextUtils.isEmpty(format)){
            simpleDateFormat = ymdhms;
        }else{
            simpleDateFormat = new SimpleDateFormat(format);
        }
        return simpleDateFormat.format(date);
    }

    public static String simpleDateFormat(String format, int millisecond) {
        SimpleDateFormat simpleDateFormat = null;
        if(TextUtils.isEmpty(format)){
            simpleDateFormat = ymdhms;
        }else{
            simpleDateFormat = new SimpleDateFormat(format);
        }
        // The cast to long comes before the multiplication so large second counts do not overflow
        // int: 2,000,000,000 seconds becomes 2,000,000,000,000 milliseconds, far beyond the int
        // range.
        return simpleDateFormat.format((long)millisecond*1000);
    }

    public static String getChineseWeekStr(long mss){
        String weeks = "";
        try {
            String[] weekDays = HSApplication.getInstance().getResources().getStringArray(R.array.week_day);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mss);
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so w is 0 to 6 and index 0 of
            // week_day is read for Sunday; any failure leaves the empty string.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            weeks = weekDays[w];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weeks;
    }
    /**
     * Same body as getChineseWeekStr: the name comes from the same week_day array.
     */
    public static String getEnglishWeekStr(long mss){
        String weeks = "";
        try {
            String[] weekDays = HSApplication.getInstance().getResources().getStringArray(R.array.week_day);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mss);
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            weeks = weekDays[w];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weeks;
    }
    /**
     * Same body as getChineseWeekStr, reading the same week_day array.
     */
    public static String getJapaneseWeekStr(long mss){
        String weeks = "";
        try {
            String[] weekDays = HSApplication.getInstance().getResources().getStringArray(R.array.week_day);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mss);
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            weeks = weekDays[w];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weeks;
    }

    /**
     * 获取 俩个时间相差多少天
     */
    public static int getSpaceDays(long endMss,long starMss) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //得到指定模范的时间
            Calendar cal = Calendar.getInstance();
            // Formatting to yyyy-MM-dd and parsing back cuts each instant to local midnight, so
            // only calendar days count: an end late at night and a start early in the morning two
            // days before give 2, not 1.
            cal.setTime(sdf.parse(sdf.format(new Date(endMss))));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(sdf.format(new Date(starMss))));
            long time2 = cal.getTimeInMillis();

            // A day is 86,400,000 ms, which fits in int; the result is negative when the end is
            // before the start, and any exception gives 0.
            long between_days = (time1 - time2) / (1000 * 3600 * 24);
            return Integer.parseInt(String.valueOf(between_days));
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


}
