package com.fenlenia.lsplat.basepush.bean;

/**
 * tpns跳转
 * <p>
 * 数据格式
 * {
 * "traceId":"",
 * "msgId":"",
 * "accountId":"",
 * "serialNumber":"",
 * "type": "14-页面类型、跳转提醒;15-父母到家Activity;16-孩子平安Activity",
 * "timestamp":"(必要字段)",
 * "personId": "(可能没有,如果有，展示该人脸信息)"
 * "personName": "(可能没有,如果有，展示该人脸信息的备注名)"
 * }
 */
public class TpnsActivity {

    /**
     * 唯一批次号，用于标识一次请求服务内容(跟msgId是一样的数据)
     */
    public String traceId;
    /**
     * 消息id，建议基本内容一致的消息id相同
     */
    public String msgId;
    /**
     * 告警时间 yyyy/MM/dd HH:mm:ss
     */
    public String timestamp;
    /**
     * 告警消息设备信息
     */
    public Device device;
    /**
     * type内容定义：
     * 14-页面类型、跳转提醒;15-父母到家Activity;16-孩子平安Activity
     */
    public String type;

    /**
     * 告警信息
     */
    public String videoEvent;

    /**
     * 告警设备信息
     */
    public static class Device {
        /**
         * 告警设备序列号
         */
        public String serialNumber;
        /**
         * 告警设备名称
         */
        public String deviceName;
    }


}
