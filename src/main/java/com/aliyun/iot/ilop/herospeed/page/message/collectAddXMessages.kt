/*
 * Feeds the messages in order through an AddXMessageReader, so each unviewed AddX message becomes
 * its own read request.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import kotlinx.coroutines.flow.asFlow

suspend fun DeviceMessageListViewModel.collectAddXMessages(messageList: List<MessageBean>) {
    messageList.asFlow().collect(AddXMessageReader(this))
}
