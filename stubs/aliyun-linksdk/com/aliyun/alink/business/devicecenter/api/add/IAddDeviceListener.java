/*
 * Stand-in for the Aliyun IoT device-center (provisioning) SDK: not the real SDK, only the members the app
 * calls. Discovery and provisioning are walked through against the stand-in devices of
 * standin.devicecenter.Nearby.
 */
package com.aliyun.alink.business.devicecenter.api.add;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public interface IAddDeviceListener {
    void onPreCheck(boolean isReady, DCErrorCode errorCode);

    /** type 1: the SDK waits for the Wi-Fi credentials (AddDeviceBiz.toggleProvision). */
    void onProvisionPrepare(int type);

    void onProvisioning();

    void onProvisionStatus(ProvisionStatus provisionStatus);

    void onProvisionedResult(boolean isSuccess, DeviceInfo deviceInfo, DCErrorCode errorCode);
}
