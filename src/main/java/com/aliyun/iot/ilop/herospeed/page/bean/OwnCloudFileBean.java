/*
 * Cloud recording entry exposed to the player through ICloudVideo. Times are stored as int seconds
 * and turned into milliseconds, text or a duration on demand. The playlist address doubles as the
 * file name, and the numeric tags and the record type decide the intelligent-type marker and the
 * colour.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import android.text.TextUtils;

import com.aliyun.iot.ilop.herospeed.page.ELongSeAlarmType;
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils;
import com.hs.smart.iotplayers.player.interfaces.ICloudVideo;
import com.hs.smart.iotplayers.utils.TimeUtil;

import java.util.List;

public class OwnCloudFileBean implements ICloudVideo{
    /**
     * ts_start_time : 1558398538
     * ts_end_time : 1558398564
     * video_total_size :
     * video_total_time :
     * bj_list : [{"start_time":14,"end_time":16,"video_thumb":"","type":1},{"start_time":15,"end_time":20,"video_thumb":"","type":2}]
     * m3u8Address : <m3u8_path>?auth_key=<auth_key>
     * video_thumb : <snapshot_path>?x-oss-process=image/resize,w_200&auth_key=<auth_key>
     */

    public List<LongSeAlarmType> bj_list;
    public String m3u8Address;
    public String video_thumb;
    public String tags;

    public String getVideo_thumb() {
        return video_thumb;
    }

    public void setVideo_thumb(String video_thumb) {
        this.video_thumb = video_thumb;
    }

    public List<LongSeAlarmType> getBj_list() {
        return bj_list;
    }

    public void setBj_list(List<LongSeAlarmType> bj_list) {
        this.bj_list = bj_list;
    }


    public String getM3u8Address() {
        return m3u8Address;
    }

    public void setM3u8Address(String m3u8Address) {
        this.m3u8Address = m3u8Address;
    }


    public void setTags(String tags) {
        this.tags = tags;
    }

    public int real_slot_time;//拼后时间段

    public int getReal_slot_time() {
        return real_slot_time;
    }

    public void setReal_slot_time(int real_slot_time) {
        this.real_slot_time = real_slot_time;
    }

    /**
     * Both times are in seconds; the millisecond getters scale them by 1000.
     */
    public int ts_start_time;//云录像开始时间
    public int ts_end_time;//云录像结束时间
    public int video_total_size;//云录像大小 视频总大小 byte
    public int video_total_time;//云录像入库时间
    public int record_type=0;

    public int getTs_start_time() {
        return ts_start_time;
    }

    public void setTs_start_time(int ts_start_time) {
        this.ts_start_time = ts_start_time;
    }

    public int getTs_end_time() {
        return ts_end_time;
    }

    public void setTs_end_time(int ts_end_time) {
        this.ts_end_time = ts_end_time;
    }

    public int getVideo_total_size() {
        return video_total_size;
    }

    public void setVideo_total_size(int video_total_size) {
        this.video_total_size = video_total_size;
    }

    public int getVideo_total_time() {
        return video_total_time;
    }

    public void setVideo_total_time(int video_total_time) {
        this.video_total_time = video_total_time;
    }

    @Override
    public String getFileName() {
        return m3u8Address;
    }

    @Override
    public String getBeginTime() {
        return ""+ts_start_time;
    }

    /**
     * Multiplies by a long literal so the product does not overflow int: 1558398538 s becomes
     * 1558398538000 ms.
     */
    @Override
    public long getBeginTimeInMs() {
        return ts_start_time*1000l;
    }

    @Override
    public long getEndTimeInMs() {
        return ts_end_time*1000l;
    }


    @Override
    public String getEndTime() {
        return ""+ts_end_time;
    }


    @Override
    public void setFileName(String filename) {
        m3u8Address = filename;
    }

    /**
     * Formats the start time with a null pattern and returns the text after the first space; the
     * formatted string must contain a space, or indexing [1] throws.
     */
    @Override
    public String getBeginTimeMinuteAndSeconds() {

        return TimeUtils.getDateToString(ts_start_time*1000l, null).split(" ")[1];
    }

    /**
     * Passes the length in seconds to TimeUtil.getTime; for example, 1558398564 - 1558398538 gives
     * 26.
     */
    @Override
    public String getTotalTimeForFiles() {
        return TimeUtil.getTime(ts_end_time-ts_start_time);
    }

    @Override
    public int getRecordType() {
        return record_type;
    }

    public void setRecordType(int record_type) {
        this.record_type = record_type;
    }

    @Override
    public String getTags() {
        return tags;
    }

    /**
     * tags must hold an integer, since non-numeric text throws NumberFormatException. HUMAN (3),
     * PET (4) and FALL_DOWN (7) all map to "3"; empty tags and any other value give an empty
     * string.
     */
    @Override
    public String getIntelligentTypeList() {
        if (TextUtils.isEmpty(tags)){
            return "";
        }

        int typeInt = Integer.parseInt(tags);

        if (typeInt == ELongSeAlarmType.HUMAN.type){
            return "3";
        }

        if (typeInt == ELongSeAlarmType.PET.type){
            return "3";
        }
        if (typeInt == ELongSeAlarmType.FALL_DOWN.type){
            return "3";
        }
        return "";

    }

    /**
     * Record type 255 or the default 0 gives opaque green (ARGB 0xff00ff00); any other type gives
     * opaque red.
     */
    @Override
    public int getColor() {
        if (getRecordType() == 255 ||getRecordType() == 0)
            return  0xff00ff00 ;
        else
            return  0xffff0000;

    }

    @Override
    public String getSnapshotUrl() {
        return video_thumb;
    }

    /**
     * Returns the constant 1001 whatever the entry holds.
     */
    @Override
    public int getType() {
        return 1001;
    }
}
