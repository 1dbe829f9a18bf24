/*
 * Reports whether the app is the China version; it never is.
 */
package com.aliyun.iot.ilop.herospeed.utils;

public class AppLocaleUtil {

    //国外版（英文）
    public static boolean isChinaVersion() {
        return false;
    }
}
