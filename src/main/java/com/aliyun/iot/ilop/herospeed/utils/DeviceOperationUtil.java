/*
 * Sends a wake-up command to a low-power device, but only when its properties say both that it
 * supports a wake-up and that one is needed. The command goes through IoTRequestControl and sets
 * the LowPowerWakeupControl property to 1, and the noCheckNetWork flag is passed along to that
 * call unchanged.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceOperationUtil {

    public static void wakeupLowPowerDevice(HomeBean.DeviceBean deviceBean, DevicePropertiesBean deviceProperties, boolean noCheckNetWork) {
        try {
            boolean supportSunWakeup = DeviceInfoUtil.supportSendWakeup(deviceProperties);
            boolean needSunWake = DeviceInfoUtil.needSendSunWakeup(deviceProperties);
            // A null deviceProperties throws at this line at the latest; the catch below swallows
            // the exception, so no request is sent.
            LogUtils.d("设备当前唤醒状态:" + deviceProperties.LowPowerWakeupControl.value + " 支持太阳能唤醒:" + supportSunWakeup + " 需要发起唤醒:" + needSunWake);
            if (supportSunWakeup && needSunWake) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("LowPowerWakeupControl", 1);
                IoTRequestControl.getInstance().setDeviceProperties(deviceBean, params, noCheckNetWork);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
