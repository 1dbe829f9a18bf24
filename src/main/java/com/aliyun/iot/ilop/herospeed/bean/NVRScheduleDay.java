/*
 * Serializable start and end time pair stored as ints; the setters accept any values, so a start
 * after the end is not rejected.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.io.Serializable;

public class NVRScheduleDay implements Serializable{
    private int startTime;
    private int endTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
