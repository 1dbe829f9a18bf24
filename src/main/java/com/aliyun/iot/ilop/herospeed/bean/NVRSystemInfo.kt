/*
 * Immutable holder for serial number, device type and software version strings.
 */
package com.aliyun.iot.ilop.herospeed.bean

data class NVRSystemInfo(
    val serialNo: String,
    val deviceType: String,
    val softwareVersion: String,
    val softwareDate: String
)
