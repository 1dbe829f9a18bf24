/*
 * Reads a camera answer from its JSON, with defaults for missing fields, so APSocketManager can
 * match it by id and test its code.
 */
package com.ai.addxbase.bluetooth.response;

import org.json.JSONObject;

/** The camera's answer to a command: {"id", "code" (0 success), "msg", "data"}. */
public class BaseResponseData {
    public final int id;
    public final int code;
    public final String msg;
    public final JSONObject data;

    public BaseResponseData(JSONObject json) {
        // A missing id or code becomes -1. Such an answer matches no command, because ids start at
        // 1, and it is not a success. A missing data becomes an empty object, never null.
        id = json.optInt("id", -1);
        code = json.optInt("code", -1);
        msg = json.optString("msg");
        JSONObject d = json.optJSONObject("data");
        data = d == null ? new JSONObject() : d;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
