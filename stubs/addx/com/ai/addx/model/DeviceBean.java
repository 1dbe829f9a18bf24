/*
 * Stand-in for the addx SDK's device model (com.ai.addx.model.DeviceBean): not the real SDK, only the
 * members the app calls. The addx cloud stand-in (standin.addx.AddxCloud) fills it.
 */
package com.ai.addx.model;

import com.ai.addx.model.SharedStatueResponse.DataBean.SharedUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceBean implements Serializable {
    /** firmwareStatus values: no update, an update offered, an update required, an update running. */
    public static final int FIRMWARE_NONE = 0, FIRMWARE_NEED_UPDATE = 1, FIRMWARE_FORCE_UPDATE = 2, FIRMWARE_UPDATING = 3;

    private String serialNumber;
    private String deviceName;
    private String userSn;
    private int userId;
    private int adminId;
    private String adminName;
    private String adminAccount;
    public String adminPhone;
    /** The Wi-Fi network the camera is on. */
    private String networkName;
    private int online;
    private int awake = 1;
    private int statusCode;
    private int firmwareStatus;
    private String firmwareId;
    private String newestFirmwareId;
    private String icon;
    private String smallIcon;
    private String thumbImgUrl;
    private int batteryLevel;
    private int isCharging;
    private int signalStrength;
    private String wifiChannel;
    private String macAddress;
    private String mcuNumber;
    private String liveRatio;
    private String defaultCodec;
    private int locationId;
    private String locationName;
    private boolean killKeepAlive;
    private boolean deviceVip;
    /** The cloud plan level of the device (0: none). */
    public int deviceVipLevel;
    /** The camera can take the Bird Buddy cloud plan. */
    public boolean supportBirdVip;
    public boolean pushIgnored;
    public SDCardData sdCard;
    public DeviceModel deviceModel;
    public DeviceSupport deviceSupport = new DeviceSupport();
    /** The AI detections switched on, as the AI analysis list shows them: (icon, detection). */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public List<kotlin.Pair<Integer, String>> ai = new ArrayList<>();
    private List<SharedUserBean> sharedUserBeans = new ArrayList<>();

    /** What the camera model can do. */
    public static class DeviceModel implements Serializable {
        public String modelName;
        /** Runs on a battery and sleeps when idle. */
        public boolean canStandby;
        public boolean canRotate;
        public boolean whiteLight;
        public boolean doorbell;
        public boolean mirrorFlip;

        /** The B0 series, which also detects vehicles and packages. */
        public boolean isB0() {
            return modelName != null && modelName.toUpperCase().startsWith("B0");
        }
    }

    /** Optional functions the firmware reports. */
    public static class DeviceSupport implements Serializable {
        public List<String> deviceSupportResolution = new ArrayList<>();
        public int supportPirCooldown;
        /** Whether the camera has a light that shows while it records. */
        public boolean supportRecLamp;
        public List<String> deviceSupportLanguage = new ArrayList<>();
    }

    /** SD card state; formatStatus 0 is ready, 1 no card, 13 not formatted, 23 unreadable. Sizes in MB. */
    public static class SDCardData implements Serializable {
        public int formatStatus = 1;
        public int used;
        public int total;

        public boolean needFormat() {
            return formatStatus == 13;
        }
    }

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getUserSn() { return userSn; }
    public void setUserSn(String userSn) { this.userSn = userSn; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getAdminId() { return adminId; }
    public void setAdminId(int adminId) { this.adminId = adminId; }
    public String getAdminName() { return adminName; }
    public void setAdminName(String adminName) { this.adminName = adminName; }
    public String getAdminAccount() { return adminAccount; }
    public void setAdminAccount(String adminAccount) { this.adminAccount = adminAccount; }
    public String getAdminPhone() { return adminPhone; }
    public void setAdminPhone(String adminPhone) { this.adminPhone = adminPhone; }
    public int getOnline() { return online; }
    public void setOnline(int online) { this.online = online; }
    public int getAwake() { return awake; }
    public void setAwake(int awake) { this.awake = awake; }
    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public int getFirmwareStatus() { return firmwareStatus; }
    public void setFirmwareStatus(int firmwareStatus) { this.firmwareStatus = firmwareStatus; }
    public String getFirmwareId() { return firmwareId; }
    public void setFirmwareId(String firmwareId) { this.firmwareId = firmwareId; }
    public String getNewestFirmwareId() { return newestFirmwareId; }
    public void setNewestFirmwareId(String newestFirmwareId) { this.newestFirmwareId = newestFirmwareId; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getSmallIcon() { return smallIcon; }
    public void setSmallIcon(String smallIcon) { this.smallIcon = smallIcon; }
    public String getThumbImgUrl() { return thumbImgUrl; }
    public void setThumbImgUrl(String thumbImgUrl) { this.thumbImgUrl = thumbImgUrl; }
    public int getBatteryLevel() { return batteryLevel; }
    public void setBatteryLevel(int batteryLevel) { this.batteryLevel = batteryLevel; }
    public int getIsCharging() { return isCharging; }
    public void setIsCharging(int isCharging) { this.isCharging = isCharging; }
    public boolean isCharging() { return isCharging == 1; }
    public int getSignalStrength() { return signalStrength; }
    public void setSignalStrength(int signalStrength) { this.signalStrength = signalStrength; }
    public String getWifiChannel() { return wifiChannel; }
    public void setWifiChannel(String wifiChannel) { this.wifiChannel = wifiChannel; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public String getMcuNumber() { return mcuNumber; }
    public void setMcuNumber(String mcuNumber) { this.mcuNumber = mcuNumber; }
    public String getLiveRatio() { return liveRatio; }
    public void setLiveRatio(String liveRatio) { this.liveRatio = liveRatio; }
    public String getDefaultCodec() { return defaultCodec; }
    public void setDefaultCodec(String defaultCodec) { this.defaultCodec = defaultCodec; }
    public int getLocationId() { return locationId; }
    public void setLocationId(int locationId) { this.locationId = locationId; }
    public String getLocationName() { return locationName; }
    public void setLocationName(String locationName) { this.locationName = locationName; }
    public DeviceModel getDeviceModel() { return deviceModel; }
    public void setDeviceModel(DeviceModel deviceModel) { this.deviceModel = deviceModel; }
    public DeviceSupport getDeviceSupport() { return deviceSupport; }
    public SDCardData getSdCard() { return sdCard; }
    public void setSdCard(SDCardData sdCard) { this.sdCard = sdCard; }
    public List<SharedUserBean> getSharedUserBeans() { return sharedUserBeans; }
    public void setSharedUserBeans(List<SharedUserBean> sharedUserBeans) { this.sharedUserBeans = sharedUserBeans; }
    public boolean isKillKeepAlive() { return killKeepAlive; }
    public void setKillKeepAlive(boolean killKeepAlive) { this.killKeepAlive = killKeepAlive; }
    public boolean isDeviceVip() { return deviceVip || deviceVipLevel > 0; }
    public void setDeviceVip(boolean deviceVip) { this.deviceVip = deviceVip; }

    public boolean isAdmin() { return userId == adminId; }
    public boolean isDeviceOnLine() { return online == 1; }
    /** Every camera of the stand-in cloud streams over WebRTC, the only player AddxPlayerManager builds. */
    public boolean isWebRTC() { return true; }
    /** Online but asleep: a battery camera that must be woken before live view. */
    public boolean isDeviceSleep() { return online == 1 && awake == 0; }
    public boolean isSupportBattery() { return deviceModel != null && deviceModel.canStandby; }
    public boolean isSupportSleep() { return isSupportBattery(); }
    public boolean isSupportRocker() { return deviceModel != null && deviceModel.canRotate; }
    public boolean isSupportLight() { return deviceModel != null && deviceModel.whiteLight; }
    /** Whether the camera has an SD card slot (it reports its card's state). */
    public boolean isSupportRecLamp() { return deviceSupport != null && deviceSupport.supportRecLamp; }
    public String getNetworkName() { return networkName; }
    public void setNetworkName(String networkName) { this.networkName = networkName; }
    /** A card slot with a card in it (not "no card", formatStatus 1). */
    public boolean hasSdCardAndSupport() { return supportSdCard() && sdCard.formatStatus != 1; }
    public boolean supportSdCard() { return sdCard != null; }
    public boolean isDoorbell() { return deviceModel != null && deviceModel.doorbell; }
    public boolean isDeviceSupportMirrorFlip() { return deviceModel != null && deviceModel.mirrorFlip; }
    public boolean isFirmwareUpdateing() { return firmwareStatus == FIRMWARE_UPDATING; }
    public boolean needForceOta() { return firmwareStatus == FIRMWARE_FORCE_UPDATE; }
    public boolean needOta() { return firmwareStatus == FIRMWARE_NEED_UPDATE || firmwareStatus == FIRMWARE_FORCE_UPDATE; }

    @Override
    public String toString() {
        return "DeviceBean{serialNumber='" + serialNumber + "', deviceName='" + deviceName + "', online=" + online
                + ", awake=" + awake + ", adminId=" + adminId + ", userId=" + userId + "}";
    }
}
