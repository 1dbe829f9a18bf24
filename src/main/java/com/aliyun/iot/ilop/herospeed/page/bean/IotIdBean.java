/*
 * Pairs an IoT identifier with a device identifier, as public fields that also have plain getters
 * and setters.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

public class IotIdBean {
    public String iot_id;
    public String device_id;

    public String getIot_id() {
        return iot_id;
    }

    public void setIot_id(String iot_id) {
        this.iot_id = iot_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
