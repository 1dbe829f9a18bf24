/*
 * Stand-in for the Aliyun Link SDK's AlcsCoAP (local device protocol): not the real SDK; only its log
 * level setting.
 */
package com.aliyun.alink.linksdk.alcs.coap;

public final class AlcsCoAP {
    private static int logLevel;

    private AlcsCoAP() {
    }

    public static void setLogLevelEx(int level) {
        logLevel = level;
    }
}
