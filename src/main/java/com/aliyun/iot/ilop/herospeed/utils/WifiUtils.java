package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: the network it is joined to, the networks in range, and the system settings page.
 */
public class WifiUtils {

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID of the joined network without its quotes, or "" when the phone is on no known network. */
    public static String getCurrentWifiSSID(Context context) {
        WifiManager manager = wifiManager(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The networks of the last scan (empty when there is none). */
    public static List<ScanResult> getWifiList(Context context) {
        WifiManager manager = wifiManager(context);
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        return results == null ? new ArrayList<>() : results;
    }

    /** Opens the system Wi-Fi settings, where the user picks a network. */
    public static void turnToWifiSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
