/*
 * Stand-in for the addx SDK's request model (com.ai.addx.model): not the real SDK. An SD-card query of
 * one device: start and end time in milliseconds.
 */
package com.ai.addx.model.request;

public class SdcardPlaybackEntry {
    private String serialNumber;
    private long startTime;
    private long endTime;

    public SdcardPlaybackEntry(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "SdcardPlaybackEntry{serialNumber=" + serialNumber + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
