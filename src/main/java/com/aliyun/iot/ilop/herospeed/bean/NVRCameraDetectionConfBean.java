/*
 * Mutable per-camera detection settings: sensitivity, motion, human and vehicle switches, the
 * alarm light, the alarm sound type, and the alarm volume with its bounds, plus a detection area
 * list and schedules. Each chosen value sits beside a list of offered choices, and the volume sits
 * beside its min and max, but nothing here checks one against the other. Fields are public and are
 * also exposed through getters and setters that store and return list references as they are. A
 * list obtained from a getter is therefore the bean's own list. Schedules nest as SchedTimeBean
 * entries, each holding OneDayBean start and end pairs.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.util.List;

public class NVRCameraDetectionConfBean {

    public int sensitivity;
    /**
     * Companion list for sensitivity; setSensitivity accepts any int whether or not it appears
     * here.
     */
    public List<Integer> sensitivityList;
    public boolean motionEnable;
    public boolean humanEnable;
    public boolean vehicleEnable;
    public boolean alarmLightEnable;
    public int  alarmSoundType;
    public List<Integer> alarmSoundTypeList;
    /**
     * Current volume; setAlarmSoundVolume stores any int, so keeping it within
     * alarmSoundVolumeMin..alarmSoundVolumeMax is up to the caller. For example, 120 is kept as it
     * is even when the max is 100.
     */
    public int alarmSoundVolume;
    public int alarmSoundVolumeMin;
    public int alarmSoundVolumeMax;
    /**
     * Area as a flat list of integers; nothing here interprets its layout.
     */
    public List<Integer> area;
    public List<SchedTimeBean> schedTimeBeans;

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public List<Integer> getSensitivityList() {
        return sensitivityList;
    }

    public void setSensitivityList(List<Integer> sensitivityList) {
        this.sensitivityList = sensitivityList;
    }

    public boolean isMotionEnable() {
        return motionEnable;
    }

    public void setMotionEnable(boolean motionEnable) {
        this.motionEnable = motionEnable;
    }

    public boolean isHumanEnable() {
        return humanEnable;
    }

    public void setHumanEnable(boolean humanEnable) {
        this.humanEnable = humanEnable;
    }

    public boolean isVehicleEnable() {
        return vehicleEnable;
    }

    public void setVehicleEnable(boolean vehicleEnable) {
        this.vehicleEnable = vehicleEnable;
    }

    public boolean isAlarmLightEnable() {
        return alarmLightEnable;
    }

    public void setAlarmLightEnable(boolean alarmLightEnable) {
        this.alarmLightEnable = alarmLightEnable;
    }

    public int getAlarmSoundType() {
        return alarmSoundType;
    }

    public void setAlarmSoundType(int alarmSoundType) {
        this.alarmSoundType = alarmSoundType;
    }

    public List<Integer> getAlarmSoundTypeList() {
        return alarmSoundTypeList;
    }

    public void setAlarmSoundTypeList(List<Integer> alarmSoundTypeList) {
        this.alarmSoundTypeList = alarmSoundTypeList;
    }

    public int getAlarmSoundVolume() {
        return alarmSoundVolume;
    }

    public void setAlarmSoundVolume(int alarmSoundVolume) {
        this.alarmSoundVolume = alarmSoundVolume;
    }

    public int getAlarmSoundVolumeMin() {
        return alarmSoundVolumeMin;
    }

    public void setAlarmSoundVolumeMin(int alarmSoundVolumeMin) {
        this.alarmSoundVolumeMin = alarmSoundVolumeMin;
    }

    public int getAlarmSoundVolumeMax() {
        return alarmSoundVolumeMax;
    }

    public void setAlarmSoundVolumeMax(int alarmSoundVolumeMax) {
        this.alarmSoundVolumeMax = alarmSoundVolumeMax;
    }

    public List<Integer> getArea() {
        return area;
    }

    public void setArea(List<Integer> area) {
        this.area = area;
    }

    public List<SchedTimeBean> getSchedTimeBeans() {
        return schedTimeBeans;
    }

    public void setSchedTimeBeans(List<SchedTimeBean> schedTimeBeans) {
        this.schedTimeBeans = schedTimeBeans;
    }

    /**
     * One schedule entry: a day value, a segment count and that day's time segments. segNum is
     * stored separately and is not kept in step with oneDayBeans.size().
     */
    public static class SchedTimeBean {
        public int weedDay;
        public int segNum;
        public List<OneDayBean> oneDayBeans;

        public int getWeedDay() {
            return weedDay;
        }

        public void setWeedDay(int weedDay) {
            this.weedDay = weedDay;
        }

        public int getSegNum() {
            return segNum;
        }

        public void setSegNum(int segNum) {
            this.segNum = segNum;
        }

        public List<OneDayBean> getOneDayBeans() {
            return oneDayBeans;
        }

        public void setOneDayBeans(List<OneDayBean> oneDayBeans) {
            this.oneDayBeans = oneDayBeans;
        }

        /**
         * A single time segment with start and end ints; nothing enforces any order between them.
         */
        public static class OneDayBean {
            public int startTime;
            public int endTime;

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
    }
}
