/*
 * Stand-in for the Alibaba OpenAccount SDK's ConfigManager: not the real SDK; it keeps the bundle name.
 */
package com.alibaba.sdk.android.openaccount;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile String bundleName;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getBundleName() {
        return bundleName;
    }
}
