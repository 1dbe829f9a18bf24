/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.VideoSliceBean': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import java.io.Serializable;

/** One recorded slice on a camera's SD card: start and end in seconds. */
public class VideoSliceBean implements Serializable {
    private long startTime;
    private long endTime;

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
}
