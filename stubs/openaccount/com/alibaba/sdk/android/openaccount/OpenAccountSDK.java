/*
 * Stand-in for the Alibaba OpenAccount SDK's service lookup: not the real SDK. It hands out the
 * stand-in services by their class.
 */
package com.alibaba.sdk.android.openaccount;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OpenAccountSDK {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private OpenAccountSDK() {
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("No OpenAccount service " + t.getName(), e);
            }
        }));
    }
}
