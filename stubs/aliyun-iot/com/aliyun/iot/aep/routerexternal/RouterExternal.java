/*
 * Stand-in for the Aliyun IoT SDK's RouterExternal: not the real SDK. Keeps the native-page routes
 * (code -> URL, URL -> handler) and opens a URL through its handler.
 */
package com.aliyun.iot.aep.routerexternal;

import android.content.Context;
import android.os.Bundle;

import com.aliyun.iot.aep.component.router.IUrlHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RouterExternal {
    private static final RouterExternal INSTANCE = new RouterExternal();
    private final Map<String, String> codeUrls = new ConcurrentHashMap<>();
    private final Map<String, IUrlHandler> handlers = new ConcurrentHashMap<>();

    public static RouterExternal getInstance() {
        return INSTANCE;
    }

    public void registerNativeCodeUrl(String code, String url) {
        codeUrls.put(code, url);
    }

    public void registerNativePages(List<String> urls, IUrlHandler handler) {
        for (String url : urls) {
            handlers.put(url, handler);
        }
    }

    /** Opens a registered page by its URL or code; returns false when nothing handles it. */
    public boolean navigate(Context context, String urlOrCode, Bundle bundle) {
        String url = codeUrls.containsKey(urlOrCode) ? codeUrls.get(urlOrCode) : urlOrCode;
        IUrlHandler handler = handlers.get(url);
        if (handler == null) {
            return false;
        }
        handler.onUrlHandle(context, url, bundle, false, 0);
        return true;
    }
}
