/*
 * Holds one recorded video entry and exposes it to players through ICloudVideo. Its fields are
 * public and mutable. Equality and hashing use type, iotId, fileName and eventId, and sorting puts
 * the newest begin time first. Times are kept as strings. getTime parses the yyyy-MM-dd HH:mm:ss
 * form into epoch milliseconds and turns any failure into 0, which the millisecond getters and the
 * sort key then carry.
 */
package com.hs.smart.iotplayers.bean;

import com.hs.smart.iotplayers.player.interfaces.ICloudVideo;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.log.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：视频信息
 */
public class VideoInfo implements Comparable<VideoInfo>, ICloudVideo {
    public static final int TIME_RECORD = 0;
    public static final int MOTAION_DETECT = 1;
    public static final String SHAPE_DETECTION = "3";
    public static final String PET_DETECTION = "4";
    public static final String CAT_DETECTION = "11500";
    public static final String DOG_DETECTION = "11501";
    public static final String ADDX_CAR_DETECTION = "600001";
    public static final String ADDX_PACKET_DETECTION = "600002";//包裹
    public static final String FALL_DETECTION = "11015";
    public static final String ADDX_BIRD_DETECTION = "bird";

    public int type;
    public String iotId;
    public String fileName;
    public long fileSize; // 文件大小
    public int streamType;//码流类型
    public int recordType;//录像文件类型
    public String beginTime; // 文件开始时间
    public String endTime; // 文件结束时间
    public long dayTime;
    public String eventId;
    public String snapshotUrl;// 快照的URL地址
    /**
     * tags and intelligentTypeList start out non-null, so their getters return "" and "-1" until a
     * caller assigns other values.
     */
    public String tags = "";
    public String intelligentTypeList="-1";

    public VideoInfo() {
    }

    /**
     * Two entries are equal when type, iotId, fileName and eventId match. Times, size, stream and
     * record types, snapshot URL and tags play no part, so entries that differ only there count as
     * one in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoInfo videoInfo = (VideoInfo) o;

        if (type != videoInfo.type) return false;
        if (!iotId.equals(videoInfo.iotId)) return false;
        if (fileName != null ? !fileName.equals(videoInfo.fileName) : videoInfo.fileName != null)
            return false;
        return eventId != null ? eventId.equals(videoInfo.eventId) : videoInfo.eventId == null;
    }


    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, using the usual multiply-by-31 step, so
        // equal entries hash alike.
        int result = type;
        result = 31 * result + iotId.hashCode();
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
        return result;
    }

    /**
     * Orders by beginTime, later first, so a sort puts the newest first. Card records hold it as
     * a number, cloud records as "yyyy-MM-dd HH:mm:ss"; an unparsable beginTime counts as 0, as
     * in getTime.
     */
    @Override
    public int compareTo(VideoInfo videoInfo) {
        long tValue = getSortTime(this.beginTime);
        long oValue = getSortTime(videoInfo.beginTime);
        return Long.compare(tValue, oValue) * -1;
    }

    /**
     * A purely numeric beginTime is used as is, so "12345" gives 12345. Anything else, null
     * included, goes through getTime and gives 0 when it does not match the date pattern.
     */
    private static long getSortTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return getTime(time);
        }
    }

    @Override
    public String toString() {
        return "VideoInfo{type=" + type +
                ", iotId='" + iotId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", streamType=" + streamType +
                ", recordType=" + recordType +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", dayTime=" + dayTime +
                ", eventId='" + eventId + '\'' +
                ", snapshotUrl='" + snapshotUrl + '\'' +
                '}';
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getBeginTime() {
        return this.beginTime;
    }

    @Override
    public long getBeginTimeInMs() {
        // This getter only accepts the date-text form, unlike the sort key, so a numeric beginTime
        // gives 0 here.
        return getTime(getBeginTime());
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone into epoch milliseconds, building a new
     * formatter on each call. Any failure, null input included, is logged and returns 0.
     */
    public static long getTime(String time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public long getEndTimeInMs() {
        return getTime(getEndTime());
    }

    @Override
    public String getEndTime() {
        return this.endTime;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getRecordType() {
        return recordType;
    }

    @Override
    public String getTags() {
        return tags;
    }

    @Override
    public String getIntelligentTypeList() {
        return intelligentTypeList;
    }

    /**
     * The colours are ARGB with full alpha, and only recordType decides between them.
     */
    @Override
    public int getColor() {
        // 0 和 0xFF 为绿色，其余为红色
        if (getRecordType() == 0xFF || getRecordType() == 0x00)
            return 0xFF00FF00;
        else
            return 0xFFFF0000;
    }

    @Override
    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getBeginTimeMinuteAndSeconds() {
        String result = "";
        // Splits on spaces and returns the second part, which is the HH:mm:ss of the date-text
        // form. A null beginTime returns an empty string.
        if (beginTime != null) {
            String[] arrayTimes = beginTime.split(" ");
            result = arrayTimes[1];
        }
        return result;
    }

    @Override
    public String getTotalTimeForFiles() {
        // Formats the span from beginTime to endTime in whole seconds through TimeUtil.getTime, or
        // returns "--:--" when the span cannot be computed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateBegin = null;
        Date dateEnd = null;
        try {
            dateBegin = dateFormat.parse(beginTime);
            dateEnd = dateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A ParseException on either time leaves that Date null, and the method returns the
        // placeholder here.
        if (dateBegin == null || dateEnd == null) {
            return "--:--";
        }
        // In milliseconds; e.g. 90500 ms becomes 90 s for TimeUtil.
        long millis = dateEnd.getTime() - dateBegin.getTime();
        LogUtils.d("time seconds is " + millis);
        // An end earlier than the begin also gives the placeholder instead of a negative duration.
        if (millis < 0) {
            return "--:--";
        } else {
            return TimeUtil.getTime((int) millis / 1000);
        }

    }
}
