/*
 * Immutable update status: an auto-check flag plus current and new firmware strings.
 */
package com.aliyun.iot.ilop.herospeed.bean

data class NVRUpdateInfo(
    val enableAutoCheck: Boolean,
    val currentfirmware: String,
    val newfirmware: String
)
