package com.ai.addxbase;

import java.util.ArrayList;
import java.util.List;

/**
 * A query for event videos (ADDXDevice.queryVideoList): a time range in seconds, optional cameras and
 * AI tags, and the slice [startIndex, endIndex) of the matches, newest first.
 */
public class VideoConfig {
    private final long startTime;
    private final long endTime;
    private final List<String> serialNumbers;
    private final List<String> tags;
    private final int startIndex;
    private final int endIndex;

    private VideoConfig(Builder builder) {
        startTime = builder.startTime;
        endTime = builder.endTime;
        serialNumbers = builder.serialNumbers;
        tags = builder.tags;
        startIndex = builder.startIndex;
        endIndex = builder.endIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<String> getSerialNumbers() {
        return serialNumbers;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public static class Builder {
        private final long startTime;
        private final long endTime;
        private final List<String> serialNumbers = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();
        private int startIndex = 0;
        private int endIndex = Integer.MAX_VALUE;

        /** Start and end in seconds. */
        public Builder(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /** Only videos that carry one of these AI tags. */
        public Builder filterVideoTags(List<String> videoTags) {
            tags.addAll(videoTags);
            return this;
        }

        /** Only videos of these cameras. */
        public Builder filterWithSerialNumber(List<String> serialNumberList) {
            serialNumbers.addAll(serialNumberList);
            return this;
        }

        /** The slice [start, end) of the matches. */
        public Builder withVideoIndex(int start, int end) {
            startIndex = start;
            endIndex = end;
            return this;
        }

        public VideoConfig build() {
            return new VideoConfig(this);
        }
    }
}
