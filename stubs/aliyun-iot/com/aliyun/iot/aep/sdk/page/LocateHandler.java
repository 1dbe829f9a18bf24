/*
 * Stand-in for the Aliyun IoT SDK's LocateHandler (country location results): not the real SDK.
 */
package com.aliyun.iot.aep.sdk.page;

import com.aliyun.iot.aep.sdk.IoTSmart;

public final class LocateHandler {
    private LocateHandler() {
    }

    public interface OnLocationListener {
        void onContinuedLocate(String location);

        void onSuccessLocate(IoTSmart.Country country);

        void onFailLocate();
    }
}
