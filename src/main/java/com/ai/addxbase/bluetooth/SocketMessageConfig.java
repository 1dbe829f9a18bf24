package com.ai.addxbase.bluetooth;

/**
 * Which camera a hotspot command is for (its user serial number and serial number), the hotspot
 * (name and password) and how long to wait for the answer.
 */
public class SocketMessageConfig {
    public final String userSn;
    public String serialNumber;
    public String apSSID;
    public String apPassword;
    /** Join the hotspot by its BSSID rather than its name. */
    public boolean connectWifiWithBSSID = true;
    public long timeoutMs = 10_000;

    private SocketMessageConfig(String userSn) {
        this.userSn = userSn;
    }

    public static SocketMessageConfig defaultConfig(String userSn, String serialNumber, String apSSID, String apPassword) {
        SocketMessageConfig config = new SocketMessageConfig(userSn);
        config.serialNumber = serialNumber;
        config.apSSID = apSSID;
        config.apPassword = apPassword;
        return config;
    }

    /** For a camera met before: what APDeviceManager remembers of it. */
    public static SocketMessageConfig defaultConfig(String userSn) {
        SocketMessageConfig config = new SocketMessageConfig(userSn);
        APDeviceManager.LocalApDevice device = APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSn);
        if (device != null) {
            config.serialNumber = device.serialNumber;
            config.apPassword = device.apDeviceSSIDPassword;
        }
        return config;
    }
}
