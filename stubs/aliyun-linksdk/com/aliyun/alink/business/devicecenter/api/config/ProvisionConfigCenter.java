/*
 * Stand-in for the Aliyun Link SDK's ProvisionConfigCenter: not the real SDK; it keeps the
 * provisioning options that device setup reads.
 */
package com.aliyun.alink.business.devicecenter.api.config;

public final class ProvisionConfigCenter {
    private static final ProvisionConfigCenter INSTANCE = new ProvisionConfigCenter();
    private volatile ProvisionConfigParams params = new ProvisionConfigParams();

    public static ProvisionConfigCenter getInstance() {
        return INSTANCE;
    }

    public void setProvisionConfiguration(ProvisionConfigParams params) {
        this.params = params;
    }

    public ProvisionConfigParams getProvisionConfiguration() {
        return params;
    }
}
