package com.aliyun.iot.ilop.herospeed.bean

import java.io.Serializable

/**
 * The NVR's disks, passed between the NVR setting screens in an intent.
 */
data class NVRDiskInfoWrapper(var diskInfo: List<NVRDiskInfo> = ArrayList()) : Serializable

/**
 * One disk of the NVR: its number, its status, its capacity and its free space (both in MB).
 */
data class NVRDiskInfo(
    var diskNo: Int = 0,
    var status: Int = 0,
    var capability: Int = 0,
    var freesSapce: Int = 0
) : Serializable
