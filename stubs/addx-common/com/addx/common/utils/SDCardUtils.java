/*
 * Stand-in for the addx common library's com.addx.common.utils.SDCardUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.os.Environment;

public final class SDCardUtils {
    private SDCardUtils() {
    }

    /** Whether external storage is mounted and writable. */
    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
