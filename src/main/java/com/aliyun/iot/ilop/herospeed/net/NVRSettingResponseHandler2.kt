/*
 * Decodes one NVR reply and reports the outcome on the main thread. A reply whose inner code is 0
 * passes its inner data as JSON text to jsonParseCallback. Any other code, or any exception while
 * decoding, goes to onFailure. In every case the finally block removes the handler from
 * NVRSettingRequestManager, so a later reply with the same number finds no entry.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.ai.addxbase.R
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.bean.NVRHttpSDKParamData
import com.aliyun.iot.ilop.herospeed.bean.NVRHttpSDKParamWrapper
import com.aliyun.iotx.linkvisual.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.hs.smart.a4xlib.utils.MainHandler

data class NVRSettingResponseHandler2(
    val requestNo: Int,
    val url: String,
    val action: String,
    val jsonParseCallback: (json: String) -> Unit,
    val onFailure: (message: String?) -> Unit
) {

    /**
     * The requestNo parameter, not the property, is the key used for removal in the finally block.
     */
    fun parseJson(requestNo: Int, json: String) {
        try {
            // The TypeToken keeps the nested generic arguments so Gson can build the wrapper. The
            // inner data stays a JsonElement so it can be turned back into JSON text.
            val type = object : TypeToken<NVRHttpSDKParamWrapper<NVRHttpSDKParamData<JsonElement?>>>() {}.type
            var nvrHttpSDKParamWrapper = Gson().fromJson<NVRHttpSDKParamWrapper<NVRHttpSDKParamData<JsonElement?>>>(json, type)

            // Success requires a non-null code equal to 0. A missing code falls through to the
            // failure branch.
            if (nvrHttpSDKParamWrapper?.httpSDKParam?.data?.code != null && nvrHttpSDKParamWrapper.httpSDKParam.data!!.code == 0) {
                LogUtils.d("NVR响应:" + "\"" + nvrHttpSDKParamWrapper.httpSDKParam.url + "\" -> " + "" + nvrHttpSDKParamWrapper.httpSDKParam.data!!.data)
                //请求成功
                var jsonValue = nvrHttpSDKParamWrapper.httpSDKParam.data!!.data?.toString()
                // Inner data that is null reaches the callback as an empty string.
                MainHandler.getInstance().post { jsonParseCallback.invoke(jsonValue ?: "") }
            }
            else {
                LogUtils.d("NVR响应 -> " + nvrHttpSDKParamWrapper?.httpSDKParam?.url + " -> " + nvrHttpSDKParamWrapper?.httpSDKParam?.data?.code)
                //请求失败
                val errorMsg = when(nvrHttpSDKParamWrapper.httpSDKParam?.data?.code){
                    // Only 3007 and 3006 get their own strings. Another code, such as 5, gives the
                    // network_error text followed by ":(5)", and a null code gives ":(-1)".
                    3007 -> HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.user_exit)
                    3006 -> HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.old_pwd_error)
                    else -> HSApplication.getInstance().getString(R.string.network_error) + ":(${nvrHttpSDKParamWrapper.httpSDKParam?.data?.code ?: -1})"
                }
                MainHandler.getInstance()
                    .post { onFailure.invoke(errorMsg) }
            }
        } catch (e: Exception) {
            LogUtils.e("解析出错：json->"+json+" 报错信息->"+e.message)
            // Decoding errors reach onFailure with a null message rather than text.
            MainHandler.getInstance().post { onFailure.invoke(null) }
        } finally {
            // This runs after success, failure or an exception.
            NVRSettingRequestManager.removeRequestCallback(requestNo)
        }
    }
}
