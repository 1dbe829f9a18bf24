/*
 * Unlike NVRUpdateInfo, enableAutoCheck is a nullable String and only newfirmware must be given.
 */
package com.aliyun.iot.ilop.herospeed.bean

data class NVRUpgradeInfo(
    val enableAutoCheck: String? = null,
    val currentfirmware: String ? = null,
    val newfirmware: String
)
