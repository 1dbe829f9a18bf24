/*
 * Stand-in for the addx common library's com.addx.common.utils.TintUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class TintUtils {
    private TintUtils() {
    }

    /** The drawable in the colour (a colour resource). */
    public static Drawable tintDrawable(Context context, int drawableRes, int colorRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }
}
