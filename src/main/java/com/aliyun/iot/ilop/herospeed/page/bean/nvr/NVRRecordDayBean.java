package com.aliyun.iot.ilop.herospeed.page.bean.nvr;

import com.aliyun.iot.ilop.herospeed.bean.NVRScheduleDay;

/**
 * One time segment of a record or detection plan day (seconds from midnight), the
 * NVRScheduleDay that the plan screens copy between days.
 */
public class NVRRecordDayBean extends NVRScheduleDay implements Cloneable {
    /** Record type of the segment: 1 timed recording, 16 intelligent (alarm) recording. */
    private int recordType;

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    public NVRRecordDayBean clone() throws CloneNotSupportedException {
        return (NVRRecordDayBean) super.clone();
    }
}
