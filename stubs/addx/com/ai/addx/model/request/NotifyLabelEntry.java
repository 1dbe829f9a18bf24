/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.NotifyLabelEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** Whether a camera notifies of known (KNOWN) or other (UNKNOWN) vehicles. */
public class NotifyLabelEntry implements Serializable {
    public static final String KNOWN = "known";
    public static final String UNKNOWN = "unknown";

    public String mark;
    public String eventObject;
    public boolean checked;

    public NotifyLabelEntry() {
    }

    public NotifyLabelEntry(String mark, String eventObject, boolean checked) {
        this.mark = mark;
        this.eventObject = eventObject;
        this.checked = checked;
    }
}
