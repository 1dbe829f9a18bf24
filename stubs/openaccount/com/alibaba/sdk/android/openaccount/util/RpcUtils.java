/*
 * Stand-in for the Alibaba OpenAccount SDK's RPC: not the real service. No OpenAccount server is
 * reachable here; every call answers that the service is unavailable.
 */
package com.alibaba.sdk.android.openaccount.util;

import com.alibaba.sdk.android.openaccount.model.Result;

import org.json.JSONObject;

import java.util.Map;

public final class RpcUtils {
    public static final int SERVICE_UNAVAILABLE = 10019;

    private RpcUtils() {
    }

    public static Result<JSONObject> invokeWithRiskControlInfo(String api, Map<String, Object> params, String target) {
        return Result.result(SERVICE_UNAVAILABLE, "OpenAccount service unavailable: " + api);
    }
}
