/*
 * Holds the device currently being worked on as a process-wide singleton: a DevicePropertiesBean,
 * a HomeBean.DeviceBean and a DeviceInfoForToken, each set and read through plain accessors.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;

public class VerifiedUtil {


    private VerifiedUtil() {

    }

    public static VerifiedUtil getInstance() {
        // Double-checked locking: the volatile field makes the built instance visible to other
        // threads, and the synchronized block keeps two threads from each creating one.
        if (singleton == null) {
            synchronized (VerifiedUtil.class) {
                if (singleton == null) {
                    singleton = new VerifiedUtil();
                }
            }
        }
        return singleton;
    }

    private static volatile VerifiedUtil singleton;
    private DeviceInfoForToken mDeviceInfoForToken;

    /**
     * Drops the instance so the next getInstance builds a fresh one with all three fields null;
     * references already held elsewhere keep the old data.
     */
    public static void reset() {
        if (singleton != null) {
            singleton = null;
        }
    }

    private DevicePropertiesBean mDevicePropertiesBean;  //设备属性对象bean

    public void setDevicePropertiesBean(DevicePropertiesBean bean) {
        this.mDevicePropertiesBean = bean;
    }

    public DevicePropertiesBean getDevicePropertiesBean() {
        return mDevicePropertiesBean;
    }

    private HomeBean.DeviceBean mDeviceBean;

    public HomeBean.DeviceBean getDeviceBean() {
        return mDeviceBean;
    }

    public void setDeviceBean(HomeBean.DeviceBean mDeviceBean) {
        this.mDeviceBean = mDeviceBean;
    }

    public DeviceInfoForToken getDeviceInfoForToken() {
        return mDeviceInfoForToken;
    }

    public void setDeviceInfoForToken(DeviceInfoForToken mDeviceInfoForToken) {
        this.mDeviceInfoForToken = mDeviceInfoForToken;
    }
}
