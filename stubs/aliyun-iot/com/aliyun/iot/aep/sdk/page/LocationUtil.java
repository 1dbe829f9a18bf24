/*
 * Stand-in for the Aliyun IoT SDK's LocationUtil: not the real SDK. Asks the system's LocationManager
 * whether location is on; the request and reminder are no-ops (no location device here).
 */
package com.aliyun.iot.aep.sdk.page;

import android.content.Context;
import android.location.LocationManager;

public final class LocationUtil {
    private LocationUtil() {
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void remindStartLocateService(Context context) {
    }

    public static void requestLocation(Context context) {
    }

    public static void cancelLocating() {
    }
}
