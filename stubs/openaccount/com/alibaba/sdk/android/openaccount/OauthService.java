/*
 * Stand-in for the Alibaba OpenAccount SDK's OAuth service (third-party sign-in through OpenAccount):
 * not the real service. No OpenAccount OAuth provider is configured here, so oauth() fails at once;
 * the app signs in with Google and WeChat through their own stand-ins instead.
 */
package com.alibaba.sdk.android.openaccount;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public class OauthService {
    public static final int ERROR_NO_PROVIDER = 10010;

    public void oauth(Activity activity, int platform, LoginCallback callback) {
        callback.onFailure(ERROR_NO_PROVIDER, "No OpenAccount OAuth provider for platform " + platform);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
