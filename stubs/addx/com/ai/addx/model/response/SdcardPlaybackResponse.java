/*
 * Stand-in for the addx SDK's response model (com.ai.addx.model): not the real SDK. A camera's SD
 * card recordings of a time span, and its earliest one.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.VideoSliceBean;

import java.util.ArrayList;
import java.util.List;

public class SdcardPlaybackResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<VideoSliceBean> videoSlices = new ArrayList<>();
        private VideoSliceBean earliestVideoSlice;

        public List<VideoSliceBean> getVideoSlices() { return videoSlices; }
        public void setVideoSlices(List<VideoSliceBean> videoSlices) { this.videoSlices = videoSlices; }
        public VideoSliceBean getEarliestVideoSlice() { return earliestVideoSlice; }
        public void setEarliestVideoSlice(VideoSliceBean earliestVideoSlice) { this.earliestVideoSlice = earliestVideoSlice; }
    }
}
