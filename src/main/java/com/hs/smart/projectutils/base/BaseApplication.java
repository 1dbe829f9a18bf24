package com.hs.smart.projectutils.base;

import com.aliyun.iot.aep.sdk.framework.AApplication;

/**
 * The app's Application base: an Aliyun AApplication, reachable from the shared modules through
 * getInstance() once onCreate has run.
 */
public class BaseApplication extends AApplication {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
