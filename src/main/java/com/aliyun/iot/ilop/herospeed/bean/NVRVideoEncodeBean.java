/*
 * Holds the video encoding settings for one channel: the current codec, the codecs on offer, and
 * one entry per stream with its bitrate, frame rate and resolution choices. Both classes are
 * Serializable. The clone methods build deep copies by hand: each list goes into a new ArrayList,
 * and each stream entry is cloned in turn, so edits to a copy's lists or streams do not reach the
 * source. Strings and boxed numbers are shared between copy and source. Every list that clone
 * copies must be non-null, because addAll and the for-each loop dereference it.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NVRVideoEncodeBean implements Serializable, Cloneable {
    /**
     * channel : 1
     * encodeType : H.264Base
     * encodeTypeList : ["H.264Base","H.264Main"]
     * streamEncode : [{"streamNo":1,"encodeBiterate":640,"encodeBiterateList":[512,640,768,1024,1152,2048,3072,4096,8192],"autoEncodeBiterate":false,"encodeFrameRate":12,"encodeFrameRateList":[4,8,12,16,20,24],"autoEncodeFrameRate":false,"encodeResolution":"704*576","encodeResolutionList":["352*240","176*120"]},{"streamNo":2,"encodeBiterate":256,"encodeBiterateList":[64,128,256,384,512],"autoEncodeBiterate":true,"encodeFrameRate":12,"encodeFrameRateList":[4,8,12,16,20],"autoEncodeFrameRate":true,"encodeResolution":"352*240","encodeResolutionList":["704*576","176*120"]}]
     */

    private int channel;//摄像头所在通道
    /**
     * The setter accepts any string. Nothing in this class checks that the value appears in
     * encodeTypeList.
     */
    private String encodeType;//摄像头当前所在编码
    private List<String> encodeTypeList;//编码类型列表
    /**
     * Each stream entry carries its own streamNo, so the position of an entry in this list is not
     * its stream number.
     */
    private List<StreamEncodeBean> streamEncode;//请求多码流的回送

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    /**
     * The stored list itself is returned, not a copy, so a caller that changes it changes this
     * bean.
     */
    public List<String> getEncodeTypeList() {
        return encodeTypeList;
    }

    /**
     * The reference is stored as given, so the caller and this bean share one list.
     */
    public void setEncodeTypeList(List<String> encodeTypeList) {
        this.encodeTypeList = encodeTypeList;
    }

    public List<StreamEncodeBean> getStreamEncode() {
        return streamEncode;
    }

    public void setStreamEncode(List<StreamEncodeBean> streamEncode) {
        this.streamEncode = streamEncode;
    }

    /**
     * A new instance is built directly instead of through Object.clone. As a result, neither this
     * body nor the nested one actually raises the declared CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        NVRVideoEncodeBean bean = new NVRVideoEncodeBean();
        bean.channel = this.channel;
        bean.encodeType = this.encodeType;
        // ArrayList.addAll(null) throws NullPointerException, so a bean whose encodeTypeList was
        // never set cannot be cloned.
        bean.encodeTypeList = new ArrayList<String>();
        bean.encodeTypeList.addAll(this.encodeTypeList);
        bean.streamEncode = new ArrayList<StreamEncodeBean>();
        // Order is kept. For example, a source holding streams 1 and 2 yields a copy holding two
        // new StreamEncodeBean objects, again in the order 1 then 2. A null streamEncode throws at
        // the loop.
        for (StreamEncodeBean streamEncodeBean : this.streamEncode) {
            bean.streamEncode.add((StreamEncodeBean) streamEncodeBean.clone());
        }
        return bean;
    }

    /**
     * Describes one stream: its current value and the list of offered values, for each of bitrate,
     * frame rate and resolution.
     */
    public static class StreamEncodeBean implements Serializable, Cloneable {
        /**
         * streamNo : 1
         * encodeBiterate : 640
         * encodeBiterateList : [512,640,768,1024,1152,2048,3072,4096,8192]
         * autoEncodeBiterate : false
         * encodeFrameRate : 12
         * encodeFrameRateList : [4,8,12,16,20,24]
         * autoEncodeFrameRate : false
         * encodeResolution : 704*576
         * encodeResolutionList : ["352*240","176*120"]
         */

        private int streamNo;//码流编号：1-2
        private int encodeBiterate;//码流
        private List<Integer> encodeBiterateList;//码流列表（不为空）
        private boolean autoEncodeBiterate;//自动码流，为true时忽略encodeBiterate
        private int encodeFrameRate;//帧率
        private List<Integer> encodeFrameRateList;//帧率列表（不为空）
        private boolean autoEncodeFrameRate;//自动帧率，为true时忽略encodeFrameRate
        /**
         * Kept as the text form shown in the sample, such as 704*576. Nothing here parses it into
         * a width and a height.
         */
        private String encodeResolution;//当前分辨率
        private List<String> encodeResolutionList;//分辨率列表（不为空）

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Primitives are copied by value and the three lists are copied into new ArrayLists.
            // If any of the three lists is null, the copy throws NullPointerException.
            StreamEncodeBean bean = new StreamEncodeBean();
            bean.streamNo = this.streamNo;
            bean.encodeBiterate = this.encodeBiterate;
            bean.encodeBiterateList = new ArrayList<Integer>();
            bean.encodeBiterateList.addAll(this.encodeBiterateList);
            bean.autoEncodeBiterate = this.autoEncodeBiterate;
            bean.encodeFrameRate = this.encodeFrameRate;
            bean.encodeFrameRateList = new ArrayList<Integer>();
            bean.encodeFrameRateList.addAll(this.encodeFrameRateList);
            bean.autoEncodeFrameRate = this.autoEncodeFrameRate;
            bean.encodeResolution = this.encodeResolution;
            bean.encodeResolutionList = new ArrayList<String>();
            bean.encodeResolutionList.addAll(this.encodeResolutionList);

            return bean;
        }

        public int getStreamNo() {
            return streamNo;
        }

        public void setStreamNo(int streamNo) {
            this.streamNo = streamNo;
        }

        public int getEncodeBiterate() {
            return encodeBiterate;
        }

        public void setEncodeBiterate(int encodeBiterate) {
            this.encodeBiterate = encodeBiterate;
        }

        /**
         * Returns the live list, so changes made by the caller show up in this stream entry and in
         * any bean that shares it.
         */
        public List<Integer> getEncodeBiterateList() {
            return encodeBiterateList;
        }

        public void setEncodeBiterateList(List<Integer> encodeBiterateList) {
            this.encodeBiterateList = encodeBiterateList;
        }

        public boolean isAutoEncodeBiterate() {
            return autoEncodeBiterate;
        }

        public void setAutoEncodeBiterate(boolean autoEncodeBiterate) {
            this.autoEncodeBiterate = autoEncodeBiterate;
        }

        public int getEncodeFrameRate() {
            return encodeFrameRate;
        }

        public void setEncodeFrameRate(int encodeFrameRate) {
            this.encodeFrameRate = encodeFrameRate;
        }

        public List<Integer> getEncodeFrameRateList() {
            return encodeFrameRateList;
        }

        public void setEncodeFrameRateList(List<Integer> encodeFrameRateList) {
            this.encodeFrameRateList = encodeFrameRateList;
        }

        public boolean isAutoEncodeFrameRate() {
            return autoEncodeFrameRate;
        }

        public void setAutoEncodeFrameRate(boolean autoEncodeFrameRate) {
            this.autoEncodeFrameRate = autoEncodeFrameRate;
        }

        public String getEncodeResolution() {
            return encodeResolution;
        }

        public void setEncodeResolution(String encodeResolution) {
            this.encodeResolution = encodeResolution;
        }

        public List<String> getEncodeResolutionList() {
            return encodeResolutionList;
        }

        public void setEncodeResolutionList(List<String> encodeResolutionList) {
            this.encodeResolutionList = encodeResolutionList;
        }
    }
}
