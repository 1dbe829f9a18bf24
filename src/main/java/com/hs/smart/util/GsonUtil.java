/*
 * Keeps one shared Gson for compact JSON and a pretty-printing Gson built on first use, and
 * converts objects to and from JSON through them.
 */
package com.hs.smart.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson gson = new GsonBuilder().create();
    private static Gson formatGson;

    public static Gson getGson() {
        return gson;
    }

    public static Gson getFormatGson() {
        // Built only on the first call; later calls reuse the same instance.
        if (formatGson == null) {
            formatGson = new GsonBuilder().setPrettyPrinting().create();
        }
        return formatGson;
    }

    public static String objToJson(Object o) {
        return gson.toJson(o);
    }

    public static String objToFormatJson(Object o) {
        return getFormatGson().toJson(o);
    }

    public static <T> T jsonToObject(String json, Class<T> t) {
        return gson.fromJson(json, t);
    }

    /**
     * Takes a reflected Type, such as a parameterized List, which the Class overload cannot
     * express.
     */
    public static <T> T jsonToObject(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
