/*
 * Tells whether a string is null or has no characters.
 */
package com.hs.smart.iotplayers.utils;

public class StringUtil {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
