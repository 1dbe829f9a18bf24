/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.TraceIdListEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Names event videos by their trace ids. */
public class TraceIdListEntry implements Serializable {
    private List<String> traceIds = new ArrayList<>();

    public TraceIdListEntry(List<String> traceIds) {
        this.traceIds = new ArrayList<>(traceIds);
    }

    public List<String> getTraceIds() { return traceIds; }
}
