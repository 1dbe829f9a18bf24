package com.ai.addxbase.cache;

import java.util.concurrent.ConcurrentHashMap;

/** Values the addx screens keep in memory while the app runs, by key (lists shown again at once). */
public class CacheMemoryUtils {
    private static final CacheMemoryUtils INSTANCE = new CacheMemoryUtils();

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static CacheMemoryUtils getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object get(String key) {
        return values.get(key);
    }
}
