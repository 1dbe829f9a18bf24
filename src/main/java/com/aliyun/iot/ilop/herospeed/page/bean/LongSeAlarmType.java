/*
 * Alarm segment of a cloud recording: start and end times, a thumbnail and an int type.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

public class LongSeAlarmType {
    /**
     * start_time : 14
     * end_time : 16
     * video_thumb :
     * type : 1
     */

    public int start_time;
    public int end_time;
    public String video_thumb;
    public int type;

}
