/*
 * A singleton key/value cache held in one SharedPreferences file. init must run before any other
 * call, because every method uses mPreferences, which stays null until then. An expiry is kept as
 * a second entry, key + "#expire", holding an absolute time in ms. Expired values are removed only
 * when queryCache reads them.
 */
package com.hs.smart.iotplayers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hs.smart.iotplayers.base.ICache;

import java.util.concurrent.TimeUnit;

/**
 * The player module's key/value store (flow statistics, the page a verification returns to...),
 * kept in SharedPreferences. Callers pass the key first and the value second. An entry added with a
 * time lasts that long; after it a query returns the default.
 */
public class StringCacheUtil implements ICache<String, String> {

    private static final String SP_NAME = "string_cache_util";
    private static final String EXPIRE_SUFFIX = "#expire";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StringCacheUtil instance;

    private SharedPreferences mPreferences;

    private StringCacheUtil() {
    }

    public static StringCacheUtil getInstance() {
        if (instance == null) {
            synchronized (StringCacheUtil.class) {
                if (instance == null) {
                    instance = new StringCacheUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context ctx) {
        if (ctx != null) {
            // Uses the application context, so the singleton does not keep an Activity alive. A
            // null ctx leaves mPreferences unset.
            mPreferences = ctx.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    @Override
    public boolean addCache(String key, String value) {
        // Removing the expiry entry stops an earlier timed add from expiring this untimed value.
        // commit writes synchronously and returns whether it succeeded.
        return mPreferences.edit().putString(key, value).remove(key + EXPIRE_SUFFIX).commit();
    }

    @Override
    public boolean addCache(String key, String value, long time, TimeUnit timeUnit) {
        // For example, time 2 with HOURS at now T stores T + 7,200,000 as the expiry.
        long expireAt = System.currentTimeMillis() + timeUnit.toMillis(time);
        return mPreferences.edit().putString(key, value).putLong(key + EXPIRE_SUFFIX, expireAt).commit();
    }

    @Override
    public String queryCache(String key, String defaultValue) {
        long expireAt = mPreferences.getLong(key + EXPIRE_SUFFIX, 0);
        // An expiry of 0 means none was set. An expired entry is deleted as it is read, and the
        // default is returned.
        if (expireAt != 0 && expireAt < System.currentTimeMillis()) {
            delCache(key);
            return defaultValue;
        }
        return mPreferences.getString(key, defaultValue);
    }

    @Override
    public boolean delCache(String key) {
        return mPreferences.edit().remove(key).remove(key + EXPIRE_SUFFIX).commit();
    }

    @Override
    public boolean changeCache(String key, String value) {
        return addCache(key, value);
    }

    @Override
    public boolean changeCache(String key, String value, long time, TimeUnit timeUnit) {
        return addCache(key, value, time, timeUnit);
    }
}
