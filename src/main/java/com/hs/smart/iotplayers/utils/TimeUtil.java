/*
 * Converts between epoch times, Date objects and display strings, and works out local midnights
 * and time-zone labels. Callers must know the unit each method expects: some take seconds and some
 * take milliseconds. Most methods build a new Calendar or SimpleDateFormat on each call, using the
 * default zone and locale. Several methods shift a value by TimeZone.getDefault().getRawOffset(),
 * which leaves out daylight saving; timeZeroZoon uses getOffset instead. The static sdf field is
 * overwritten by every helper that uses it, so it holds whichever pattern was set last.
 */
package com.hs.smart.iotplayers.utils;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.Log;

import com.hs.smart.projectutils.log.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

	/**
	 * Reassigned by getStringToDate and the three get*StringToTime helpers before each use, so no
	 * pattern persists between calls.
	 */
	private static SimpleDateFormat sdf;

	/**
	 * Date-only pattern in the default zone and locale, shared by every call to s_long_2_str.
	 */
	public static final SimpleDateFormat s_format = new SimpleDateFormat(
			"yyyy-MM-dd");
	
	public static String s_long_2_str(int time) {
        // Multiplying by 1000L widens to long before the product, so 1700000000 seconds becomes
        // 1700000000000 ms instead of overflowing int.
        final Date date = new Date(time * 1000L);
        return s_format.format(date);
    }

	/**
	 * Clears the time of day in the default zone, giving the epoch ms of local midnight on the
	 * date's local calendar day.
	 */
	public static long getDayZeroTime(final Date date) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final long msDayStart = calendar.getTimeInMillis();
		return msDayStart;
	}
	
	/**
	 * Utc (0时区)
	 * @param date
	 * @return
	 */
	public static long getDayZeroTimeUtc(final Date date) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		final long msDayStart = calendar.getTimeInMillis();
		return msDayStart;
	}

    /**
     * 获取当天零点的毫秒级时间戳-带有时区
     * @return
     */
    public static long getCurrentDayZeroTimeWithTimeZoneLong() {
        // 设置当天的 00:00:00 的时间戳
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final long msDate = calendar.getTimeInMillis();
		LogUtils.d("获取当天0点的时间戳 -> " + msDate);
        return msDate;
    }

	/**
	 * 获取当天零点的秒级时间戳-带有时区
	 * @return
	 */
	public static int getCurrentDayZeroTimeWithTimeZoneInt() {
		// 设置当天的 00:00:00 的时间戳
		return (int) (getCurrentDayZeroTimeWithTimeZoneLong()/1000);
	}

	/**
	 * 获取当天0时的时间戳 - 不带有时区
	 * @return
	 */
	public static long getCurrentDayZeroTimeWithoutTimeZoneLong() {
		// 设置当天的 00:00:00 的时间戳
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final long msDate = calendar.getTimeInMillis();
		LogUtils.d("获取当天0点的时间戳(减去夏令时) -> " + msDate);
		return msDate;
	}

	/**
	 * Integer division truncates the ms to seconds; the int cast holds any epoch second up to
	 * 2147483647.
	 */
	public static int getCurrentDayZeroTimeWithoutTimeZoneInt() {
		// 设置当天的 00:00:00 的时间戳
		return (int) (getCurrentDayZeroTimeWithoutTimeZoneLong()/1000);
	}



	/**
	 * Parses a full date-time in the default zone, adds the raw offset and reformats it, so with
	 * +08:00 "…00:00:00" becomes "…08:00:00" on the same day; an unparseable string gives "".
	 */
	private String timePase(String str) {
		final int offset_time = TimeZone.getDefault().getRawOffset();
		final SimpleDateFormat tempSDF = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date data;
		try {
			data = tempSDF.parse(str);
		} catch (final ParseException e) {

			e.printStackTrace();
			return "";
		}
		data.setTime(data.getTime() + offset_time);
		return tempSDF.format(data);
	}

	/**
	 * Takes epoch seconds; a non-numeric timestampString makes parseLong throw
	 * NumberFormatException, which is not caught here.
	 */
	public static String TimeStamp2Date(String timestampString, String formats, int timeZone) {
		String date = "";
		if (StringUtil.isNullOrEmpty(formats)) {
			formats = "yyyy-MM-dd HH:mm:ss";
		}
		final Long timestamp = Long.parseLong(timestampString) * 1000;

		// getCurrentTimeMills returns the default raw offset, so this subtracts it: with +08:00, 0
		// s becomes -28800000 ms, which the default-zone formatter prints as 00:00:00, the UTC
		// wall time.
		Long changeTimeMills = timestamp-getCurrentTimeMills();

		Log.d("TimeStamp2Date", "timestamp is "+timestamp+"changeTimeMills"+changeTimeMills+"getCurrentTimeMills "+getCurrentTimeMills());
		date = new SimpleDateFormat(formats).format(new Date(changeTimeMills));

		return date;
	}

	/**
	 * Takes an offset in seconds and keeps whole hours, truncating toward zero: 28800 → "+8",
	 * -10800 → "-3", 19800 → "+5", and 0 → "-0", because zero fails the d > 0 test.
	 */
	public static String timeZoonString(int timeZoon){
		int d = timeZoon/60/60;
		if (d > 0) {
			return "+" + d;
		} else {
			return  "-"+Math.abs(d);
		}
	}

	/**
	 * A null date gives "" rather than throwing; the same holds for the other Date formatters
	 * below.
	 */
	public static String getFormatDay(Date date) {
		if (date == null)
			return "";
		final SimpleDateFormat date_format = new SimpleDateFormat("yyyy年MM月dd日");
		final String date_string = date_format
				.format(date.getTime());
		return date_string;
	}

	public static String moonDay(Date date, Locale locale) {
		if (date == null)
			return "";
		return DateFormat.getDateInstance(DateFormat.SHORT, locale).format(date);
	}

	public static String getFormatDay(Date date, Locale locale) {
		if (date == null)
			return "";
		return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date);
	}

	public static String getFormatDayWithTime(Date date) {
		if (date == null)
			return "";
		final SimpleDateFormat date_format = new SimpleDateFormat(
				"yyyy年MM月dd日HH:mm:ss");
		return date_format.format(date.getTime());
	}

	/**
	 * Returns epoch seconds as a string; any failure, including null or text that does not match
	 * the pattern, is caught and gives "".
	 */
	public static String Date2TimeStamp(String date_str) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			return String.valueOf(sdf.parse(date_str).getTime() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * If parsing fails, date keeps the Date created above, so the current time in ms is returned;
	 * unlike Date2TimeStamp, this returns milliseconds.
	 */
	public static Long Date3TimeStamp(String date_str) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date date = new Date();

		try {
			date = sdf.parse(date_str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 时间戳解析（慎用）！！！
	 *
	 * @return
	 */
	public static String timeMillisecond(String time) {
		String dateFormote = "";
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long lt;
		try {
			lt = Long.valueOf(time);
			Date date = new Date(lt);
			dateFormote = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateFormote;
	}

	/**
	 * 获取当前天0点的时间戳
	 *
	 * @return
	 */
	public static long getTodayMidnightTimeStamp() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long todayZero = calendar.getTimeInMillis();
		return todayZero;
	}

	/**
	 * 获取指定时间当天0点的时间戳（time不大于0时取当前时间）
	 *
	 * @return
	 */
	public static long getMidnightTimeStamp(long time) {
		Calendar calendar = Calendar.getInstance();
		if (time > 0) {
			calendar.setTimeInMillis(time);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// Milliseconds are not cleared, so 12:34:56.789 gives 00:00:00.789 of that day.
		long todayZero = calendar.getTimeInMillis();
		return todayZero;
	}

	public static long timeBeijingZoon(long time) {
		long timeBeijingZoon;
		// Input is in seconds: it is scaled to ms, the raw offset is added, then it is divided
		// back, so +08:00 adds 28800 s.
		timeBeijingZoon = time * 1000 + TimeZone.getDefault().getRawOffset();
		LogUtils.d("timeBeijingZoon:time is " + time);
		timeBeijingZoon = timeBeijingZoon/1000;
		LogUtils.d("timeBeijingZoon:timeBeijingZoon is " + timeBeijingZoon);
		return timeBeijingZoon;
	}

	public static long timeBeijingZoonTF(long time) {
		long timeBeijingZoon;
		// Unlike timeBeijingZoon, the input here is in ms and the output is in seconds.
		timeBeijingZoon = time + TimeZone.getDefault().getRawOffset();
		LogUtils.d("時區轉換TimeBeijingZoonTF " + time + " -> " + timeBeijingZoon);
		return timeBeijingZoon/1000;
	}

	public static long timeBeijingZoonMills(long time) {
		long timeBeijingZoon;
		// Same shift as timeBeijingZoon, but the result stays in milliseconds.
		timeBeijingZoon = time * 1000 + TimeZone.getDefault().getRawOffset();
		LogUtils.d("timeBeijingZoon:time is " + time);
		LogUtils.d("timeBeijingZoon:timeBeijingZoon is " + timeBeijingZoon);
		return timeBeijingZoon;
	}

	public static long getCurrentTimeMills() {
		// Returns the default zone's raw offset in ms, such as 28800000 for +08:00, and not the
		// current time; TimeStamp2Date relies on this value.
		return TimeZone.getDefault().getRawOffset();
	}

	public static long timeZeroZoon(long time) {
		long timeBeijingZoon;
		// getOffset(time) includes daylight saving at that instant, unlike the raw-offset methods;
		// the input is in ms and the output is in seconds.
		timeBeijingZoon = time + TimeZone.getDefault().getOffset(time);
		LogUtils.d("轉零時區timeZeroZoon " + time + " -> " + timeBeijingZoon);
		return timeBeijingZoon/1000;
	}

    /**
     * 日期转String
     *
     * @param date      传入要转化的日期
     * @param formatStr 指定转化的格式
     * @return
     */
    public static String getDateToString(long date, String formatStr) {

        return simpleDateFormat(formatStr, new Date(date));
    }

    /**
     * 把Date转String
     *
     * @param formatStr
     * @param date
     * @return
     */
    private static String simpleDateFormat(String formatStr, Date date) {

        // A null or empty pattern falls back to the full date-time pattern.
        if (TextUtils.isEmpty(formatStr)) {
            formatStr = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(date);
    }


	public static String getStringToDate(String time) {
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Reads the string as epoch ms; non-numeric input throws NumberFormatException.
		Long millis = Long.valueOf(time);
		Date date = new Date(millis);
		return sdf.format(date);
	}

	/**
	 * Gives mm:ss below an hour and hh:mm:ss from an hour up, padding each part to two digits;
	 * 3725 gives h=1, a remainder of 125, m2=2 and s=5, so the result is "01:02:05".
	 */
	public static String getTime(int second) {
		if (second < 10) {
			return "00:0" + second;
		}
		if (second < 60) {
			return "00:" + second;
		}
		if (second < 3600) {
			int m = second / 60;
			int s = second - m * 60;
			if (m < 10) {
				if (s < 10) {
					return "0" + m + ":0" + s;
				}
				return "0" + m + ":" + s;
			}
			if (s < 10) {
				return m + ":0" + s;
			}
			return m + ":" + s;
		}
		int h = second / 3600;
		int m = second - h * 3600;

		int m2 = m / 60;
		int s = m - m2 * 60;

		if (h < 10) {
			if (m2 < 10) {
				if (s < 10) {
					return "0" + h + ":0" + m2 + ":0" + s;
				}
				return "0" + h + ":0" + m2 + ":" + s;
			}
			if (s < 10) {
				return "0" + h + ":" + m2 + ":0" + s;
			}
			return "0" + h + ":" + m2 + ":" + s;
		}
		if (m2 < 10) {
			if (s < 10) {
				return h + ":0" + m2 + ":0" + s;
			}
			return h + ":0" + m2 + ":" + s;
		}
		if (s < 10) {
			return h + ":" + m2 + ":0" + s;
		}
		return h + ":" + m2 + ":" + s;

	}

	public static String getStringToTime(long time) {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(time);
		String s_time = sdf.format(date);
		// Index 1 of the space-split "yyyy-MM-dd HH:mm" string is the "HH:mm" part.
		return s_time.split(" ")[1];
	}

	public static String getSSStringToTime(long time) {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(time);
		String s_time = sdf.format(date);
		// Index 0 is the "yyyy-MM-dd" date part.
		return s_time.split(" ")[0];
	}

	public static String getSStringToTime(long time) {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date(time);
		String s_time = sdf.format(date);
		return s_time.split(" ")[1];
	}

	public static String getSStringToTime2(long time) {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// SimpleDateFormat.format accepts the boxed long as a Number and reads it as epoch ms.
		return sdf.format(time);
	}

	//获取系统时区格式化文本
	public static String getTimeZone() {
		final Calendar d1 = Calendar.getInstance();
		final Calendar d2 = Calendar.getInstance();
		d1.setTimeZone(d2.getTimeZone());
		d1.set(d2.get(Calendar.YEAR), Calendar.DECEMBER, 31, 13, 0, 0);
		// The label comes only from d2's zone, which is the default zone.
		return getTimeZoneText(d2.getTimeZone());
	}

	public static String getTimeZoneText(TimeZone tz) {
		final Date dt = new Date();
		// "ZZZZ" gives a GMT-style label such as "GMT+08:00"; wrapping it as LTR keeps the sign in
		// place inside right-to-left text.
		SimpleDateFormat ft = new SimpleDateFormat("ZZZZ");
		ft.setTimeZone(tz);
		final String t = ft.format(dt);
		final BidiFormatter bdf = BidiFormatter.getInstance();
		final Locale l = Locale.getDefault();
		return bdf.unicodeWrap(t, TextDirectionHeuristics.LTR);
	}

	/**
	 * 当前时间对应的时区
	 * 示例：
	 * 当前时间对应的时区为+08:00
	 * 则返回的时区值为 +08
	 * @return
	 */
	public static String getZoneText() {
		final Date dt = new Date();
		SimpleDateFormat ft = new SimpleDateFormat("Z",Locale.getDefault());
		String t = ft.format(dt);
		try {
			// "Z" formats as "+0800", and the first three characters give "+08"; if the string is
			// shorter, the exception is caught and the full string is returned.
			t = t.substring(0, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;

	}

	/**
	 * 获取当前时间的带+-的时区
	 * 如：东8区 +8 西3区 -3
	 *
	 */
	public static String getCurrentZoneText() {
		final Date dt = new Date();
		SimpleDateFormat ft = new SimpleDateFormat("Z",Locale.getDefault());
		String t = ft.format(dt);
		try {
			t = t.substring(0, 3);
			// parseInt drops the leading zero, so "+08" becomes 8 and then "+8", and "-03" becomes
			// "-3"; on a parse failure, t keeps its three-character form.
			int timeZone = Integer.parseInt(t);
			if (timeZone >= 0){
				t = "+" + timeZone;
			}else {
				t = ""+timeZone;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 格式化时长
	 *
	 * @param second
	 * @return
	 */
	public static String secondToText(long second) {
		long hour = 0l;
		long min = 0l;

		// Seconds are dropped and hours are not capped: 3725 gives "01:02", 59 gives "00:00", and
		// 360000 gives "100:00".
		if (second >= 3600) {
			hour = second / 3600;
			min = (second - hour * 60 * 60) / 60;
		} else {
			min = (second - 0) / 60;
		}


		String str = (hour > 9 ? hour : ("0" + hour)) +
				":" +
				(min > 9 ? min : ("0" + min));

		return str;
	}


}
