/*
 * Stand-in for the Aliyun IoT device-center (provisioning) SDK: not the real SDK, only the members the app
 * calls. Discovery and provisioning are walked through against the stand-in devices of
 * standin.devicecenter.Nearby.
 */
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    /** Devices not yet on a network, showing their own soft-AP hotspot. */
    SOFT_AP_DEVICE,
    /** Devices already online on the phone's local network. */
    LOCAL_ONLINE_DEVICE
}
