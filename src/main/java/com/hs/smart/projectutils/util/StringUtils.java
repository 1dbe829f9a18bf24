package com.hs.smart.projectutils.util;

import java.util.regex.Pattern;

/**
 * String checks shared by the naming screens.
 */
public class StringUtils {

    /** Letters of any script, digits, spaces and _ - ( ) . @ ' only. */
    private static final Pattern DEVICE_NAME = Pattern.compile("[\\p{L}\\p{M}\\p{N} _\\-().@']+");

    /** The text itself, or "" for null. */
    public static String checkString(String text) {
        return text == null ? "" : text;
    }

    /** Whether a device or room name uses only the characters that names may hold. */
    public static boolean matchesDeviceName(String name) {
        return name != null && DEVICE_NAME.matcher(name).matches();
    }
}
