/*
 * Message list item that holds either a plain event message or data taken from an attached
 * RecordBean. Most getters prefer the RecordBean when one is attached and fall back to the plain
 * fields, so the title, picture, video, device name and time come from one source or the other.
 * Equality and hashing key on the record's trace id or on eventId, and ordering is by time.
 * getDatasByAddxDatas builds instances from AddxMessageBean lists by a JSON round-trip.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import android.text.TextUtils;

import com.ai.addx.model.RecordBean;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.bean.AddxMessageBean;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.utils.AddxShareUtils;
import com.hs.smart.iotplayers.player.interfaces.ICardVideo;
import com.hs.smart.util.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MessageBean implements Serializable, Comparable<MessageBean>, ICardVideo, Cloneable {
    public boolean areContentsTheSame = true;
    public boolean hasDelete =  false;
    /**
     * id : 1
     * keyId : 1
     * gmtCreate : 1585706806000
     * gmtModified : 1585706806000
     * messageId : <message_id>
     * deviceType : IoTMq
     * targetValue : <target_value>
     * title : 云通讯唤醒消息
     * body : 唤醒
     * isRead : 0
     * eventId : eventId123
     * iotId : iotId123
     * gatewayId : gatewayId123
     * extData : {"extParam":{"eventId":"cpe_wakeup309","alarmType":1,"eventTimeUtc":1584347909000,"eventType":0},"icon":"icon-path","productKey":"<product_key>","iotId":"<iot_id>","nickName":"手机"}
     */

    public int isRead;
    public String eventId;
    public String iotId;
    public String gatewayId;
    public long id;
    public String keyId;
    public long gmtCreate;
    public long gmtModified;
    public String messageId;
    public String deviceType;
    public String targetValue;
    public String title;
    public ExtData extData;
    public String body;
    /**
     * Starts as an empty string; getPicUrl also turns a null set later into an empty string.
     */
    private String picUrl = "";
    private String videoUrl;
    public String thumbUrl;
    /**
     * Selects record-based or plain-field handling in equals, hashCode, compareTo and isShare;
     * equals, hashCode and isShare also need recordBean to be non-null.
     */
    public boolean isA4xData = false;
    public boolean isLongSelect = false;
    /**
     * When present, most getters read from this record instead of the plain fields, whatever
     * isA4xData says.
     */
    public RecordBean recordBean;

    //本地解析协议 消息列表增加type 字段,添加删除事件
    public String type;
    public int nextToken;
    public boolean isSelect;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Without a record, returns title. With a record whose tags are empty, returns the move_event
     * string. Otherwise it passes the tag-derived event names and a comma separator to
     * getAllNameByRes.
     */
    public String getTitle() {
        if (recordBean==null)
            return title;
        if (TextUtils.isEmpty(recordBean.getTags())){
            return HSApplication.getInstance().getString(R.string.move_event);
        }
        return AddxGlobalManager.getInstance().getAllNameByRes(AddxGlobalManager.getInstance().getAllEventNameByTag(recordBean.getTags(), R.string.move_event),",");
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The record's image URL wins whenever a record is attached, even if picUrl was set; the plain
     * path never returns null.
     */
    public String getPicUrl() {
        String url;
        if (recordBean!=null){
            url=recordBean.getImageUrl();
        }else {
            url = picUrl == null ? "" : picUrl;
        }
        return url;
    }

    /**
     * Tries a non-empty iotId first, then the record's serial number, then falls back to an empty
     * string.
     */
    public String getIotId() {
        if (!TextUtils.isEmpty(iotId)){
            return iotId;
        }if (recordBean!=null){
            return recordBean.getSerialNumber();
        }else {
            return "";
        }

    }

    /**
     * Record-backed items (isA4xData with a record) are equal only when both carry records with
     * the same trace id. Otherwise eventId decides, so plain items need a non-null eventId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageBean that = (MessageBean) o;
        if (isA4xData&&recordBean!=null){
            return that.isA4xData && that.recordBean != null && recordBean.getTraceId().equals(that.recordBean.getTraceId());
        }
        return eventId.equals(that.eventId);
    }

    /**
     * Hashes the same key that equals compares, keeping hash-based sets and maps consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        if (isA4xData&&recordBean!=null){
            return Objects.hash(recordBean.getTraceId());
        }
        return Objects.hash(eventId);
    }

    /**
     * Orders newest first by subtracting this item's time from the other's, both in seconds:
     * record timestamps are used as they are, and gmtCreate milliseconds are divided by 1000.
     * Example: this at 100 s and o at 160 s gives 60, so this sorts after o. An A4x item needs a
     * non-null recordBean.
     */
    @Override
    public int compareTo(MessageBean o) {
        int sub = 0;
        if (isA4xData&&o.isA4xData){
            sub = o.recordBean.getTimestamp() - recordBean.getTimestamp();
        }else  if (isA4xData&&!o.isA4xData){
            sub = (int) (o.gmtCreate / 1000) - recordBean.getTimestamp();
        }else  if (!isA4xData&&o.isA4xData){
            sub = o.recordBean.getTimestamp() - (int) (gmtCreate / 1000);
        }else  if (!isA4xData&&!o.isA4xData){
            sub = (int) (o.gmtCreate / 1000) - (int) (gmtCreate / 1000);
        }
        return sub;
    }

    /**
     * Only record-backed A4x items can be shared; any exception from the check is printed and
     * treated as not shared.
     */
    public boolean isShare() {
        try {
            if (isA4xData && recordBean != null)
                return AddxShareUtils.isShare(recordBean.getAdminId());//表示是否是分享消息
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The record's video URL wins when a record is attached; otherwise this returns whatever
     * setVideoUrl stored, possibly null.
     */
    @Override
    public String getVideoUrl() {
        if (recordBean!=null){
            return recordBean.getVideoUrl();
        }else {
            return videoUrl;
        }
    }

    @Override
    public String getSnapshotUrl() {
        return getPicUrl();
    }

    /**
     * Always 0, because no end time is kept for messages.
     */
    @Override
    public long getEndTimeInMs() {
        return 0;
    }

    /**
     * Plain items need extData to be set, since its nickName is read directly.
     */
    @Override
    public String getDeviceName() {
        return recordBean==null?extData.nickName:recordBean.getDeviceName();
    }

    /**
     * Record-backed items always report 0; plain items read the event type from extData.extP, so
     * both of those must be set.
     */
    @Override
    public int getEventType() {
        return recordBean==null?extData.extP.eventType:0;
    }

    /**
     * Record timestamps are in seconds and are scaled by 1000 as a long, so 1584347909 becomes
     * 1584347909000; gmtCreate is already in milliseconds.
     */
    @Override
    public long getBeginTimeInMs() {
        return recordBean!=null?recordBean.getTimestamp()*1000l:gmtCreate;
    }

    @Override
    public int getColor() {
        return 0;
    }

    /**
     * extParam keeps the parameters as raw text, while extP is a typed ExtParam, the one
     * getEventType reads.
     */
    public static class ExtData implements Serializable {
        /**
         * extParam : {"eventId":"cpe_wakeup309","alarmType":1,"eventTimeUtc":1584347909000,"eventType":0}
         * icon : icon-path
         * productKey : <product_key>
         * iotId : <iot_id>
         * nickName : 手机
         */

        public String extParam;
        public String icon;
        public String productKey;
        public String iotId;
        public String nickName;
        public ExtParam extP;
    }

    public static class ExtParam implements Serializable {
        /**
         * eventId : cpe_wakeup309
         * alarmType : 1
         * eventTimeUtc : 1584347909000
         * eventType : 0
         */

        public String eventId;
        public int alarmType;
        public long eventTimeUtc;
        public int eventType;

        @Override
        public String toString() {
            return "extParam{" +
                    "eventId='" + eventId + '\'' +
                    ", alarmType=" + alarmType +
                    ", eventTimeUtc=" + eventTimeUtc +
                    ", eventType=" + eventType +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "id=" + id +
                ", keyId='" + keyId + '\'' +
                ", gmtCreate=" + gmtCreate +
                ", gmtModified=" + gmtModified +
                ", messageId='" + messageId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", targetValue='" + targetValue + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", isRead=" + isRead +
                ", eventId='" + eventId + '\'' +
                ", iotId='" + iotId + '\'' +
                ", gatewayId='" + gatewayId + '\'' +
                ", extData=" + extData +
                '}';
    }


    /**
     * Converts each AddxMessageBean by serializing it to JSON and parsing that into a MessageBean,
     * so only fields whose JSON names match are carried over. Null or empty input yields a new
     * empty list. Null entries are skipped, and an entry whose conversion throws is logged and
     * dropped, so the output may be shorter than the input.
     */
    public static List<MessageBean>getDatasByAddxDatas(List<AddxMessageBean>list){
        List<MessageBean>messageBeans=new ArrayList<>();
        if (list==null||list.size()==0){
            return  messageBeans;
        }
        for (AddxMessageBean addxMessageBean:list){
            if (addxMessageBean==null)
                continue;
            MessageBean messageBean;
            try {
                messageBean=GsonUtil.jsonToObject(GsonUtil.objToJson(addxMessageBean),MessageBean.class);
                messageBeans.add(messageBean);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return messageBeans;

    }

    /**
     * Object.clone makes a shallow copy, so the copy shares recordBean, extData and the other
     * references with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
