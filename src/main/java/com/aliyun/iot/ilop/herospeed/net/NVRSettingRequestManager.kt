/*
 * Assigns request numbers, keeps one pending response handler per number, and sends each incoming
 * JSON reply to the handler stored under its number. Once a handler has parsed its reply, it
 * unregisters itself. The object also caches one NVRSettingController per iotId. A callback must
 * be registered with addRequestCallback before its reply reaches handleRequest, because replies
 * whose number has no entry are dropped.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.hs.smart.projectutils.log.LogUtils
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

object NVRSettingRequestManager {
    /**
     * The counter starts at the current epoch seconds, so if the clock reads 1700000000 the first
     * number issued is 1700000001.
     */
    private val mRequestNoGenerator = AtomicInteger((System.currentTimeMillis() / 1000L).toInt())
    private val mResponseHandlers: MutableMap<Int, NVRSettingResponseHandler2> =
        HashMap()
    private val nvrSettingControllerMap: MutableMap<String, NVRSettingController> = HashMap()

    fun getController(iotId: String): NVRSettingController {
        // The first lookup is unlocked; the second lookup, inside the lock, makes racing callers
        // for one iotId share a single new controller.
        return nvrSettingControllerMap[iotId] ?: synchronized(this) {
            nvrSettingControllerMap[iotId] ?: NVRSettingController(iotId).also {
                LogUtils.d("创建NVRSettingController : $iotId")
                nvrSettingControllerMap[iotId] = it
            }
        }
    }

    fun generateRequestNo(): Int {
        return mRequestNoGenerator.incrementAndGet()
    }

    fun addRequestCallback(
        requestNo: Int,
        url: String,
        action: String,
        jsonParseCallback: (json: String) -> Unit,
        onFailure: (message: String?) -> Unit
    ) {
        val nvrResponseHandler = NVRSettingResponseHandler2(
            requestNo,
            url,
            action,
            jsonParseCallback,
            onFailure
        )
        // A second registration under the same number replaces the earlier handler.
        mResponseHandlers[requestNo] = nvrResponseHandler
    }

    fun removeRequestCallback(requestNo: Int) {
        mResponseHandlers.remove(requestNo)
    }

    /**
     * A number that was never registered, or whose handler has already run, is ignored.
     */
    fun handleRequest(requestNo: Int, json: String) {
        val nvrSettingResponseHandler: NVRSettingResponseHandler2? = mResponseHandlers[requestNo]
        if (nvrSettingResponseHandler != null) {
            nvrSettingResponseHandler.parseJson(requestNo, json)
        }
    }
}
