/*
 * Stand-in for the addx common library's com.addx.common.utils.StatusBarUtil: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
