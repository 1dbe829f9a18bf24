/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. Players walk through their states (buffering -> ready -> ended/idle) on the main
 * thread and show a blank frame; device queries are answered by standin.aliyun.IoTCloud from its state.
 */
package com.aliyun.iotx.linkvisual;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "LinkVisual";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
