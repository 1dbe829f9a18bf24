/*
 * Deletes messages from two sources at once, then drops the deleted ones from the shown list. Each
 * delete suspends until its listener resumes it, and only the messages it returns get hasDelete
 * set. The list is then filtered in place and posted back to the LiveData.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.deleteMessages(viewModel:DeviceMessageListViewModel, a4XMessageList: MutableList<MessageBean>, lvMessageList: List<MessageBean>) {
    // 使用async来并行执行删除操作
    val a4XDeferred =  if (a4XMessageList.isNotEmpty()) async { viewModel.deleteA4xMessageSync(a4XMessageList) } else null
    // An empty list starts no request, so its result stays null and none of its messages are
    // marked.
    val lvDeferred =  if (lvMessageList.isNotEmpty())  async { viewModel.deleteLvMessageSync(lvMessageList) } else null

    // 分别等待两个删除操作完成
    val deletedA4XMessages = a4XDeferred?.await()
    val deletedLvMessages = lvDeferred?.await()

    // 标记已删除的消息
    deletedA4XMessages?.forEach { message -> message.hasDelete = true }
    deletedLvMessages?.forEach { message -> message.hasDelete = true }
    viewModel.selectedMessageSize = 0
    // 更新UI
    viewModel.mTotalMessageListMD.value?.let { list ->
        val iterator = (list as MutableList<MessageBean>).iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.hasDelete) {
                iterator.remove() // 安全地移除元素
            }
        }
        viewModel.mTotalMessageListMD.postValue(list)
    }

}
