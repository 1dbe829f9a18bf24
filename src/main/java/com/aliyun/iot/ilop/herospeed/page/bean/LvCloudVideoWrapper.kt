/*
 * Bundles a VideoInfo list with a next-valid flag and next begin time.
 */
package com.aliyun.iot.ilop.herospeed.page.bean

import com.hs.smart.iotplayers.bean.VideoInfo

data class LvCloudVideoWrapper(val recordFileList: List<VideoInfo>, val nextValid: Boolean, val nextBeginTime: Int)
