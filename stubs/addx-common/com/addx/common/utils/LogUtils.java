/*
 * Stand-in for the addx SDK's log helper (com.addx.common.utils.LogUtils): not the real library,
 * the called forms only, written to android.util.Log.
 */
package com.addx.common.utils;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {

    private static final String TAG = "addx";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Several values, e.g. a message and the exception or object it is about.
     */
    public static void d(String tag, Object... msgs) {
        Log.d(tag, Arrays.toString(msgs));
    }

    public static void df(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
