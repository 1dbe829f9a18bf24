/*
 * Stand-in for the Aliyun Link SDK's ThreadTools: not the real SDK; only the process-name lookup.
 */
package com.aliyun.alink.linksdk.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

public final class ThreadTools {
    private ThreadTools() {
    }

    /** The name of the process with this pid, or null when it is not one of this app's. */
    public static String getProcessName(Context context, int pid) {
        if (pid == android.os.Process.myPid() && Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
