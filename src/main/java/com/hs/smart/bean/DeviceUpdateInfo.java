package com.hs.smart.bean;

/**
 * Firmware version check result of a device: its current version, the firmware it can be upgraded
 * to, the release notes and the upgrade status (TO_BE_UPGRADED when a new version waits).
 */
public class DeviceUpdateInfo {
    public String iotId;
    public String status;
    public String currentVersion;
    public String firmwareVersion;
    public String details;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
