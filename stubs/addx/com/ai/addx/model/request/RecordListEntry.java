/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.RecordListEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Query for event videos: times in seconds (inclusive), optional cameras and tags (empty = all), and
 * the slice [from, to) of the matches, newest first.
 */
public class RecordListEntry implements Serializable {
    public long startTimestamp;
    public long endTimestamp;
    public List<String> serialNumbers = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public int from;
    public int to = Integer.MAX_VALUE;
}
