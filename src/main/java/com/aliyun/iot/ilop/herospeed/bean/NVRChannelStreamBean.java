/*
 * Stream encoding settings for one channel, held as a list of per-stream entries. Each
 * StreanmEncodeBean carries a stream number and, for bitrate, resolution and frame rate, the
 * chosen value and a list of offered values. Bitrate and frame rate also each have an auto flag.
 * Resolution is kept as a string, while bitrate and frame rate are ints. No value is checked
 * against its list.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.util.List;

public class NVRChannelStreamBean {

    public int channel;
    /**
     * Null until set; the getter hands back this same list, so changes made through it reach the
     * bean.
     */
    public List<StreanmEncodeBean> streanmEncodesBean;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public List<StreanmEncodeBean> getStreanmEncodesBean() {
        return streanmEncodesBean;
    }

    public void setStreanmEncodesBean(List<StreanmEncodeBean> streanmEncodesBean) {
        this.streanmEncodesBean = streanmEncodesBean;
    }

    /**
     * One encode entry; nothing here keeps streamNo unique among the entries of a channel's list.
     */
    public static class StreanmEncodeBean {
        public int streamNo;
        public int encodeBiterate;
        public List<Integer> encodeBiterateList;
        /**
         * Stored independently of encodeBiterate; setting it to true leaves the stored bitrate
         * unchanged.
         */
        public boolean autoEncodeBiterate;
        /**
         * Resolution is text rather than an int, paired with the text options in
         * encodeResolutionList.
         */
        public String encodeResolution;
        public List<String> encodeResolutionList;
        public int encodeFrameRate;
        public List<Integer> encodeFrameRateList;
        /**
         * Frame-rate auto flag, independent of encodeFrameRate in the same way as the bitrate
         * flag.
         */
        public boolean autoEncodeFrameRate;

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
