/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.GetShareTokenResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import java.io.Serializable;

/** A share code (shown as QR) for a camera, and when it expires (seconds). */
public class GetShareTokenResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String shareId;
        private long expireTime;

        public String getShareId() { return shareId; }
        public void setShareId(String shareId) { this.shareId = shareId; }
        public long getExpireTime() { return expireTime; }
        public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    }
}
