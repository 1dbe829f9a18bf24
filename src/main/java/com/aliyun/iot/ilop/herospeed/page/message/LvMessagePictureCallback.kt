/*
 * Network callback that resumes a coroutine with the picture list parsed from a successful
 * response. It resumes with an empty list when parsing yields nothing, when parsing throws a
 * JSONException, or when the request fails.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.aliyun.iot.ilop.herospeed.http.NetCall
import com.aliyun.iot.ilop.herospeed.page.bean.LvMessagePictureListWrapper
import com.aliyun.iot.ilop.herospeed.page.bean.MessagePictureBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil
import org.json.JSONException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LvMessagePictureCallback(
    private val continuation: Continuation<List<MessagePictureBean>>
) : NetCall {
    override fun success(data: String) {
        try {
            val wrapper = GsonUtil.jsonToObject(data, LvMessagePictureListWrapper::class.java)
            // A null wrapper and a null or empty picture list both resume with an empty list, so
            // the caller gets a list, never null.
            if (wrapper == null || wrapper.pictureList.isNullOrEmpty()) {
                continuation.resume(listOf())
            } else {
                continuation.resume(wrapper.pictureList)
            }
        } catch (e: JSONException) {
            LogUtils.e(e)
            continuation.resume(listOf())
        }
    }

    override fun failed(error: String) {
        LogUtils.e(error)
        continuation.resume(arrayListOf())
    }
}
