/*
 * Holds two firmware version strings, current and new, behind plain getters and setters; nothing
 * here compares or parses them.
 */
package com.aliyun.iot.ilop.herospeed.bean;

public class ChannelVersion {
    private String newfirmware;
    private String currentfirmware;

    public String getCurrentfirmware() {
        return currentfirmware;
    }

    public void setCurrentfirmware(String currentfirmware) {
        this.currentfirmware = currentfirmware;
    }

    public String getNewfirmware() {
        return newfirmware;
    }

    public void setNewfirmware(String newfirmware) {
        this.newfirmware = newfirmware;
    }
}
