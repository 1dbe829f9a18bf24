/*
 * Stand-in for the addx common library's com.addx.common.utils.NetworkUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The Wi-Fi connection now in use, or null. */
    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }
}
