/*
 * Wraps a single required channel number in an immutable data class.
 */
package com.aliyun.iot.ilop.herospeed.bean.param

data class NVRSurveillanceNotificationParam(val channel: Int)
