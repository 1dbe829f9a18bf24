/*
 * Stand-in for the Aliyun IoT SDK's AApplication, the Application base class that the SDK's init
 * takes: not the real SDK, a plain Application.
 */
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
    private static AApplication instance;

    /** The running application, once its onCreate has run. */
    public static AApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
