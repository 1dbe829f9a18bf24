/*
 * Stand-in for the addx common library's com.addx.common.utils.PathUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.content.Context;

public final class PathUtils {
    private PathUtils() {
    }

    /** The app's private data directory. */
    public static String getInternalAppDataPath(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /** The app's private cache directory. */
    public static String getInternalAppCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
