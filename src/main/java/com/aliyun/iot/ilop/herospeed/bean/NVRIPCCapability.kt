package com.aliyun.iot.ilop.herospeed.bean

/**
 * Capabilities of the camera behind one NVR channel; video.supportTalk 0 means the camera can't
 * talk back.
 */
data class NVRIPCCapability(var video: NVRIPCVideoCapability? = null)

data class NVRIPCVideoCapability(var supportTalk: Int? = null)
