/*
 * Builds the local thumbnail path for a device from the app root, a fixed image folder, and the
 * serial number with a .jpg suffix. Each part returns an empty string if it throws.
 */
package com.hs.smart.a4xlib.utils;

import com.ai.addx.model.DeviceBean;
import com.hs.smart.projectutils.file.FileUtils;

public class AddxThumbUtil {

    public static String getThumbByDeviceBean(DeviceBean deviceBean){
        try {
            return getThumbPathByDeviceBean(deviceBean)+getThumbFileNameByDeviceBean(deviceBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getThumbPathByDeviceBean(DeviceBean deviceBean){
        try {
            return FileUtils.getAppRootPath() + "/hsiot/deviceImg/";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getThumbFileNameByDeviceBean(DeviceBean deviceBean){
        try {
            // A null device throws here and yields "", so the full path ends up as just the
            // folder.
            return deviceBean.getSerialNumber()+".jpg";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
