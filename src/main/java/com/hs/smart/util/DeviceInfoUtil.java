/*
 * Answers capability questions about a device from its DevicePropertiesBean by reading numeric
 * fields such as DeviceType, LowPowerWakeupControl and the two storage status fields. Missing data
 * counts as unsupported, or as normal for storage status. A static map keyed by iotId records
 * whether a wakeup still needs sending; unknown ids default to true, and the reset method clears
 * every entry.
 */
package com.hs.smart.util;

import com.hs.smart.bean.DevicePropertiesBean;

import java.util.HashMap;

public class DeviceInfoUtil {
    /**
     * Static and shared by all callers; entries stay until resetNeedSendSunWakeupLogin clears
     * them.
     */
    private static HashMap<String, Boolean> deviceNeedWakeupMaps = new HashMap<>();

    /**
     * Null properties or a missing DeviceType count as not 4G.
     */
    public static boolean is4GDevice(DevicePropertiesBean deviceProperties) {
        if (deviceProperties == null || deviceProperties.DeviceType == null) {
            return false;
        }
        return is4GDevice(deviceProperties.DeviceType.value);
    }

    public static boolean isBatterySun4GDevice(DevicePropertiesBean deviceProperties) {
        if (deviceProperties == null || deviceProperties.DeviceType == null) {
            return false;
        }
        return isBatterySun4GDevice(deviceProperties.DeviceType.value);
    }

    /**
     * Any nonzero LowPowerWakeupControl value counts, so values 2 and 3, checked below, both count
     * as low power.
     */
    public static boolean isLowPowerDevice(DevicePropertiesBean deviceProperties) {
        return deviceProperties != null && deviceProperties.LowPowerWakeupControl != null && deviceProperties.LowPowerWakeupControl.value != 0;
    }

    /**
     * An id that was never set returns true, so after a reset the first check for each device asks
     * for a wakeup.
     */
    public static boolean needSendSunWakeup(String iotId) {
        if (!deviceNeedWakeupMaps.containsKey(iotId)) {
            return true;
        }
        return deviceNeedWakeupMaps.get(iotId);
    }

    public static void setNeedSendSunWakeup(String iotId, boolean needWakeup) {
        deviceNeedWakeupMaps.put(iotId, needWakeup);
    }

    public static void resetNeedSendSunWakeupLogin() {
        deviceNeedWakeupMaps.clear();
    }

    /**
     * @param properties 设备属性
     * @return 是否支持唤醒设备（低功耗设备)
     */
    public static boolean supportSendWakeup(DevicePropertiesBean properties) {
        // Null properties throw inside the try, and the catch turns that into false after printing
        // the stack trace; needWaitSunWakeup takes the same path.
        try {
            return properties.LowPowerWakeupControl != null && properties.LowPowerWakeupControl.value != 0;
        } catch (Exception e) {
            //防止数据为空
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param deviceProperties 设备属性
     * @return 是否需要发请求唤醒
     */
    public static boolean needSendSunWakeup(DevicePropertiesBean deviceProperties) {
        try {
            if (deviceProperties == null) {
                return false;
            }
            // Only value 2 asks for a wakeup request; value 3 is reported by needWaitSunWakeup
            // instead.
            return deviceProperties.LowPowerWakeupControl != null && deviceProperties.LowPowerWakeupControl.value == 2;
        } catch (Exception e) {
            //防止数据为空
            e.printStackTrace();
        }
        return false;
    }

    public static boolean needWaitSunWakeup(DevicePropertiesBean properties) {
        try {
            return properties.LowPowerWakeupControl != null && properties.LowPowerWakeupControl.value == 3;
        } catch (Exception e) {
            //防止数据为空
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param properties 设备属性
     * @return 内存卡状态
     * 0	未格式化
     * 1	正常
     * 2	正在格式化
     * 3	数据错误
     * 4	空间不足
     * 5	读写错误
     * 6	内存卡不存在
     */
    public static int getStorageStatus(DevicePropertiesBean properties) {
        if (properties == null) {
            return 1;//默认正常的
        }
        // The newer StorageStatusControl is used when isSupport is nonzero, as in the support checks
        // below. Otherwise it falls back to StorageStatus, then to 1.
        if (properties.StorageStatusControl != null && properties.StorageStatusControl.value != null && properties.StorageStatusControl.value.isSupport != 0) {
            return properties.StorageStatusControl.value.status;
        }
        if (properties.StorageStatus != null) {
            return properties.StorageStatus.value;
        }
        return 1;
    }

    public static boolean isSupportSdcardParams(DevicePropertiesBean properties) {
        // True when either the newer supported field or the older StorageStatus is present;
        // isSupportNewSdcardParams checks only the newer one.
        return (properties != null && properties.StorageStatusControl != null && properties.StorageStatusControl.value != null && properties.StorageStatusControl.value.isSupport != 0) || (properties != null && properties.StorageStatus != null);
    }

    public static boolean isSupportNewSdcardParams(DevicePropertiesBean properties) {
        return properties != null && properties.StorageStatusControl != null && properties.StorageStatusControl.value != null && properties.StorageStatusControl.value.isSupport != 0;
    }

    public static boolean isSdcardFormartEnd(DevicePropertiesBean properties) {
        // False while status is 2, which is formatting in getStorageStatus's table, and also false
        // whenever the newer field is absent or unsupported.
        return properties != null && properties.StorageStatusControl != null && properties.StorageStatusControl.value != null && properties.StorageStatusControl.value.isSupport != 0 && properties.StorageStatusControl.value.status != 2;
    }

    /**
     * Type 4 passes both this check and isBatterySun4GDevice, so every type that
     * isBatterySun4GDevice accepts is also a 4G type.
     */
    public static boolean is4GDevice(int deviceType) {
        return deviceType == 2 || deviceType == 4;
    }

    public static boolean isBatterySun4GDevice(int deviceType) {
        return deviceType == 4;
    }
}
