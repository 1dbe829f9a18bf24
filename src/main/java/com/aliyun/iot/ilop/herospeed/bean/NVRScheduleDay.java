package com.aliyun.iot.ilop.herospeed.bean;

import java.io.Serializable;

/**
 * Serializable holder for an int startTime and endTime.
 */
public class NVRScheduleDay implements Serializable{
    private int startTime;
    private int endTime;
}
