/*
 * Stand-in for the Aliyun Link SDK's ProvisionConfigParams (device provisioning options): not the
 * real SDK.
 */
package com.aliyun.alink.business.devicecenter.api.config;

public class ProvisionConfigParams {
    public boolean enableGlobalCloudToken;
}
