/*
 * Stand-in for the Aliyun IoT platform SDK's region manager (com.aliyun.iot.aep.sdk.framework.region):
 * not the real SDK, only the members the app calls. It answers the one region the stand-in platform has.
 */
package com.aliyun.iot.aep.sdk.framework.region;

public class RegionManager {
    /** Region 0: the one region the stand-in platform serves. */
    private static final String storedShortRegionId = "0";

    /** The short id of the region the app is set to, as decimal text. */
    public static String getStoredShortRegionId() {
        return storedShortRegionId;
    }
}
