/*
 * Sends a file to a server as a multipart form POST through one shared OkHttp client. Whatever
 * happens, it reports only a yes or no, together with the file's name, to the caller's callback.
 */
package com.ai.addxbase;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** HTTP helpers of the addx code. */
public class OkhttpUtils {
    /**
     * One client for every upload, so calls share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface UploadCallback {
        /** ret: the server answered 2xx. */
        void onResult(Boolean ret, String fileName);
    }

    /**
     * Posts the bytes as a multipart file part "file" named fileName, with params as form fields;
     * answers once on a background thread.
     */
    public static void upload(String url, String mimeType, String fileName, byte[] bytes, UploadCallback callback,
                              Map<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(bytes, MediaType.parse(mimeType)));
        // With null params the body holds only the file part.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        Request request;
        // If the URL cannot be parsed, Request.Builder.url throws IllegalArgumentException. The
        // callback then answers false at once, on the caller's own thread.
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            callback.onResult(false, fileName);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancelled calls are reported the same way as a non-2xx reply.
                callback.onResult(false, fileName);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read before close, because close hands the connection back to the
                // pool. The body is never read.
                boolean ok = response.isSuccessful();
                response.close();
                callback.onResult(ok, fileName);
            }
        });
    }
}
