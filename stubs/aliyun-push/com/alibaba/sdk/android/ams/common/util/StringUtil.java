/*
 * Stand-in for the Aliyun mobile SDK's string helper: not the real SDK.
 */
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
