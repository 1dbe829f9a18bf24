/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.ShareIdEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

public class ShareIdEntry implements Serializable {
    private String shareId;

    public ShareIdEntry(String shareId) {
        this.shareId = shareId;
    }

    public String getShareId() { return shareId; }
    public void setShareId(String shareId) { this.shareId = shareId; }
}
