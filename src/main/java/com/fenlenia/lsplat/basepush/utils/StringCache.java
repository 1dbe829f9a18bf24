/*
 * Keeps string values in a private shared-preferences file for the push module, behind one lazily
 * created instance. init must first run with a non-null context; until then preferences is null
 * and both addCache and queryCache fail.
 */
package com.fenlenia.lsplat.basepush.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push module's small key-value store, kept in the app's shared preferences.
 */
public class StringCache {

    private static final String FILE_NAME = "basepush_string_cache";
    private static StringCache cache;
    private SharedPreferences preferences;

    public static synchronized StringCache getInstance() {
        if (cache == null) {
            cache = new StringCache();
        }
        return cache;
    }

    public void init(Context context) {
        // Only the first call with a non-null context takes effect. Later calls keep the existing
        // preferences. Using the application context keeps no activity alive.
        if (preferences == null && context != null) {
            preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public void addCache(String key, String value) {
        // apply writes to disk in the background, and the new value is readable at once.
        preferences.edit().putString(key, value).apply();
    }

    public String queryCache(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
