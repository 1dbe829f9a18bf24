/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.WiFiBean': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import java.io.Serializable;

/** A Wi-Fi network: in range (with its frequency) or remembered (with its password). */
public class WiFiBean implements Serializable {
    public String ssid;
    public String password;
    /** MHz */
    public int frequency;
    public boolean is5G;
    public boolean isSelected;

    public WiFiBean() {
    }

    public WiFiBean(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }
}
