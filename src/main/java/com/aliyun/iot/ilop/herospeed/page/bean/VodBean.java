/*
 * Serializable record of one recorded video clip: file name, playback URL, local and UTC begin and
 * end times, device id and event id. Callers set and read the public fields directly.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;

public class VodBean implements Serializable {
    public String fileName;
    public String vodUrl;
    public String beginTime;
    public String endTime;
    public String beginTimeUTC;
    public String endTimeUTC;
    public String iotId;
    public String eventId;

    @Override
    public String toString() {
        return "{" +
                "fileName='" + fileName + '\'' +
                ", vodUrl='" + vodUrl + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", beginTimeUTC='" + beginTimeUTC + '\'' +
                ", endTimeUTC='" + endTimeUTC + '\'' +
                '}';
    }
}
