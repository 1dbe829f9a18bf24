/*
 * Groups camera and system capability records, either of which may be null.
 */
package com.aliyun.iot.ilop.herospeed.bean

data class NVRCapability (
    var camera: NVRCameraCapability? = null,
    var system: NVRSystemCapability? = null
)
