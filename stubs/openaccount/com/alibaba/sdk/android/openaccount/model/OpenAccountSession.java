/*
 * Stand-in for the Alibaba OpenAccount SDK's session: not the real SDK; the signed-in user's id.
 */
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
    private final String userId;

    public OpenAccountSession(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
