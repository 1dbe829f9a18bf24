/*
 * Immutable holder of one integer type, which defaults to 0 when omitted.
 */
package com.aliyun.iot.ilop.herospeed.bean.param

data class NVRCapabilityParam(val type: Int = 0)
