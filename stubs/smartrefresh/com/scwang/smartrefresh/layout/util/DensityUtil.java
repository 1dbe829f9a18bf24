/*
 * Stand-in for SmartRefreshLayout's DensityUtil (com.scwang.smartrefresh, not served by the registry):
 * not the real library, only the member the app calls.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    /** dp to pixels at the screen's density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
