/*
 * Stand-in for the Alibaba OpenAccount SDK's OpenAccountUtils: not the real SDK.
 */
package com.alibaba.sdk.android.openaccount.util;

import org.json.JSONObject;

public final class OpenAccountUtils {
    private OpenAccountUtils() {
    }

    /** The login result inside an RPC answer's data. */
    public static JSONObject parseLoginSuccessResult(JSONObject data) {
        return data.optJSONObject("loginSuccessResult");
    }
}
