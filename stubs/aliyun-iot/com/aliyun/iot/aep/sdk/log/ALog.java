/*
 * Stand-in for the Aliyun IoT SDK's ALog: not the real SDK. Logs to android.util.Log and to the
 * cloud-log sink when one is set.
 */
package com.aliyun.iot.aep.sdk.log;

import android.util.Log;

public final class ALog {
    private static volatile IALogCloud cloud;

    private ALog() {
    }

    public static void setALogCloud(IALogCloud sink) {
        cloud = sink;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        IALogCloud sink = cloud;
        if (sink != null) {
            sink.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        IALogCloud sink = cloud;
        if (sink != null) {
            sink.e(tag, msg);
        }
    }
}
