package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings (consent, gesture lock, language, do-not-disturb times...), kept in
 * SharedPreferences. init must run before the first read or write; each init binds the store of
 * the given context's application.
 */
public class StringCache {

    private static final String SP_NAME = "string_cache";

    private static volatile StringCache instance;

    private SharedPreferences mPreferences;

    private StringCache() {
    }

    public static StringCache getInstance() {
        if (instance == null) {
            synchronized (StringCache.class) {
                if (instance == null) {
                    instance = new StringCache();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            mPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public void addCache(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String queryCache(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void addToggleState(String key, boolean state) {
        mPreferences.edit().putBoolean(key, state).apply();
    }

    public boolean queryToggleState(String key) {
        return mPreferences.getBoolean(key, false);
    }
}
