package com.hs.smart.iotplayers.view;

import com.hs.smart.iotplayers.player.interfaces.ICloudVideo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A span of the time ruler that has a recording, in epoch milliseconds, with the recording it
 * stands for.
 */
public class RecordDataExistTimeSegment {
    private final long startTimeInMillisecond;
    private final long endTimeInMillisecond;
    private final ICloudVideo video;

    public RecordDataExistTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond, ICloudVideo video) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
        this.video = video;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }

    public ICloudVideo getVideo() {
        return video;
    }

    /** The recording's type: 1 is an alarm (event) recording. */
    public int getFileType() {
        return video != null ? video.getRecordType() : 0;
    }

    public String getIntelligentTypeList() {
        String list = video != null ? video.getIntelligentTypeList() : null;
        return list != null ? list : "-1";
    }

    /** Local midnight (ms) of every day the span touches. */
    public List<Long> getCoverDateZeroOClockList() {
        List<Long> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startTimeInMillisecond);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (c.getTimeInMillis() <= endTimeInMillisecond) {
            days.add(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
