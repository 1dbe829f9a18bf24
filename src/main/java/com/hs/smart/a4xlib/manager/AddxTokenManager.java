/*
 * Keeps the current user's ADDX token and area, stored through AddxInfoSharePreference. Reads
 * refresh two in-memory maps keyed by user id from the stored token but return the value read
 * straight from storage. Saves write only to storage, so the maps catch up on the next read or
 * refresh. When AddxGlobalManager reports the library as off, each method does nothing or returns
 * an empty string or true.
 */
package com.hs.smart.a4xlib.manager;

import com.hs.smart.a4xlib.bean.UserTokenBean;
import com.hs.smart.a4xlib.utils.AddxInfoSharePreference;

import java.util.HashMap;

public class AddxTokenManager {
    private static AddxTokenManager manager;

    /**
     * These maps are static and shared by all instances; refreshCacheTokens clears them before
     * each put, so they hold at most one user id.
     */
    private static HashMap<String, String> tokenMaps = new HashMap<>();
    private static HashMap<String, String> areaMaps = new HashMap<>();

    public static AddxTokenManager getInstance() {
        if (manager == null) {
            synchronized (AddxTokenManager.class) {
                if (manager == null) {
                    manager = new AddxTokenManager();
                }
            }
        }

        return manager;
    }

    /**
     * Loads the stored token into the maps when the instance is created.
     */
    public AddxTokenManager() {
        refreshCacheTokens();
    }

    public static void refreshCacheTokens() {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }
        UserTokenBean userTokenBean = AddxInfoSharePreference.getInstance().getCurrToken();
        // Without a stored token, the maps keep whatever they already held.
        if (userTokenBean != null) {
            tokenMaps.clear();
            tokenMaps.put(userTokenBean.userId, userTokenBean.token);
            areaMaps.clear();
            areaMaps.put(userTokenBean.userId, userTokenBean.area);
        }
    }

    public String getCacheToken() {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return "";
        }
        try {
            // If no token is stored, getCurrToken yields null, the field access throws, and the
            // catch returns an empty string.
            refreshCacheTokens();
            return AddxInfoSharePreference.getInstance().getCurrToken().token;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getCacheArea() {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return "";
        }
        try {
            refreshCacheTokens();
            return AddxInfoSharePreference.getInstance().getCurrToken().area;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void saveCacheToken(String userId, String token, String area) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }
        // Writes to storage only; the maps pick up the new values on the next refresh.
        AddxInfoSharePreference.getInstance().saveUserToken(userId, token, area);
    }

    /**
     * Returns true when the library is off; otherwise it empties the maps and then returns
     * whatever the storage clear reports.
     */
    public boolean clearAllToken() {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return true;
        }
        tokenMaps.clear();
        areaMaps.clear();
        return AddxInfoSharePreference.getInstance().clearAllToken();
    }
}
