/*
 * Stand-in for the Alibaba OpenAccount SDK's LoginCallback: not the real SDK.
 */
package com.alibaba.sdk.android.openaccount.callback;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public interface LoginCallback {
    void onSuccess(OpenAccountSession session);

    void onFailure(int code, String message);
}
