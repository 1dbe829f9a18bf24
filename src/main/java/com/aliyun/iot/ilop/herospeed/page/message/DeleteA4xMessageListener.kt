package com.aliyun.iot.ilop.herospeed.page.message

import com.ai.addx.model.request.DeleteRecordResponse
import com.ai.addxbase.IDeviceClient
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.hs.smart.iotplayers.R
import com.hs.smart.projectutils.log.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes with the messages treated as deleted. On a partial failure, the records that failed are
 * removed from the list first. A request that fails outright, with no body, returns an empty list,
 * as nothing is known deleted. The caller marks every returned message as deleted.
 */
class DeleteA4xMessageListener(
    private val continuation: Continuation<List<MessageBean>>,
    private val a4XMessageList: MutableList<MessageBean>
) :
    IDeviceClient.ResultListener<DeleteRecordResponse.DataBean?> {

        override fun onResult(responseMessage: IDeviceClient.ResponseMessage, data: DeleteRecordResponse.DataBean?) {
        // Full success needs code 0, a body, and an empty failed-trace list. Anything else takes
        // the error path and shows the toast.
        if (responseMessage.responseCode == 0 && data != null && data.failedTraceIdList?.size == 0) {
            LogUtils.d("删除积加消息全部成功")
            continuation.resume(a4XMessageList)
        } else {
            LogUtils.d("删除积加消息出错:" + responseMessage.responseMessage + " 错误列表数：" + (data?.failedTraceIdList?.size ?: 0))
            ToastUtils.showToast(
                HSApplication.getInstance(),
                HSApplication.getInstance().getString(R.string.delete_message_error),
                0
            )
            //移除未删除成功的记录
            data?.failedTraceIdList?.let { failedTraceIdList ->
                val iterator = a4XMessageList.iterator()
                while (iterator.hasNext()) {
                    val messageBean = iterator.next()
                    val traceIdIterator = failedTraceIdList.iterator()
                    while (traceIdIterator.hasNext()) {
                        val traceId = traceIdIterator.next()
                        if (messageBean.recordBean.traceId == traceId) {
                            // Each failed trace id is consumed after its first match, so it
                            // removes at most one message. For example, two failed ids and five
                            // messages leave three messages.
                            iterator.remove() // 从列表中移除
                            traceIdIterator.remove() // 从错误列表中移除
                            break // 跳出内层循环，继续处理下一个消息
                        }
                    }
                }
            }
            continuation.resume(if (data == null) emptyList() else a4XMessageList)
        }
    }
}
