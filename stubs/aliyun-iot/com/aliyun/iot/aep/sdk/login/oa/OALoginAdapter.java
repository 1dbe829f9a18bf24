/*
 * Stand-in for the Aliyun IoT SDK's OpenAccount login adapter: not the real SDK. Keeps the login page
 * that the SDK opens when a call needs a login.
 */
package com.aliyun.iot.aep.sdk.login.oa;

import android.app.Activity;

public class OALoginAdapter {
    private Class<? extends Activity> defaultLoginClass;

    public void setDefaultLoginClass(Class<? extends Activity> loginClass) {
        this.defaultLoginClass = loginClass;
    }

    public Class<? extends Activity> getDefaultLoginClass() {
        return defaultLoginClass;
    }
}
