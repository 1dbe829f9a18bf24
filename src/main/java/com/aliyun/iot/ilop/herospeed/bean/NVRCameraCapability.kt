/*
 * Carries integer capability flags for an NVR camera: encoding, WDR and pet detection.
 */
package com.aliyun.iot.ilop.herospeed.bean

data class NVRCameraCapability (
    var supportEncode: Int,// 0，表示不支持（此时不会响应主子码流协商）；1，表示支持
    var supportWdr: Int,
    var supportPetDetection: Int
)
