/*
 * String constants: two path suffixes and one service code, gathered in one class so other code
 * can refer to them.
 */
package com.aliyun.iot.ilop.herospeed.net;

public class MQTTConstants {

    /**
     * 获取、设置设备参数
     * */
    public static final String NVR_REQUEST = "/thing/service/invoke/reply";

    public static final String NVR_SERVICE_CODE = "SyncDeviceConfig";


    /**
     * 一键呼叫
     */
    public static final String ONE_KEY_CALL = "/thing/events";


}
