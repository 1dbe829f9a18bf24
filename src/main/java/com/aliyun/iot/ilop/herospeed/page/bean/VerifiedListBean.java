/*
 * Plain data record for one device in a verified list, holding its type, iccid, nickname,
 * real-name status and device id. It is filled either through the all-fields constructor or
 * through the no-argument constructor followed by setters.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

public class VerifiedListBean {

    private String deviceType;
    private String iccid;
    private String nickname;
    /**
     * Kept as a raw int; nothing here gives meaning to its values.
     */
    private int realNameStatus;
    private String deviceId;

    public VerifiedListBean(String deviceType, String iccid, String nickname, int realNameStatus, String deviceId) {
        this.deviceType = deviceType;
        this.iccid = iccid;
        this.nickname = nickname;
        this.realNameStatus = realNameStatus;
        this.deviceId = deviceId;
    }

    /**
     * Leaves every string null and the status 0, for code that fills the record afterwards through
     * setters.
     */
    public VerifiedListBean() {
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "OrderListBean{" +
                "deviceType='" + deviceType + '\'' +
                ", iccid='" + iccid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", realNameStatus='" + realNameStatus + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
