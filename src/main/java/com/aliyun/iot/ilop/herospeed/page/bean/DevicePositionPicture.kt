package com.aliyun.iot.ilop.herospeed.page.bean

/*
 * @description: 设备实况图片
 */
data class DevicePositionPicture(val iotId: String,
                                 val pictureId: String,
                                 val pictureUrl: String,
                                 val pictureTimeUTC: String,
                                 val thumbUrl: String,
                                 val pictureTime: String)
