/*
 * Stand-in for the addx common library's com.addx.common.utils.SPUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Key-value storage in the app's shared preferences file "spUtils". */
public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** null when unset. */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
