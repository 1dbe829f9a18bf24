/*
 * Stand-in for the addx common library's com.addx.common.utils.ColorUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour fraction (0..1) of the way from startColor to endColor, each channel apart. */
    public static int calculateColor(float fraction, int startColor, int endColor) {
        return Color.argb(
                mix(fraction, Color.alpha(startColor), Color.alpha(endColor)),
                mix(fraction, Color.red(startColor), Color.red(endColor)),
                mix(fraction, Color.green(startColor), Color.green(endColor)),
                mix(fraction, Color.blue(startColor), Color.blue(endColor)));
    }

    private static int mix(float fraction, int start, int end) {
        return Math.round(start + (end - start) * fraction);
    }
}
