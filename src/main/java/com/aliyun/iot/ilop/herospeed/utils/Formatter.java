package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Formats the sizes that devices and the own server report in megabytes (memory card space, 4G
 * data) as MB, GB or TB text.
 */
public final class Formatter {
    private Formatter() {
    }

    public static String formatFileSize(Context context, long megabytes) {
        return getFormatSize(megabytes);
    }

    public static String getFormatSize(double megabytes) {
        String[] units = {"MB", "GB", "TB"};
        double size = megabytes;
        int unit = 0;
        while (Math.abs(size) >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 && size == Math.rint(size)
                ? String.format(Locale.US, "%d%s", (long) size, units[unit])
                : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
