/*
 * Identifies one channel's camera by model, name, firmware, build date and both MAC addresses.
 */
package com.aliyun.iot.ilop.herospeed.bean

data class NVRChannelBaseInfo (
    var channel: Int,
    var model: String,
    var cameraName: String,
    var firmwareVersion: String,
    var buildDate: String,
    var mac: String,
    var wirelessMac: String
)
