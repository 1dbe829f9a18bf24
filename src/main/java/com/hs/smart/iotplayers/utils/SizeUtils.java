/*
 * Converts dp to px and gives the screen size in pixels. Methods that take a Context use that
 * Context's display metrics; dip2px(float) uses the system's.
 */
package com.hs.smart.iotplayers.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to px conversions and the screen size in pixels. dip2px without a Context uses the system
 * display.
 */
public class SizeUtils {

    /**
     * Adding 0.5 rounds to the nearest pixel for positive values. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5, which truncates to 28.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gives the same result as dp2px; only the method name differs.
     */
    public static int dip2px(float dpValue, Context context) {
        return dp2px(dpValue, context);
    }

    public static int dp2px(float dpValue, Context context) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * {width, height}.
     */
    public static int[] getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
