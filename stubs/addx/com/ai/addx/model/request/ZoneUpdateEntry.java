/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.ZoneUpdateEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** A zone to change on a camera (see ZoneBean). */
public class ZoneUpdateEntry implements Serializable {
    private int id;
    private String serialNumber;
    private String zoneName;
    private String vertices;
    private Integer needRecord;
    private Integer needAlarm;
    private Integer needPush;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getZoneName() { return zoneName; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public String getVertices() { return vertices; }
    public void setVertices(String vertices) { this.vertices = vertices; }
    public Integer getNeedRecord() { return needRecord; }
    public void setNeedRecord(Integer needRecord) { this.needRecord = needRecord; }
    public Integer getNeedAlarm() { return needAlarm; }
    public void setNeedAlarm(Integer needAlarm) { this.needAlarm = needAlarm; }
    public Integer getNeedPush() { return needPush; }
    public void setNeedPush(Integer needPush) { this.needPush = needPush; }
}
