/*
 * Stand-in for the Aliyun IoT device-center (provisioning) SDK: not the real SDK, only the members the app
 * calls. Discovery and provisioning are walked through against the stand-in devices of
 * standin.devicecenter.Nearby.
 */
package com.aliyun.alink.business.devicecenter.api.add;

import java.util.HashMap;
import java.util.Map;

/** A step of provisioning: its code and the values it carries (code 100 carries the "appToken"). */
public class ProvisionStatus {
    private final int code;
    private final String message;
    private final Map<String, Object> extraParams = new HashMap<>();

    public ProvisionStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    @Override
    public String toString() {
        return "ProvisionStatus{" + code + ", " + message + ", " + extraParams + "}";
    }
}
