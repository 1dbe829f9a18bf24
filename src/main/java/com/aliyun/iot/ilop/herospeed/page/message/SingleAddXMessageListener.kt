/*
 * readSingleAddXMessage uses this as the callback for setVideoViewedInfo. onResult is empty, so a
 * failed request changes no local state.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.ai.addxbase.IDeviceClient

/**
 * AddX单条消息已读的回调，结果不做处理。
 */
class SingleAddXMessageListener : IDeviceClient.ResultListener<Any> {
    override fun onResult(
        responseMessage: IDeviceClient.ResponseMessage,
        result: Any?
    ) {
    }
}
