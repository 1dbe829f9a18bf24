/*
 * Carries one message record from the service. String fields start empty rather than null, numeric
 * fields default to zero, and the nested ExtData and ExtParam hold extra details. The toString
 * methods build a readable dump of each level, and ExtData prints its ExtParam through
 * ExtParam.toString.
 */
package com.hs.smart.a4xlib.bean;

import com.ai.addx.model.RecordBean;

import java.io.Serializable;

public class AddxMessageBean {
    public String keyId = "";
    public String messageId = "";
    public String deviceType = "";
    public String targetValue = "";
    public String title = "";
    public String body = "";
    public String eventId = "";
    public String iotId = "";
    public String gatewayId = "";
    public String picUrl = "";
    public String thumbUrl = "";
    public String type = "";


    public int nextToken;//翻页游标对应的数值。
    public long gmtCreate;
    public long gmtModified;
    public int isRead;
    public ExtData extData;


    /**
     * Starts true for each new instance.
     */
    public boolean isA4xData = true;

    /**
     * Optional linked recording. It stays null until assigned and is left out of toString.
     */
    public RecordBean recordBean;

    /**
     * Skips isA4xData and recordBean. extData is printed through ExtData.toString, or as null when
     * unset.
     */
    @Override
    public String toString() {
        return "AddxMessageBean{" +
                "nextToken=" + nextToken +
                ", keyId='" + keyId + '\'' +
                ", gmtCreate=" + gmtCreate +
                ", gmtModified=" + gmtModified +
                ", messageId='" + messageId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", targetValue='" + targetValue + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", isRead=" + isRead +
                ", eventId='" + eventId + '\'' +
                ", iotId='" + iotId + '\'' +
                ", gatewayId='" + gatewayId + '\'' +
                ", extData=" + extData +
                ", picUrl='" + picUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Implements Serializable, which needs extP's type ExtParam to be serializable as well, as it
     * is.
     */
    public static class ExtData implements Serializable {

        public String iotId = "";
        public String icon = "";
        public String nickName = "";
        public String extParam = "";
        public ExtParam extP;

        @Override
        public String toString() {
            return "ExtData{" +
                    "iotId='" + iotId + '\'' +
                    ", icon='" + icon + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", extParam='" + extParam + '\'' +
                    ", extP=" + extP +
                    '}';
        }
    }

    /**
     * Event details nested in ExtData. eventId defaults to empty and the numeric fields default to
     * zero.
     */
    public static class ExtParam implements Serializable {
        public String eventId = "";
        public int alarmType;
        public long eventTimeUtc;
        public int eventType;

        @Override
        public String toString() {
            return "ExtParam{" +
                    "eventId='" + eventId + '\'' +
                    ", alarmType=" + alarmType +
                    ", eventTimeUtc=" + eventTimeUtc +
                    ", eventType=" + eventType +
                    '}';
        }
    }
}
