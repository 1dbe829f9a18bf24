/*
 * Makes each tracker class through its no-argument constructor the first time it is asked for,
 * then returns that same instance; the lock keeps two threads from making two.
 */
package com.ai.addxvideo.track;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one tracker per area of the addx screens (settings, recording set-up...), made on first use.
 */
public class AddxTrack {
    private static final AddxTrack INSTANCE = new AddxTrack();

    private final Map<Class<?>, AddxTrackManager> managers = new HashMap<>();

    public static AddxTrack getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends AddxTrackManager> T getTrackInstance(Class<T> type) {
        AddxTrackManager manager = managers.get(type);
        if (manager == null) {
            try {
                manager = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Without a usable no-argument constructor this fails with the class name, and
                // nothing is cached, so the next call tries again.
                throw new IllegalArgumentException(type.getName(), e);
            }
            managers.put(type, manager);
        }
        return (T) manager;
    }
}
