/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.RecordBean': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import java.io.Serializable;

/** One event video in the cloud: times in seconds, missing 1 while nobody has viewed it. */
public class RecordBean implements Serializable {
    private int id;
    private String traceId;
    private String serialNumber;
    private String deviceName;
    private int adminId;
    private String userName;
    private String imageUrl;
    private String videoUrl;
    private String tags;
    private int timestamp;
    private int period;
    private int fileSize;
    private int missing = 1;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public int getAdminId() { return adminId; }
    public void setAdminId(int adminId) { this.adminId = adminId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public int getTimestamp() { return timestamp; }
    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
    public int getPeriod() { return period; }
    public void setPeriod(int period) { this.period = period; }
    public int getFileSize() { return fileSize; }
    public void setFileSize(int fileSize) { this.fileSize = fileSize; }
    public int getMissing() { return missing; }
    public void setMissing(int missing) { this.missing = missing; }
    public boolean isViewed() { return missing == 0; }
    public void setViewed(boolean viewed) { this.missing = viewed ? 0 : 1; }
}
