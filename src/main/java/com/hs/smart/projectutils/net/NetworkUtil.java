/*
 * Sorts connectivity into NONE, MOBILE or WIFI. Before Lollipop it looks up the wifi and mobile
 * NetworkInfo by type. From Lollipop it walks getAllNetworks instead. Both paths return WIFI when
 * wifi and mobile are both connected. Both return NONE when neither is connected.
 */
package com.hs.smart.projectutils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtil {

    /**
     * 获取目前网络状态
     *
     * @param context 上下文对象
     * @return 当前网络状态：无、数据、WIFI
     */
    public final static NetworkStateEnum getCurrentNetworkState(Context context) {
        // NONE is kept when no connected wifi or mobile network is found, which includes networks
        // of other types only.
        NetworkStateEnum netState = NetworkStateEnum.NONE;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            boolean wifiConnected = networkInfo != null && networkInfo.isConnected();
            boolean mobileConnected = mMobileNetworkInfo != null && mMobileNetworkInfo.isConnected();

            // Both connected yields WIFI, the same as wifi alone, so the first two branches give
            // one result.
            if (wifiConnected && mobileConnected) {//移动网络、无线网络同时连接
                netState = NetworkStateEnum.WIFI;
            } else if (wifiConnected && !mobileConnected) {//只是无线网络连接，并未连接移动网络
                netState = NetworkStateEnum.WIFI;
            } else if (!wifiConnected && mobileConnected) {//只是移动网络，未连接无线网络
                netState = NetworkStateEnum.MOBILE;
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            // Only connected networks count. WiFi wins over mobile, whatever order
            // getAllNetworks returns.
            for (Network mNetwork : networks) {
                networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                // getNetworkInfo can return null for a network, so that case is skipped with
                // disconnected ones.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    continue;
                }
                // For an array of [wifi, mobile], the first pass sets WIFI and this guard stops
                // the second pass from setting MOBILE.
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && netState != NetworkStateEnum.WIFI) {
                    netState = NetworkStateEnum.MOBILE;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netState = NetworkStateEnum.WIFI;
                }
            }
        }
        return netState;
    }
}
