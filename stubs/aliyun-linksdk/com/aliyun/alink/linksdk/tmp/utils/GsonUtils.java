/*
 * Stand-in for the Aliyun link SDK's Gson helper (com.aliyun.alink.linksdk.tmp.utils.GsonUtils): not
 * the real SDK, only the members the app calls, handed on to Gson.
 */
package com.aliyun.alink.linksdk.tmp.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
