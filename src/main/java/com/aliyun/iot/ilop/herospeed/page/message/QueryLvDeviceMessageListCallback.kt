/*
 * Parses one page of Lv device messages and resumes the waiting coroutine with it, storing the
 * view model's paging token on the way. Messages with an empty extParam are dropped, and the rest
 * get extParam parsed into extP. A failed request posts an error text for the UI and resumes with
 * an empty list, as does an empty response.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.text.TextUtils
import com.ai.addxbase.R
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.http.NetCall
import com.aliyun.iot.ilop.herospeed.page.bean.LvMessageBeanListWrapper
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class QueryLvDeviceMessageListCallback(
    private val continuation: Continuation<List<MessageBean>>,
    private val model: DeviceMessageListViewModel,
    private val maxResults: Int
) : NetCall {
    override fun success(data: String?) {
        if (TextUtils.isEmpty(data)) {
            continuation.resume(ArrayList())
        } else {
            val lvMessageBeanListWrapper =
                GsonUtil.jsonToObject(data, LvMessageBeanListWrapper::class.java)
            model.mNextLvMessageToken = lvMessageBeanListWrapper.nextToken
            val msgSize = lvMessageBeanListWrapper.data?.size ?: 0
            LogUtils.d("LV消息列表 size:$msgSize ：$data")
            // A page shorter than maxResults is treated as the last one. For example, with
            // maxResults 20 and 12 items, the token just stored is replaced by Int.MIN_VALUE.
            if (msgSize < maxResults) {
                LogUtils.d("-----LV消息加载完毕-----")
                model.mNextLvMessageToken = Int.MIN_VALUE
            }
            lvMessageBeanListWrapper.data?.let { messageListItemWrapper ->
                val itr: MutableIterator<MessageBean> = messageListItemWrapper.iterator()
                while (itr.hasNext()) {
                    val item = itr.next()
                    if (TextUtils.isEmpty(item.extData.extParam)) {
                        itr.remove()
                    } else {
                        item.extData.extP = GsonUtil.jsonToObject(
                            item.extData.extParam,
                            MessageBean.ExtParam::class.java
                        ) // 解析extParam
                    }
                }
            }
            // A null data list still resumes the coroutine, with an empty list.
            continuation.resume(lvMessageBeanListWrapper.data ?: ArrayList())
        }
    }

    override fun failed(error: String?) {
        LogUtils.e(error)
        // Falls back to the generic network error string when no error text is given.
        model.mNetErrorMD.postValue(
            error ?: HSApplication.getInstance().getString(R.string.network_error)
        )
        continuation.resume(ArrayList())
    }
}
