/*
 * Plain mutable holder with a getter and setter per field and no validation. Because it implements
 * Serializable it can be written with Java serialization, which succeeds only if the map given to
 * setData and every value in it are serializable too.
 */
package com.fenlenia.lsplat.basepush.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * What a notification carries to its click: title, body, message type, priorities and the push data.
 */
public class PushReceiverDataBean implements Serializable {

    /**
     * setData stores the caller's map itself, so later changes to that map show through getData.
     */
    private Map<String, Object> data;
    private String messageTitle;
    private String messageBody;
    private String json;
    private String priority;
    private String originalPriority;
    /**
     * A primitive, so getType returns 0 until setType is called.
     */
    private int type;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getOriginalPriority() {
        return originalPriority;
    }

    public void setOriginalPriority(String originalPriority) {
        this.originalPriority = originalPriority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Every field is included: unset strings print as null and the data map appears through
        // its own toString, so a large map makes a long line.
        return "PushReceiverDataBean{title=" + messageTitle + ", body=" + messageBody + ", json=" + json
                + ", priority=" + priority + ", originalPriority=" + originalPriority + ", type=" + type
                + ", data=" + data + "}";
    }
}
