/*
 * Turns a callback-style picture query into a coroutine result, which is the URL of the first
 * picture in the parsed response.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.aliyun.iot.ilop.herospeed.http.NetCall
import com.aliyun.iot.ilop.herospeed.page.bean.LvMessagePictureListWrapper
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONException

class LvMessagePictureUrlCallback(private val continuation: Continuation<String>
) : NetCall {
    override fun success(data: String) {
        try {
            val listWrapper = GsonUtil.jsonToObject(
                data,
                LvMessagePictureListWrapper::class.java
            )
            // A null wrapper or an empty picture list resumes with an empty string. A JSON parse
            // error and a failed request do the same, so each handled path resumes the coroutine
            // once.
            if (listWrapper?.pictureList.isNullOrEmpty()) {
                continuation.resume("")
                return
            }
            continuation.resume(listWrapper!!.pictureList[0].picUrl)
        } catch (e: JSONException) {
            LogUtils.e(e)
            continuation.resume("")
        }
    }

    override fun failed(error: String) {
        LogUtils.e(error)
        continuation.resume("")
    }

}
