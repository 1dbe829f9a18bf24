/*
 * Converts objects to and from JSON through one shared Gson instance, which is thread-safe and
 * reused by every call.
 */
package com.fenlenia.lsplat.basepush.utils;

import com.google.gson.Gson;

/**
 * Gson conversion of push data.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
