package com.hs.smart.iotplayers.base;

import android.content.Context;

/**
 * Setup of the player module: keeps the application context and the IoT API version that the
 * player's device requests use. Called once from the application's init.
 */
public class IoTPlayerHelper {

    private static final IoTPlayerHelper instance = new IoTPlayerHelper();

    private Context mContext;
    private String mApiVersion;

    private IoTPlayerHelper() {
    }

    public static IoTPlayerHelper getInstance() {
        return instance;
    }

    public void init(Context context, String apiVersion) {
        mContext = context.getApplicationContext();
        mApiVersion = apiVersion;
    }
}
