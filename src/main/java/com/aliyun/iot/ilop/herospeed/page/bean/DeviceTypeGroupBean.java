package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of the device-type list: the model title and the types that share it.
 */
public class DeviceTypeGroupBean implements Serializable {
    private String title;
    private ArrayList<DeviceTypesBean> data = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<DeviceTypesBean> getData() {
        return data;
    }

    public void setData(ArrayList<DeviceTypesBean> data) {
        this.data = data;
    }
}
