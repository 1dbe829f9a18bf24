/*
 * Caches a device-type bean for each device name as JSON in shared preferences, using GsonUtil to
 * convert it and SharePreferenceManager to store it. Each method catches and prints any exception
 * instead of throwing, so a failure shows up only as a null result or a call that does nothing.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.util.GsonUtil;

public class DeviceIconManager {

    public static DeviceTypesBean getDeviceIconByDeviceName(String deviceName){
        try {
            String json = SharePreferenceManager.getInstance().getDeviceTypeBean(deviceName);
            return GsonUtil.jsonToObject(json, DeviceTypesBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static void setDeviceIconByDeviceName(String deviseName, DeviceTypesBean deviceTypesBean){
        try {
            String json = GsonUtil.objToJson(deviceTypesBean);
            SharePreferenceManager.getInstance().setDeviceTypeBean(deviseName, json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void removeDeviceIconByDeviceName(String deviseName){
        try {
            // Removal writes an empty string under the name rather than deleting the entry, so a
            // later read parses that empty value instead of finding nothing.
            SharePreferenceManager.getInstance().setDeviceTypeBean(deviseName, "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
