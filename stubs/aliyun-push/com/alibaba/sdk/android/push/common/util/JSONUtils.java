/*
 * Stand-in for the Aliyun mobile push SDK's JSON helper: not the real SDK. Flattens a JSON object's
 * top level into strings.
 */
package com.alibaba.sdk.android.push.common.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONUtils {

    public static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.isNull(key) ? null : json.optString(key));
        }
        return map;
    }
}
