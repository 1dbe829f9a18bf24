/*
 * Holds one downstream channel message, filled from its JSON by GsonUtil.jsonToObject; no field
 * has an initializer, so anything not set keeps Java's default of null or 0. KeySpeakService reads
 * identifier, iotId and value.action for one-key call events on /thing/events, and serviceCode
 * plus output.value for replies on /thing/service/invoke/reply. The other fields are not read in
 * KeySpeakService.
 */
package com.aliyun.iot.ilop.herospeed.push;

import java.util.List;

public class ThingEvent {
    public String identifier; // 事件id
    public List<String> groupIdList; // 分组列表
    public String groupId; // 分组id
    public String categoryKey; // 品类标识
    public String batchId; // 批次id
    public String gmtCreate; // 创建时间
    public String productKey; // 产品键
    public String type; // 类型
    public String deviceName; // 设备名称
    public String iotId; // 设备id
    public String checkLevel; // 检查级别
    public String namespace; // 命名空间
    public String tenantId; // 租户id
    public String name; // 名称
    public String thingType; // Thing类型
    public String time; // 时间
    public String tenantInstanceId; // 租户实例id
    public Value value; // 值
    public String serviceCode;
    public Output output;

    @Override
    public String toString() {
        // Output and Value do not override toString, so they print as class name and hash code.
        return "ThingEvent{" +
                "identifier='" + identifier + '\'' +
                ", groupIdList=" + groupIdList +
                ", groupId='" + groupId + '\'' +
                ", categoryKey='" + categoryKey + '\'' +
                ", batchId='" + batchId + '\'' +
                ", gmtCreate='" + gmtCreate + '\'' +
                ", productKey='" + productKey + '\'' +
                ", type='" + type + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", iotId='" + iotId + '\'' +
                ", checkLevel='" + checkLevel + '\'' +
                ", namespace='" + namespace + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", name='" + name + '\'' +
                ", thingType='" + thingType + '\'' +
                ", time='" + time + '\'' +
                ", tenantInstanceId='" + tenantInstanceId + '\'' +
                ", value=" + value +
                ", serviceCode='" + serviceCode + '\'' +
                ", output=" + output +
                '}';
    }

    public static class Output {
        public long time;
        public OutputValue value;
    }

    public static class OutputValue {
        public int responseCode;
        public int operateType;
        /**
         * Request number passed to NVRSettingRequestManager.handleRequest together with
         * deviceConfig.
         */
        public int RequestNo;
        public String deviceConfig;
    }

    public static class Value {
        /**
         * In KeySpeakService, 1 closes the conversation screen; 2 clears the notification and
         * proceeds only when checkActivity finds the activity; any other value opens it.
         */
        public int action; // 动作代码
    }
}
