/*
 * Sends one asynchronous GET per httpRequest call through the instance's OkHttp client and reports
 * the outcome to an ApiCallback. Transport errors go to onFailure, the body text of 2xx answers
 * goes to onSuccess, and the code and body of other statuses go to onError.
 */
package com.fenlenia.lsapp.bitdogbro.wxapi;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests of the WeChat sign-in flow (token, token check, token refresh); the answer body
 * goes to the callback.
 */
public class WeChatLoginHttpUtils {

    private final OkHttpClient client = new OkHttpClient();

    public interface ApiCallback<T> {
        void onSuccess(T response);

        void onError(int errorCode, String message);

        void onFailure(IOException e);
    }

    public void httpRequest(String url, final ApiCallback<String> callback) {
        // enqueue returns at once, and OkHttp runs the callbacks on its own worker thread, not the
        // caller's.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A missing body becomes an empty string; string() reads the whole body into
                // memory.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(response.code(), body);
                }
            }
        });
    }
}
