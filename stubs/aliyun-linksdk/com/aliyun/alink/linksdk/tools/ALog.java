/*
 * Stand-in for the Aliyun Link SDK's ALog: not the real SDK. Logs to android.util.Log and to the
 * dispatcher when one is set.
 */
package com.aliyun.alink.linksdk.tools;

import android.util.Log;

import com.aliyun.alink.linksdk.tools.log.ILogDispatcher;

public final class ALog {
    private static volatile ILogDispatcher dispatcher;

    private ALog() {
    }

    public static void setLogDispatcher(ILogDispatcher logDispatcher) {
        dispatcher = logDispatcher;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        ILogDispatcher d = dispatcher;
        if (d != null) {
            d.log(Log.DEBUG, tag, msg);
        }
    }
}
