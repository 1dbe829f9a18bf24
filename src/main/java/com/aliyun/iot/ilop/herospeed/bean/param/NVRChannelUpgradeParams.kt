/*
 * Pairs a required channel number with a required newfirmware string; equality compares both
 * values.
 */
package com.aliyun.iot.ilop.herospeed.bean.param

data class NVRChannelUpgradeParams(val channel: Int, val newfirmware: String)
