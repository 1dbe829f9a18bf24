/*
 * Holds one device picture record (image links, id, local and UTC time strings, source, event type
 * and device name) and adapts it to the Media interface. The sort key comes from the local time
 * string parsed to milliseconds, and the display label comes from the event type. Two records
 * count as equal by device, thumbnail, id, event type and time.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import android.content.Context;
import android.text.TextUtils;

import com.hs.smart.a4xlib.R;
import com.hs.smart.iotplayers.db.Media;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PicInfo implements Media {

    private String iotId; // 设备id
    private String thumbUrl; // 图片缩略图链接
    private String pictureUrl; // 图片下载链接
    private String pictureId; // 图片id
    /**
     * Expected as yyyy-MM-dd HH:mm:ss so timeForSort can turn it into milliseconds; any other text
     * gives a sort time of 0.
     */
    private String pictureTime; // 图片时间
    private int source; // 来源
    /**
     * Only the value 1 has its own label in typeString; the default 0 and every other value show
     * as unknown.
     */
    private int eventType; // 事件通知 1:移动侦测
    private String pictureTimeUTC; // 图片时间UTC
    private String deviceName;

    private static final int MOTION_DETECTION = 1; // 移动侦测

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getPictureTime() {
        return pictureTime;
    }

    public void setPictureTime(String pictureTime) {
        this.pictureTime = pictureTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getPictureTimeUTC() {
        return pictureTimeUTC;
    }

    public void setPictureTimeUTC(String pictureTimeUTC) {
        this.pictureTimeUTC = pictureTimeUTC;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * One parser shared by all instances; it reads pictureTime in the default time zone, and
     * pictureTimeUTC is never parsed here.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Returns pictureTime as epoch milliseconds, or 0 when the text is null, empty or unparsable,
     * so all such pictures share the key 0. Parsing starts at the first character and may stop
     * before the end, so trailing text is ignored, while text like "12:30" throws and yields 0.
     */
    @Override
    public long timeForSort() {
        if (!TextUtils.isEmpty(pictureTime)) {
            try {
                Date date = simpleDateFormat.parse(pictureTime);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException ingored) {
            }
        }
        return 0;
    }

    /**
     * Looks up a resource string: eventType 1 gives the motion event text, and any other value
     * gives the unknown-data text.
     */
    @Override
    public String typeString(Context context) {
        if (eventType == MOTION_DETECTION) {
            return context.getString(R.string.move_event);
        }
        return context.getString(R.string.unKnown_data);
    }

    /**
     * Fixed id that Java serialization checks; changing it stops previously serialized data of
     * this class from loading.
     */
    private static final long serialVersionUID = -8108149349533017246L;

    /**
     * Two records match when iotId, thumbUrl, pictureId, eventType and pictureTime all match, with
     * two nulls counting as equal. pictureUrl, source, pictureTimeUTC and deviceName are ignored.
     * Because of the exact-class check, a subclass instance never equals a PicInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PicInfo picInfo = (PicInfo) o;
        if (iotId != null ? !iotId.equals(picInfo.iotId) : picInfo.iotId != null) {
            return false;
        }
        if (thumbUrl != null ? !thumbUrl.equals(picInfo.thumbUrl) : picInfo.thumbUrl != null) {
            return false;
        }
        if (pictureId != null ? !pictureId.equals(picInfo.pictureId) : picInfo.pictureId != null) {
            return false;
        }
        if (eventType != picInfo.eventType) {
            return false;
        }
        return pictureTime != null ? pictureTime.equals(picInfo.pictureTime) : picInfo.pictureTime == null;
    }

    /**
     * Folds four of the fields that equals compares, leaving out eventType, with the usual
     * multiplier 31, so equal records always hash alike. Null fields count as 0: with all four
     * null the hash is 0, and with only pictureTime set it is pictureTime.hashCode().
     */
    @Override
    public int hashCode() {
        int result = iotId != null ? iotId.hashCode() : 0;
        result = 31 * result + (thumbUrl != null ? thumbUrl.hashCode() : 0);
        result = 31 * result + (pictureId != null ? pictureId.hashCode() : 0);
        result = 31 * result + (pictureTime != null ? pictureTime.hashCode() : 0);
        return result;
    }

    /**
     * Null-safe string comparison: two nulls count as the same, and a single null counts as
     * different.
     */
    private boolean stringIsSame(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        }
        if (s1 == null || s2 == null) {
            return false;
        }
        return s1.equals(s2);
    }

    @Override
    public String toString() {
        return "PicInfo{" +
                "iotId='" + iotId + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", pictureId='" + pictureId + '\'' +
                ", pictureTime='" + pictureTime + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", eventType=" + eventType +
                ", pictureTimeUTC='" + pictureTimeUTC + '\'' +
                '}';
    }

    @Override
    public String fileName() {
        return "";
    }

    /**
     * Tags this entry with the PIC_INFO media kind from the Media interface.
     */
    @Override
    public int getMediaType() {
        return PIC_INFO;
    }
}
