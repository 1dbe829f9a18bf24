/*
 * Stand-in for the addx common library's com.addx.common.utils.SdcardUtil: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.os.Environment;
import android.os.StatFs;

/** The phone's external storage, in MB. */
public final class SdcardUtil {
    private SdcardUtil() {
    }

    public static long getSDFreeSize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() / (1024 * 1024);
    }

    public static long getSDAllSize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes() / (1024 * 1024);
    }
}
