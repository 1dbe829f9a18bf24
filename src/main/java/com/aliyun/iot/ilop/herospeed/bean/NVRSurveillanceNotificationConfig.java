/*
 * Per-channel notification settings: an on/off switch, three link flags for motion, personnel and
 * vehicle, and a list of schedule entries. The accessors store and return values directly.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.util.List;

public class NVRSurveillanceNotificationConfig {
     /**
      * Null until set, and returned by reference.
      */
     private List<NVRScheduleTime> schedTime;
     private boolean isLinkMotion;
     private boolean isLinkPersonnel;
     private boolean isLinkVehicle;
     /**
      * Boxed so it can be null before setEnable is called; setEnable always stores a non-null
      * value.
      */
     private Boolean enable;
     private int channel;

    public void setEnable(boolean param){
        this.enable=param;
    }
    /**
     * Treats a never-set null as false instead of failing on unboxing.
     */
    public boolean getEnable(){
        return this.enable != null && this.enable;
    }
    public void setIsLinkMotion(boolean isLinkMotion){
        this.isLinkMotion=isLinkMotion;
    }

    public boolean getIsLinkMotion(){
        return this.isLinkMotion;
    }
    public void setIsLinkPersonnel(boolean isLinkPersonnel){
        this.isLinkPersonnel=isLinkPersonnel;
    }

    public boolean getIsLinkPersonnel(){
        return this.isLinkPersonnel;
    }
    public void setIsLinkVehicle(boolean isLinkVehicle){
        this.isLinkVehicle=isLinkVehicle;
    }

    public boolean getIsLinkVehicle(){
        return this.isLinkVehicle;
    }
    public void setSchedTime(List<NVRScheduleTime> schedTime){
        this.schedTime=schedTime;
    }

    public List<NVRScheduleTime> getSchedTime(){
        return this.schedTime;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
