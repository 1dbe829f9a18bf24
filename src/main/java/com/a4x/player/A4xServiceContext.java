/*
 * Holds the settings given at SDK start (app info, service node address, token and Android
 * context) in one lazily built singleton that other classes read through its getters. initialize
 * overwrites all four values, so a second call replaces the earlier ones.
 */
package com.a4x.player;

import android.content.Context;

import com.a4x.player.internal.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class A4xServiceContext {

    private static volatile A4xServiceContext mServiceContext = null;

    private String mToken = "";
    private AppInfo mApp = null;
    private String mNodeUrl = "";
    private Context mContext = null;

    private final String TAG = "A4xServiceContext";

    private A4xServiceContext() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    static public A4xServiceContext instance() {
        if(mServiceContext == null) {
            synchronized (A4xServiceContext.class) {
                if(mServiceContext == null) {
                    mServiceContext = new A4xServiceContext();
                }
            }
        }

        return mServiceContext;
    }

    public String token() {
        return mToken;
    }


    public String nodeUrl() {
        return mNodeUrl;
    }

    public AppInfo getAppInfo() {
        return mApp;
    }

    public Context getContext() {
        return mContext;
    }

    public void initialize(Context context, AppInfo app, String url, String token){

        mApp = app;
        mContext = context;
        mToken = token;
        mNodeUrl = url;

        Logger.d(TAG, "====initialize, url=" + url);

    }

    /**
     * Describes the calling app. The constructor fills defaults that callers may overwrite and
     * leaves countryNo and apiVersion null.
     */
    static public class AppInfo {
        public String appName ;
        public int version ;
        public String versionName;
        public String bundle ;
        public String appType ;
        public int channelId ;
        // 商业代码
        public String tenantId;
        // 数据统计分析ID
        public String countlyId;
        // 国家代码
        public String countryNo;
        // 服务器API版本号
        public String apiVersion;
        // app语言，如：en, cn等
        public String language;

        public AppInfo() {
            appName = "VicoHome";
            version = 200700500;
            versionName = "2.7.5";
            bundle = "com.ai.vicoo";
            appType = "Android";
            channelId = 1000;
            tenantId = "guard";
            countlyId = "YOUR_COUNTLY_APP_ID";
            language = "en";
        }

        /**
         * Serialises eight of the fields; countryNo, apiVersion and language are not written. If a
         * put fails, the object is returned with the keys added before the failure.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("appName", appName);
                json.put("appType", appType);
                json.put("bundle", bundle);
                json.put("channelId", channelId);
                json.put("countlyId", countlyId);
                json.put("tenantId", tenantId);
                json.put("version", version);
                json.put("versionName", versionName);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }

    };

}
