/*
 * Stand-in for the addx SDK's response model (com.ai.addx.model): not the real SDK. The days of an
 * SD card and whether each has recordings.
 */
package com.ai.addx.model.response;

import java.util.ArrayList;
import java.util.List;

public class GetSdHasVideoDayResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }


    public static class DataBean {
        private List<VideoInfoEntity> videoInfo = new ArrayList<>();

        public List<VideoInfoEntity> getVideoInfo() { return videoInfo; }
        public void setVideoInfo(List<VideoInfoEntity> videoInfo) { this.videoInfo = videoInfo; }


        public static class VideoInfoEntity {
            private boolean hasVideo;
            private int startTime;

            public boolean isHasVideo() {
                return hasVideo;
            }

            public void setHasVideo(boolean hasVideo) {
                this.hasVideo = hasVideo;
            }

            public int getStartTime() {
                return startTime;
            }

            public void setStartTime(int startTime) {
                this.startTime = startTime;
            }
        }
    }
}
