/*
 * Stand-in for the addx SDK's response model (com.ai.addx.model): not the real SDK. The days of an
 * SD card and whether each has recordings.
 */
package com.ai.addx.model.response;

public class GetSdHasVideoDayResponse {

    public static class DataBean {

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
