package com.aliyun.iot.ilop.herospeed.page.bean;

import com.hs.smart.bean.HomeBean;

import java.io.Serializable;
import java.util.List;

/**
 * A device found by its provisioning token (the answer of /awss/token/check), with what the add-device
 * flow carries along: the home and rooms to bind it to, its model and how it is configured.
 */
public class DeviceInfoForToken implements Serializable {
    public String token;
    public String productKey;
    public String deviceName;
    public String homeId;
    public List<HomeBean.RoomBean> mRoomBeans;
    public DeviceTypesBean deviceTypesBean;
    public int configType;
    public boolean changeNet;
    /** The device's id in the provisioning SDK (its soft-AP hotspot) and its iot id once bound. */
    public String id;
    public String iotId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public List<HomeBean.RoomBean> getmRoomBeans() {
        return mRoomBeans;
    }

    public void setmRoomBeans(List<HomeBean.RoomBean> mRoomBeans) {
        this.mRoomBeans = mRoomBeans;
    }

    public DeviceTypesBean getDeviceTypesBean() {
        return deviceTypesBean;
    }

    public void setDeviceTypesBean(DeviceTypesBean deviceTypesBean) {
        this.deviceTypesBean = deviceTypesBean;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public boolean isChangeNet() {
        return changeNet;
    }

    public void setChangeNet(boolean changeNet) {
        this.changeNet = changeNet;
    }
}
