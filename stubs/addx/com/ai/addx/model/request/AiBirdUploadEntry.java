/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.AiBirdUploadEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** The user's correction of a bird analysis: what they typed, the name they picked, and the top result. */
public class AiBirdUploadEntry implements Serializable {
    private String traceId;
    private String userInput;
    private String stdName;
    private String firstStdName;

    public AiBirdUploadEntry(String traceId, String userInput, String stdName, String firstStdName) {
        this.traceId = traceId;
        this.userInput = userInput;
        this.stdName = stdName;
        this.firstStdName = firstStdName;
    }

    public String getTraceId() { return traceId; }
    public String getUserInput() { return userInput; }
    public String getStdName() { return stdName; }
    public String getFirstStdName() { return firstStdName; }
}
