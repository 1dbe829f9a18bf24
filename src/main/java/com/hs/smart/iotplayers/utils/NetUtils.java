/*
 * Tells whether the active network is connected Wi-Fi. The answer is false when there is no
 * ConnectivityManager, no active network, no connection, or a network of another type.
 */
package com.hs.smart.iotplayers.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /** True when the active network is Wi-Fi and connected. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
