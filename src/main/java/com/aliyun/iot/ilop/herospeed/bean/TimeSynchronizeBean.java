/*
 * Models a device's clock settings in three nested parts: the current date and time, display
 * formats with the time zone, and the daylight-saving rules. Every field is public and also has a
 * getter and setter pair that reads or stores it directly, so field access and accessor calls
 * always see the same value. Nested objects and lists are stored and returned by reference, so a
 * caller holding one shares it with this bean. Nothing here checks ranges, or checks that a chosen
 * value appears in its companion list.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.util.List;

public class TimeSynchronizeBean {

    /**
     * time : {"year":2005,"month":1,"day":1,"hour":23,"minute":35,"second":9}
     * timeFomat : {"timeZone":10,"timeZoneList":[0,1,2,3,4,5,6,7,8,9,10],"dateFormat":1,"dateFormatList": [1,2,3],"dateSeparator":1,"dateSeparatorList": [1,2,3],"timeFormat":1,"timeFormatList": [1,2,3]}
     * summerTime : {"timeIsDst":1,"timeOffset":0,"timeOffsetList":[1,2,3],"startMon":8,"startWeekType":8,"startWeekDay":8,"startHour":8,"startMin":8,"endMon":8,"endWeekType":8,"endWeekDay":8,"endHour":8,"endMin":8}
     */

    public ThisTimeBean time;
    /**
     * The field name matches the timeFomat key in the sample above and is used as spelled.
     */
    public TimeFomatBean timeFomat;
    public SummerTimeBean summerTime;

    /**
     * Returns the nested object itself, so setting its fields through this reference changes this
     * bean.
     */
    public ThisTimeBean getTime() {
        return time;
    }

    public void setTime(ThisTimeBean time) {
        this.time = time;
    }

    public TimeFomatBean getTimeFomat() {
        return timeFomat;
    }

    public void setTimeFomat(TimeFomatBean timeFomat) {
        this.timeFomat = timeFomat;
    }

    public SummerTimeBean getSummerTime() {
        return summerTime;
    }

    public void setSummerTime(SummerTimeBean summerTime) {
        this.summerTime = summerTime;
    }

    /**
     * Six plain ints with no normalisation, so values such as month 13 or second 60 are kept as
     * given. Any part that is never set stays 0.
     */
    public static class ThisTimeBean {
        /**
         * year : 2005
         * month : 1
         * day : 1
         * hour : 23
         * minute : 35
         * second : 9
         */
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;

        /**
         * The getters and setters in this class are direct pass-throughs, with no validation or
         * conversion.
         */
        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }

    /**
     * Pairs each current setting with a list of the codes that can be chosen for it. In the
     * sample, timeZone 10 sits beside timeZoneList 0 through 10, and dateFormat 1 sits beside
     * dateFormatList 1, 2, 3.
     */
    public static class TimeFomatBean {
        /**
         * timeZone : 10
         * timeZoneList : [0,1,2,3,4,5,6,7,8,9,10]
         * dateFormat : 1
         * dateFormatList : [1,2,3]
         * dateSeparator : 1
         * dateSeparatorList : [1,2,3]
         * timeFormat : 1
         * timeFormatList : [1,2,3]
         */

        public int timeZone;
        /**
         * The list fields default to null until they are set, so a caller should check them before
         * iterating.
         */
        public List<Integer> timeZoneList;
        public int dateFormat;
        public List<Integer> dateFormatList;
        public int dateSeparator;
        public List<Integer> dateSeparatorList;
        public int timeFormat;
        public List<Integer> timeFormatList;

        public int getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<Integer> getTimeZoneList() {
            return timeZoneList;
        }

        /**
         * Stores the caller's list reference unchanged, so later changes the caller makes to that
         * list show up here.
         */
        public void setTimeZoneList(List<Integer> timeZoneList) {
            this.timeZoneList = timeZoneList;
        }

        public int getDateFormat() {
            return dateFormat;
        }

        public void setDateFormat(int dateFormat) {
            this.dateFormat = dateFormat;
        }

        public List<Integer> getDateFormatList() {
            return dateFormatList;
        }

        public void setDateFormatList(List<Integer> dateFormatList) {
            this.dateFormatList = dateFormatList;
        }

        public int getDateSeparator() {
            return dateSeparator;
        }

        public void setDateSeparator(int dateSeparator) {
            this.dateSeparator = dateSeparator;
        }

        public List<Integer> getDateSeparatorList() {
            return dateSeparatorList;
        }

        public void setDateSeparatorList(List<Integer> dateSeparatorList) {
            this.dateSeparatorList = dateSeparatorList;
        }

        public int getTimeFormat() {
            return timeFormat;
        }

        public void setTimeFormat(int timeFormat) {
            this.timeFormat = timeFormat;
        }

        public List<Integer> getTimeFormatList() {
            return timeFormatList;
        }

        public void setTimeFormatList(List<Integer> timeFormatList) {
            this.timeFormatList = timeFormatList;
        }
    }

    /**
     * Holds daylight-saving settings as plain ints: a flag, an offset with its option list, and
     * two parallel groups of five values each, for start and end, that give a month, week type,
     * weekday, hour and minute.
     */
    public static class SummerTimeBean {
        /**
         * timeIsDst : 1
         * timeOffset : 0
         * timeOffsetList : [1,2,3]
         * startMon : 8
         * startWeekType : 8
         * startWeekDay : 8
         * startHour : 8
         * startMin : 8
         * endMon : 8
         * endWeekType : 8
         * endWeekDay : 8
         * endHour : 8
         * endMin : 8
         */

        public int timeIsDst;
        public int timeOffset;
        /**
         * Like the other lists, this is stored by reference and is null until set.
         */
        public List<Integer> timeOffsetList;
        /**
         * startMon through startMin form one group, and endMon through endMin repeat the same five
         * parts in the same order.
         */
        public int startMon;
        public int startWeekType;
        public int startWeekDay;
        public int startHour;
        public int startMin;
        public int endMon;
        public int endWeekType;
        public int endWeekDay;
        public int endHour;
        public int endMin;

        /**
         * Returns the raw int. Callers decide how to read it, since no boolean view is offered.
         */
        public int getTimeIsDst() {
            return timeIsDst;
        }

        public void setTimeIsDst(int timeIsDst) {
            this.timeIsDst = timeIsDst;
        }

        public int getTimeOffset() {
            return timeOffset;
        }

        public void setTimeOffset(int timeOffset) {
            this.timeOffset = timeOffset;
        }

        public List<Integer> getTimeOffsetList() {
            return timeOffsetList;
        }

        public void setTimeOffsetList(List<Integer> timeOffsetList) {
            this.timeOffsetList = timeOffsetList;
        }

        public int getStartMon() {
            return startMon;
        }

        public void setStartMon(int startMon) {
            this.startMon = startMon;
        }

        public int getStartWeekType() {
            return startWeekType;
        }

        public void setStartWeekType(int startWeekType) {
            this.startWeekType = startWeekType;
        }

        public int getStartWeekDay() {
            return startWeekDay;
        }

        public void setStartWeekDay(int startWeekDay) {
            this.startWeekDay = startWeekDay;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getStartMin() {
            return startMin;
        }

        public void setStartMin(int startMin) {
            this.startMin = startMin;
        }

        public int getEndMon() {
            return endMon;
        }

        public void setEndMon(int endMon) {
            this.endMon = endMon;
        }

        public int getEndWeekType() {
            return endWeekType;
        }

        public void setEndWeekType(int endWeekType) {
            this.endWeekType = endWeekType;
        }

        public int getEndWeekDay() {
            return endWeekDay;
        }

        public void setEndWeekDay(int endWeekDay) {
            this.endWeekDay = endWeekDay;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMin() {
            return endMin;
        }

        public void setEndMin(int endMin) {
            this.endMin = endMin;
        }
    }
}
