/*
 * Stand-in for the Aliyun IoT SDK's ILogoutCallback: not the real SDK.
 */
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String error);
}
