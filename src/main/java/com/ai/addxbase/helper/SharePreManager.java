/*
 * Wraps one private SharedPreferences file, opened once through the application context, with
 * typed getters and setters. The Wi-Fi list is stored as a single Gson JSON array string. Each
 * change reads the whole list, edits it, and writes it back with apply.
 */
package com.ai.addxbase.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.addx.model.WiFiBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The addx screens' small settings (SharedPreferences): the Wi-Fi networks remembered for binding
 * (newest first, one per name), whether to remember them, and whether the package guide was seen.
 */
public class SharePreManager {
    private static final String PREFS = "addx_share_pre";
    private static final String KEY_WIFI_LIST = "saved_wifi_list";
    private static final String KEY_SAVE_WIFI = "should_save_wifi";
    private static final String KEY_FIRST_OPEN_PACKAGE = "first_open_package";
    private static SharePreManager instance;

    private final SharedPreferences prefs;

    private SharePreManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context decides the prefs; later contexts are ignored.
     */
    public static synchronized SharePreManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreManager(context);
        }
        return instance;
    }

    public boolean shouldSaveWifi() {
        // Defaults to true, so networks are remembered until this is turned off.
        return prefs.getBoolean(KEY_SAVE_WIFI, true);
    }

    public void setShouldSaveWifi(boolean save) {
        prefs.edit().putBoolean(KEY_SAVE_WIFI, save).apply();
    }

    public List<WiFiBean> getSavedWifiList() {
        String json = prefs.getString(KEY_WIFI_LIST, null);
        // When nothing is stored yet, the result is an empty list that can still be changed.
        if (json == null) {
            return new ArrayList<>();
        }
        List<WiFiBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<WiFiBean>>() {}.getType());
        // Gson returns null for a stored "null", and that is read as an empty list.
        return list == null ? new ArrayList<>() : list;
    }

    /** Remembers the network (in place of one of the same name), or forgets it when delete. */
    public void saveOrDeleteWifi(WiFiBean wifi, boolean delete) {
        List<WiFiBean> list = getSavedWifiList();
        // Walks from the end so that removing an entry does not skip the next one. Every entry
        // with the same name is removed, and entries without a name are kept.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).ssid != null && list.get(i).ssid.equals(wifi.ssid)) {
                list.remove(i);
            }
        }
        if (!delete) {
            // Adding at index 0 keeps the newest network first.
            list.add(0, wifi);
        }
        prefs.edit().putString(KEY_WIFI_LIST, new Gson().toJson(list)).apply();
    }

    public boolean getFirstOpenPackage() {
        // False until setFirstOpenPackage(true) is called.
        return prefs.getBoolean(KEY_FIRST_OPEN_PACKAGE, false);
    }

    public void setFirstOpenPackage(boolean opened) {
        prefs.edit().putBoolean(KEY_FIRST_OPEN_PACKAGE, opened).apply();
    }
}
