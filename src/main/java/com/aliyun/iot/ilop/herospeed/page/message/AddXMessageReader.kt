/*
 * Collects MessageBean values and asks the view model to mark each one as viewed, but only if its
 * record is not yet viewed, sending one request per message.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将未读的AddX消息逐条标记为已读
 */
class AddXMessageReader(private val model: DeviceMessageListViewModel) : FlowCollector<MessageBean> {
    override suspend fun emit(value: MessageBean) {
        if (!value.recordBean.isViewed) {
            model.readSingleAddXMessage(value)
        }
    }
}
