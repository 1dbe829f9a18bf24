/*
 * Generic success-or-failure callback; onSuccess may throw JSONException back to its caller.
 */
package com.aliyun.iot.ilop.herospeed.net;

import org.json.JSONException;

public interface NVRSettingCallback2<T> {
    void onSuccess(T t) throws JSONException;
    void onFailed(String errorMessage);
}
