/*
 * Holds a camera's current light mode and the list of offered modes; setLightMode stores any int
 * without checking it against lightModeList.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.util.List;

public class NVRCameraLightingConfBean {

    public int lightMode;
    public List<Integer> lightModeList;

    public int getLightMode() {
        return lightMode;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    public List<Integer> getLightModeList() {
        return lightModeList;
    }

    public void setLightModeList(List<Integer> lightModeList) {
        this.lightModeList = lightModeList;
    }
}
