/*
 * Stand-in for the addx common library's com.addx.common.utils.HttpUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpUtils {
    private static final HttpUtils INSTANCE = new HttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /** GETs the URL on the calling thread; the body, or "" when the request fails. */
    public String requestSync(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
