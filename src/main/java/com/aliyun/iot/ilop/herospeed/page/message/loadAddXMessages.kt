package com.aliyun.iot.ilop.herospeed.page.message

/**
 * 按当前页码查询AddX设备的消息列表
 */
suspend fun DeviceMessageListViewModel.loadAddXMessages(
    iotIds: List<String>,
    startTimeInMs: Long,
    endTimeInMs: Long
) = queryAddXDeviceMessageListSync(iotIds, startTimeInMs, endTimeInMs, mAddXMessagePageIndex)
