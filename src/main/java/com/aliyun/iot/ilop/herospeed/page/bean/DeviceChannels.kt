/*
 * Wraps a mutable IntArray of channel numbers in a data class.
 */
package com.aliyun.iot.ilop.herospeed.page.bean

data class DeviceChannels(var channelList: IntArray)
