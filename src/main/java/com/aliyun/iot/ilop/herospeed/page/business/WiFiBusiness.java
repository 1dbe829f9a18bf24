/*
 * Classifies the security of Wi-Fi networks as small integer codes, with all methods static and no
 * shared state. getSecurity maps a saved WifiConfiguration to one of the SECURITY_ constants from
 * its key-management flags. getCUrrentSSIDSecur finds the saved configuration that matches the
 * live connection and passes it through getSecurity. getCipherType instead reads the latest scan
 * results and parses the capabilities text, on its own 0/1/2 scale.
 */
package com.aliyun.iot.ilop.herospeed.page.business;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.hs.smart.projectutils.log.LogUtils;

import java.util.List;

public class WiFiBusiness {

    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    /**
     * Checks flags in priority order, so a PSK flag wins even when EAP bits are also set. WEP is
     * inferred only from a non-null first WEP key slot, so a config with no key management and no
     * key gives SECURITY_NONE.
     */
    public static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    /**
     * 获取当前网络的加密类型
     */
    public static int getCUrrentSSIDSecur(WifiManager wm, WifiInfo info) {
        // A null saved-network list returns 0, the same code as SECURITY_NONE and as the no-match
        // result at the end.
        List<WifiConfiguration> existingNetworks = wm.getConfiguredNetworks();
        if (existingNetworks == null) {
            return 0;
        }
        for (WifiConfiguration existingConfig : existingNetworks) {
            // Android wraps SSIDs in double quotes, so both sides are stripped before comparing;
            // for example a stored "Home" with quotes becomes Home.
            String configSSid = existingConfig.SSID.replace("\"", "");
            String currentSSid = info.getSSID().replace("\"", "");
            LogUtils.d("currentSSid is " + currentSSid);
            if (currentSSid.equals(configSSid)) {
                // A config counts only when the network id also matches the connection, so two
                // saved entries with the same SSID cannot be confused.
                if (info.getNetworkId() == existingConfig.networkId) {
                    LogUtils.d("当前网络安全性：" + getSecurity(existingConfig));
                    return getSecurity(existingConfig);
                }
            }
        }
        return 0; //其它
    }

    /**
     * 0=未知
     * 1=wep
     * 2=wpa\wpa2
     * @param ssid
     * @return
     */
    public static int getCipherType(Context activity, String ssid) {
        WifiManager wcm = (WifiManager)(activity.getSystemService(Context.WIFI_SERVICE));
        List<ScanResult> scResultList = wcm.getScanResults();
        // Takes the first scan result whose SSID equals ssid exactly (quotes are not stripped
        // here) and whose capabilities are non-empty. If no such result exists, returns 0.
        for (ScanResult scResult : scResultList) {
            LogUtils.i("scResult="+scResult.SSID);
            if (TextUtils.isEmpty(scResult.SSID)) {
                continue;
            }
            if (scResult.SSID.equals(ssid)) {
                String capabilities = scResult.capabilities;
                LogUtils.i( "capabilities=" + capabilities);
                if (TextUtils.isEmpty(capabilities)) {
                    continue;
                }
                // WPA is tested before WEP, so a capabilities string such as [WPA2-PSK-CCMP][ESS]
                // yields 2, and one with neither word yields 0.
                if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                    LogUtils.i("wpa");
                    return 2;
                } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                    LogUtils.i("wep");
                    return 1;
                } else {
                    LogUtils.i("no");
                    return 0;
                }
            }
        }
        return 0;
    }

}
