/*
 * Holds type, defaulting to 0, and a required channel; omitting type needs a named argument, e.g.
 * channel = 3.
 */
package com.aliyun.iot.ilop.herospeed.bean.param

data class NVRIPCCapabilityParam(val type: Int = 0, val channel: Int)
