package com.ai.addxbase.bluetooth.request;

import org.json.JSONException;
import org.json.JSONObject;

/** A command for the camera over its hotspot: its name and parameters, sent as JSON with an id. */
public class BaseRequestData {
    private final String cmd;
    protected final JSONObject params = new JSONObject();

    public BaseRequestData(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    protected void put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** {"id": id, "cmd": cmd, ...parameters} */
    public String toJson(int id) {
        try {
            JSONObject json = new JSONObject(params.toString());
            json.put("id", id);
            json.put("cmd", cmd);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
