/*
 * Stand-in for the Alibaba OpenAccount SDK's session: not the real SDK; the authorization code of a sign-in.
 */
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
    private final String authorizationCode;

    public OpenAccountSession(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
