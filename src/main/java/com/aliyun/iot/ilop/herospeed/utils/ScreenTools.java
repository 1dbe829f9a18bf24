/*
 * Reads the display size and density from the context's resources and converts dp to pixels by
 * multiplying by the density, e.g. 10 dp at density 3 gives 30 px.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public final class ScreenTools {
    private ScreenTools() {
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float convertDp2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
