/*
 * Counts which of four character classes the password uses and maps that count and the length to a
 * level. Under 8 characters or a single class gives EASY, and two classes give MIDIUM. Three
 * classes give STRONG, or VERY_STRONG from 12 characters. Four classes give VERY_STRONG, or
 * EXTREMELY_STRONG from 16 characters.
 */
package com.aliyun.iot.ilop.herospeed.utils;

/**
 * Rates a password by how many kinds of characters it mixes (digits, lower case, upper case, other)
 * and by its length.
 */
public class CheckStrength {

    public enum LEVEL {
        EASY, MIDIUM, STRONG, VERY_STRONG, EXTREMELY_STRONG
    }

    public static LEVEL getPasswordLevel(String password) {
        if (password == null || password.isEmpty()) {
            return LEVEL.EASY;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (char c : password.toCharArray()) {
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        if (password.length() < 8 || kinds <= 1) {
            return LEVEL.EASY;
        }
        if (kinds == 2) {
            return LEVEL.MIDIUM;
        }
        if (kinds == 3) {
            return password.length() >= 12 ? LEVEL.VERY_STRONG : LEVEL.STRONG;
        }
        return password.length() >= 16 ? LEVEL.EXTREMELY_STRONG : LEVEL.VERY_STRONG;
    }
}
