package com.aliyun.iot.ilop.herospeed.page.message

/**
 * 按当前的视频类型查询Lv设备的消息列表
 */
suspend fun DeviceMessageListViewModel.loadLvDeviceMessages(
    iotIds: List<String>,
    startTimeInMs: Long,
    endTimeInMs: Long
) = queryLvDeviceMessageListSync(
    iotIds = iotIds,
    startTimeInMs = startTimeInMs,
    endTimeInMs = endTimeInMs,
    eventType = mCurrentLvCardVideoType
)
