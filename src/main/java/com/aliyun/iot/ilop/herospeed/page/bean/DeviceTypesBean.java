/*
 * Serializable description of a device type, with public fields plus getters and setters. Cloud
 * storage use is tracked twice: a boolean field with its own accessors, and a private string read
 * through hasUsedCloudStorage. Setting one does not change the other.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;

public class DeviceTypesBean implements Serializable {
    public String dp_id;
    public String device_model;
    public String large;
    public String small;
    public String reset;
    public String model_description;
    public String device_type;
    public String deviceId;
    public boolean used_cloud_storage;
    public int cloud_storage_status ;
    /**
     * Private text flag; its exact value alone decides the result of hasUsedCloudStorage.
     */
    private String hasUsedCloudStorage;
    /**
     * 设备介绍
     */
    public String device_model_token = "";
    /**
     * Defaults to 1 rather than 0 when not set.
     */
    public int device_promptTone = 1;

    /**
     * Returns true only when the stored text equals "notnull" exactly; null, empty or any other
     * text gives false.
     */
    public boolean hasUsedCloudStorage() {
        return hasUsedCloudStorage!=null&&"notnull".equals(hasUsedCloudStorage);
    }

    public void setHasUsedCloudStorage(String hasUsedCloudStorage) {
        this.hasUsedCloudStorage = hasUsedCloudStorage;
    }

    public boolean isUsed_cloud_storage() {
        return used_cloud_storage;
    }

    public void setUsed_cloud_storage(boolean used_cloud_storage) {
        this.used_cloud_storage = used_cloud_storage;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getReset() {
        return reset;
    }

    public void setReset(String reset) {
        this.reset = reset;
    }

    public String getModel_description() {
        return model_description;
    }

    public void setModel_description(String model_description) {
        this.model_description = model_description;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

}
