/*
 * Serializable per-channel light settings: the channel number, the current light mode, the offered
 * modes as an int array, and a support flag.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.io.Serializable;

public class NVRChannelLightConfig implements Serializable{

    private int channel;
    private int lightMode;
    private int[] lightModeList;
    /**
     * Defaults to true, so a config built without calling the setter reports light alarm as
     * supported.
     */
    private boolean lightAlarmIsSupport = true;

    public boolean isLightAlarmIsSupport() {
        return lightAlarmIsSupport;
    }

    public void setLightAlarmIsSupport(boolean lightAlarmIsSupport) {
        this.lightAlarmIsSupport = lightAlarmIsSupport;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getLightMode() {
        return lightMode;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    /**
     * Returns the stored array itself, not a copy, so writes to it change this config.
     */
    public int[] getLightModeList() {
        return lightModeList;
    }

    public void setLightModeList(int[] lightModeList) {
        this.lightModeList = lightModeList;
    }
}
