/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.PushTokenEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** Registers where the cloud sends this user's push messages. */
public class PushTokenEntry implements Serializable {
    private String pushType;
    private String token;

    public PushTokenEntry(String pushType, String token) {
        this.pushType = pushType;
        this.token = token;
    }

    public String getPushType() { return pushType; }
    public String getToken() { return token; }
}
