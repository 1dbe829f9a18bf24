/*
 * Serializable holder for one NVR network card's settings, read and written only through its
 * getters and setters; every field stays null until it is set.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.io.Serializable;

/**
 * One network card of the NVR (eth0, wlan0): its address, mask and MAC.
 */
public class NVRNetworkInfo implements Serializable {
    private String networkCardName;
    private String ip;
    private String netMask;
    /**
     * The MAC is kept as text in whatever format the NVR sends, and nothing here parses or checks
     * it.
     */
    private String mac;

    public String getNetworkCardName() {
        return networkCardName;
    }

    public void setNetworkCardName(String networkCardName) {
        this.networkCardName = networkCardName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetMask() {
        return netMask;
    }

    public void setNetMask(String netMask) {
        this.netMask = netMask;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
