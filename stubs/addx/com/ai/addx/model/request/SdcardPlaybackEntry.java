/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.SdcardPlaybackEntry': not the real SDK,
 * only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** A camera's SD card recordings between two times (ms). */
public class SdcardPlaybackEntry implements Serializable {
    private String serialNumber;
    private long startTime;
    private long endTime;

    public SdcardPlaybackEntry(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }

    @Override
    public String toString() {
        return "SdcardPlaybackEntry{" + serialNumber + ", " + startTime + " - " + endTime + "}";
    }
}
