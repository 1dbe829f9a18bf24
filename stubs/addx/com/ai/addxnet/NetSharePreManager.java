/*
 * Stand-in for the addx SDK's com.ai.addxnet.NetSharePreManager: not the real SDK, only the members the
 * app calls. The cloud address the client talks to (ApiClient's host).
 */
package com.ai.addxnet;

import android.content.Context;

public class NetSharePreManager {
    private static final NetSharePreManager INSTANCE = new NetSharePreManager();

    public static NetSharePreManager getInstance(Context context) {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return ApiClient.getInstance().getApiHost();
    }
}
