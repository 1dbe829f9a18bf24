package com.hs.smart.iotplayers.utils;

/**
 * The mobile-data warning limit that FlowDBTable keeps per day: the value stored under "flow_max",
 * or 200 MiB when none is stored.
 */
public class TrafficLimitUtil {
    private static final long DEFAULT_MAX = 1024L * 1024 * 200;
    private static final TrafficLimitUtil INSTANCE = new TrafficLimitUtil();

    public static TrafficLimitUtil getInstance() {
        return INSTANCE;
    }

    public long getMax() {
        try {
            return Long.parseLong(StringCacheUtil.getInstance().queryCache("flow_max", String.valueOf(DEFAULT_MAX)));
        } catch (NumberFormatException e) {
            return DEFAULT_MAX;
        }
    }
}
