/*
 * Time zone entry for a selectable list. It holds the zone value, a display string, an equivalent
 * string and a selection flag.
 */
package com.hs.smart.iotplayers.bean;

public class TimeZoneBean {

    /**
     * The string fields start out empty, so the no-argument constructor never leaves them null,
     * although the other constructor and the setters can still pass null in.
     */
    private String timeZone = "";
    private String timeZoneStr = "";
    private String timeZoneEqualStr = "";
    /**
     * Starts unselected, and only setSelect changes it.
     */
    private boolean isSelect = false;

    public TimeZoneBean() {
    }

    public TimeZoneBean(
            String timeZone,
            String timeZoneStr,
            String timeZoneEqualStr
    ) {
        this.timeZone = timeZone;
        this.timeZoneStr = timeZoneStr;
        this.timeZoneEqualStr = timeZoneEqualStr;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTimeZoneStr() {
        return timeZoneStr;
    }

    public void setTimeZoneStr(String timeZoneStr) {
        this.timeZoneStr = timeZoneStr;
    }

    public String getTimeZoneEqualStr() {
        return timeZoneEqualStr;
    }

    public void setTimeZoneEqualStr(String timeZoneEqualStr) {
        this.timeZoneEqualStr = timeZoneEqualStr;
    }
}
