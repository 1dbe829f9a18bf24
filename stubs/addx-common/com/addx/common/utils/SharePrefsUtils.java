/*
 * Stand-in for the addx common library's com.addx.common.utils.SharePrefsUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A named shared preferences file. */
public class SharePrefsUtils {
    private final SharedPreferences sp;

    public SharePrefsUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sp;
    }
}
