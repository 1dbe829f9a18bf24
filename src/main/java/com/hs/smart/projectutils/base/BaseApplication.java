package com.hs.smart.projectutils.base;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.hs.smart.projectutils.net.LongSeNetClient;

import java.io.InputStream;

/**
 * The app's Application base: an Aliyun AApplication, reachable from the shared modules through
 * getInstance() once onCreate has run. Images are fetched over the own OkHttp client, so they reach the own
 * servers as its requests do.
 */
public class BaseApplication extends AApplication {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(LongSeNetClient.getOkHttpClient()));
    }
}
