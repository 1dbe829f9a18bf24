/*
 * Holds two mutable integer flags for security question and email support.
 */
package com.aliyun.iot.ilop.herospeed.bean

data class NVRSystemCapability(
    var supportSecurityQuestion: Int,
    var supportSecurityEmail: Int
)
