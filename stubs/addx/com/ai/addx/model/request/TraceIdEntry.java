/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.TraceIdEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

public class TraceIdEntry implements Serializable {
    private String traceId;

    public TraceIdEntry(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
}
