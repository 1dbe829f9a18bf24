/*
 * Converts dp to whole pixels. At density 2.75, 10 dp gives 27.5, and adding 0.5 before truncation
 * makes it 28.
 */
package com.hs.smart.a4xlib.utils;

import android.content.Context;

public class DensityUtils {

    /** dp to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
