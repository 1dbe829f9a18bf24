/*
 * Stand-in for the addx common library's com.addx.common.utils.LocaleUtil: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public final class LocaleUtil {
    private LocaleUtil() {
    }

    /** The phone's language setting (not the app's). */
    public static Locale getSystemLocale(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }
}
