package com.aliyun.iot.ilop.herospeed.page.bean;

/**
 * Firmware upgrade progress of a device, as the OTA progress query returns it (step 0-100, status
 * UPGRADING / TO_BE_UPGRADED / SUCCEEDED / FAILED).
 */
public class DeviceUpgradeProgress {
    public String iotId;
    public String status;
    public int step;
    public String currentVersion;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }
}
