/*
 * Per-channel overlay and orientation settings: camera name position, time position, a logo
 * switch, rotation angle and mirror mode. Each int choice sits next to a list of offered values,
 * and the setters store whatever int or list they receive. Lists are returned by reference, and
 * every list and int starts as null or 0 until set.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.util.List;

public class NVRImageConfigurationBean {

    public int channel;
    /**
     * Position codes for the camera name overlay; nothing here defines what each int means.
     */
    public int cameraNamePostion;
    public List<Integer> cameraNamePostionList;
    public int timePostion;
    public List<Integer> timePostionList;
    public boolean logoEnable;
    /**
     * Rotation as an int, with rotateAngleList beside it; no wrap or range check is applied, so
     * 450 is stored as given.
     */
    public int rotateAngle;
    public List<Integer> rotateAngleList;
    /**
     * Mirror mode code, a plain int with mirrorModeList beside it.
     */
    public int mirrorMode;
    public List<Integer> mirrorModeList;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCameraNamePostion() {
        return cameraNamePostion;
    }

    public void setCameraNamePostion(int cameraNamePostion) {
        this.cameraNamePostion = cameraNamePostion;
    }

    public List<Integer> getCameraNamePostionList() {
        return cameraNamePostionList;
    }

    public void setCameraNamePostionList(List<Integer> cameraNamePostionList) {
        this.cameraNamePostionList = cameraNamePostionList;
    }

    public int getTimePostion() {
        return timePostion;
    }

    public List<Integer> getTimePostionList() {
        return timePostionList;
    }

    public void setTimePostionList(List<Integer> timePostionList) {
        this.timePostionList = timePostionList;
    }

    public void setTimePostion(int timePostion) {
        this.timePostion = timePostion;
    }

    public boolean isLogoEnable() {
        return logoEnable;
    }

    public void setLogoEnable(boolean logoEnable) {
        this.logoEnable = logoEnable;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public List<Integer> getRotateAngleList() {
        return rotateAngleList;
    }

    public void setRotateAngleList(List<Integer> rotateAngleList) {
        this.rotateAngleList = rotateAngleList;
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    public void setMirrorMode(int mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public List<Integer> getMirrorModeList() {
        return mirrorModeList;
    }

    public void setMirrorModeList(List<Integer> mirrorModeList) {
        this.mirrorModeList = mirrorModeList;
    }
}
