/*
 * Stand-in for the Aliyun mobile SDK's security box: not the real SDK.
 */
package com.alibaba.sdk.android.ams.common.securitybox;

public interface SecurityBoxService {

    String getAppKey();

    String getMpsDeviceId();
}
