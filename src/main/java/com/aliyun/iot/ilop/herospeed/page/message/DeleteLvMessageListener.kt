/*
 * Turns a callback-style Lv delete request into a coroutine result. It resumes with the whole
 * given list on success, so every message in it gets marked deleted.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.aliyun.iot.ilop.herospeed.http.NetCall
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import com.hs.smart.projectutils.log.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DeleteLvMessageListener(
    private val continuation: Continuation<List<MessageBean>>,
    private val lvMessageList: List<MessageBean>
) : NetCall {
    override fun success(data: String) {
        LogUtils.d("删除Lv消息全部成功")
        continuation.resume(lvMessageList)
    }

    override fun failed(error: String) {
        LogUtils.d("删除Lv消息失败：$error")
        // An empty result means no Lv message gets marked deleted.
        continuation.resume(emptyList())
    }
}
