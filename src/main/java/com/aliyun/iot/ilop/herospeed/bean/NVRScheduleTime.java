/*
 * Serializable schedule for one week day: the day number, a segment count and an ArrayList of
 * NVRRecordDayBean segments. segNum is stored separately from the list and is not kept equal to
 * its size.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordDayBean;

import java.io.Serializable;
import java.util.ArrayList;

public class NVRScheduleTime implements Serializable{

     private ArrayList<NVRRecordDayBean> oneDay;
     private int weekDay;
     private int segNum;

    public void setWeekDay(int weedDay){
        this.weekDay=weedDay;
    }
    public int getWeekDay(){
        return this.weekDay;
    }
    public void setSegNum(int segNum){
        this.segNum=segNum;
    }
    public int getSegNum(){
        return this.segNum;
    }
    public void setOneDay(ArrayList<NVRRecordDayBean> oneDay){
        this.oneDay=oneDay;
    }
    public ArrayList<NVRRecordDayBean> getOneDay(){
        return this.oneDay;
    }
}
