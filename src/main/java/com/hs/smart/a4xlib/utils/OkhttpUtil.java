package com.hs.smart.a4xlib.utils;

import okhttp3.OkHttpClient;

/** Holds the OkHttp client a manager makes its HTTP calls with. */
public class OkhttpUtil {
    private final OkHttpClient client;

    public OkhttpUtil(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
