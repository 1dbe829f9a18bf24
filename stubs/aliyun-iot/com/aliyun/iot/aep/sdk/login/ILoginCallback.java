/*
 * Stand-in for the Aliyun IoT SDK's ILoginCallback: not the real SDK.
 */
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String error);
}
