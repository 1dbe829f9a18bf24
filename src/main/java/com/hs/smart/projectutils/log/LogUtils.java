/*
 * init passes the logEnable flag, which is false, to TimberUtil. Every e, w, d and i method here
 * has an empty body, so calls made through LogUtils print nothing.
 */
package com.hs.smart.projectutils.log;

/**
 * 日志打印工具类
 */
public final class LogUtils {

    private static final String TAG = "LongSe";
    /**
     * Read only by init. The logging methods ignore it.
     */
    private static final boolean logEnable = false;


    public static void init() {
        TimberUtil.initTimber(logEnable);
    }

    public static void e(Throwable e) {
    }

    public static void e(String msg) {
    }

    public static void e(String tag, Throwable e) {
    }

    public static void e(String tag, String msg) {
    }

    public static void w(String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }
}
