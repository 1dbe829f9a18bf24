/*
 * Serializable holder that groups a DeviceInfoForToken, a serial number, a Wi-Fi SSID and
 * password, and an int code. The fields are public and are also exposed through plain getters and
 * setters, with no checks on any value.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;

public class BindDeviceInfo implements Serializable {
    /**
     * 设备型号
     */
    public DeviceInfoForToken deviceInfo;
    /**
     * 序列号
     */
    public String SN;
    /**
     * wifi ssid
     */
    public String wifiSsid;
    /**
     * wifi pwd
     */
    public String wifiPwd;
    /**
     * 安全码
     */
    public int secrity;

    /**
     * secrity reads as 0 when it was never set, since it is a primitive int.
     */
    public int getSecrity() {
        return secrity;
    }

    public void setSecrity(int secrity) {
        this.secrity = secrity;
    }

    public DeviceInfoForToken getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoForToken deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }
}
