/*
 * Stand-in for the addx common library's com.addx.common.utils.ScreenUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
