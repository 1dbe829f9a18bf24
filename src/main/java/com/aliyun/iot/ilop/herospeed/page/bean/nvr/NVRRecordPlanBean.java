/*
 * Recording plan for one channel: the channel number plus a list of NVRRecordScheduleTimeBean
 * entries, each covering one weekday. The getter returns the stored list itself.
 */
package com.aliyun.iot.ilop.herospeed.page.bean.nvr;

import java.util.List;

public class NVRRecordPlanBean {
    private int channel;
    private List<NVRRecordScheduleTimeBean> schedTime;

    public void setChannel(int channel){
        this.channel = channel;
    }
    public int getChannel(){
        return this.channel;
    }
    public void setSchedTime(List<NVRRecordScheduleTimeBean> schedTime){
        this.schedTime = schedTime;
    }
    public List<NVRRecordScheduleTimeBean> getSchedTime(){
        return this.schedTime;
    }
}
