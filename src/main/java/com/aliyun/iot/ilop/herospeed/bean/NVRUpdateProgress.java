/*
 * Holds a single public int progress value, which is 0 until assigned.
 */
package com.aliyun.iot.ilop.herospeed.bean;

public class NVRUpdateProgress {
    //升级进度
    public int process;

}
