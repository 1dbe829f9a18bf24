/*
 * One weekday's entry in a recording plan: the weekday number, a segment count and a list of
 * NVRRecordDayBean entries. segNum is stored on its own, and nothing here keeps it equal to the
 * list's size.
 */
package com.aliyun.iot.ilop.herospeed.page.bean.nvr;

import java.util.List;

public class NVRRecordScheduleTimeBean {

    private int weekDay;
    private int segNum;
    private List<NVRRecordDayBean> oneDay;

    public void setWeekDay(int weekDay){
        this.weekDay = weekDay;
    }
    public int getWeekDay(){
        return this.weekDay;
    }
    public void setSegNum(int segNum){
        this.segNum = segNum;
    }
    public int getSegNum(){
        return this.segNum;
    }
    public void setOneDay(List<NVRRecordDayBean> oneDay){
        this.oneDay = oneDay;
    }
    public List<NVRRecordDayBean> getOneDay(){
        return this.oneDay;
    }
}
