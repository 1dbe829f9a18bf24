package com.aliyun.iot.ilop.herospeed.utils;

import java.security.SecureRandom;

/**
 * Random strings for one-time salts.
 */
public class RandomUntil {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A string of the given length made of random lower-case letters a-z. */
    public static String getSmallLetter(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append((char) ('a' + RANDOM.nextInt(26)));
        }
        return sb.toString();
    }
}
