/*
 * Stand-in for the Aliyun IoT SDK's BundleManager: not the real SDK. Reads the app's page routes from
 * the asset "page.conf" (JSON: {"navigationConfigures":[{navigationCode, navigationIntentUrl,
 * navigationIntentAction, navigationIntentCategory}]}) and hands them to the callback; with no such
 * asset the callback gets null.
 */
package com.aliyun.iot.aep.sdk.framework.bundle;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public final class BundleManager {

    public interface IBundleRegisterCallback {
        void onBundleRegister(Application application, PageConfigure configure);
    }

    private BundleManager() {
    }

    public static void init(Application application, IBundleRegisterCallback callback) {
        PageConfigure configure = null;
        try (InputStream in = application.getAssets().open("page.conf"); Scanner s = new Scanner(in, "UTF-8")) {
            JSONArray list = new JSONObject(s.useDelimiter("\\A").next()).optJSONArray("navigationConfigures");
            configure = new PageConfigure();
            configure.navigationConfigures = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                PageConfigure.NavigationConfigure n = new PageConfigure.NavigationConfigure();
                n.navigationCode = o.optString("navigationCode", null);
                n.navigationIntentUrl = o.optString("navigationIntentUrl", null);
                n.navigationIntentAction = o.optString("navigationIntentAction", null);
                n.navigationIntentCategory = o.optString("navigationIntentCategory", null);
                configure.navigationConfigures.add(n);
            }
        } catch (Exception ignored) {
            // no page.conf: no routes
        }
        callback.onBundleRegister(application, configure);
    }
}
