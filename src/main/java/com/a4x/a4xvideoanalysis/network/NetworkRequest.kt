/*
 * Resolves a trace id into bird candidates enriched with Wikipedia text and thumbnails.
 * queryAiBirdItemByTraceId fetches candidates from the backend through requestBirdNameLocal, then
 * runs buildBirdItemRequest for every candidate concurrently, which in turn runs requestBirdIcon
 * and requestBirdDetail in parallel. Both lookups fill the companion's URL templates and pass the
 * response through request and parseWikiQueryData. Candidates without a description are dropped,
 * and the listener is invoked on the main dispatcher through callback.
 */
package com.a4x.a4xvideoanalysis.network

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.addx.common.utils.HttpUtils
import com.addx.common.utils.LogUtils
import com.ai.addx.model.request.TraceIdEntry
import com.ai.addx.model.response.AiBirdItem
import com.ai.addx.model.response.AiBirdSimilarResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.IDeviceClient
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.ScopeHelper
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxnet.ApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkRequest {




    /**
     * Performs a synchronous request and logs the URL with the raw response; the coroutine callers
     * here invoke it from the worker dispatcher.
     */
    fun request(url: String): String {
        val result = HttpUtils.getInstance().requestSync(url)
        LogUtils.d(TAG, "url $url   \n  result = $result")
        return result
    }

    /**
     * Returns the plain-text intro of the article titled name in the app's wiki language, retrying
     * with the English article titled enName when the first page has no extract; a thrown
     * exception is swallowed and ends in the failure log.
     */
    private fun requestBirdDetail(name: String, enName: String?): String? {

        // Example: language "de" and name "Amsel" fill %1$s with "de" and %2$s with "Amsel" in
        // BIRD_DETAIL.
        val url = String.format(BIRD_DETAIL, getWikiLangByDefaultLang(), name)
        val jsonStr = request(url)
        try {
            val firstChild = parseWikiQueryData(jsonStr)
            val birdDesc = firstChild?.getString("extract")
            if (birdDesc != null) {
                return birdDesc
            }

            // Without an English name there is no retry, and null is returned without logging.
            if (enName.isNullOrEmpty()) {
                return null
            }

            // 国际化信息匹配不到，使用英文匹配
            val urlEn = String.format(BIRD_DETAIL, "en", enName)
            val firstChildEn = parseWikiQueryData(request(urlEn))
            if (firstChildEn != null) {
                return firstChildEn.getString("extract")
            }
        } catch (e: Exception) {
        }
        // Reached when neither lookup yielded a page or an exception was thrown; only the first
        // response is logged.
        LogUtils.e(TAG, "requestBirdDetail failed : [[[[$name]]]]  url:$jsonStr")
        return null
    }

    /**
     * Returns the thumbnail source URL, or null when name is empty, no page parses, or the page
     * has no "thumbnail" object, in which case the chained call throws and the catch falls through
     * to the log.
     */
    private fun requestBirdIcon(name: String?): String? {
        if (name.isNullOrEmpty()) {
            return null
        }

        // 国际化icon匹配使用英文匹配
        val url = String.format(BIRD_ICON, "en", name)
        LogUtils.d(TAG, "bird icon url = $url")
        val jsonStr = request(url)
        try {
            val firstChild = parseWikiQueryData(jsonStr)
            if (firstChild != null) {
                return firstChild.getJSONObject("thumbnail").getString("source")
            }
        } catch (e: Exception) {
        }
        LogUtils.e(TAG, "requestBirdIcon failed : [[[[$name]]]]  url:$jsonStr")
        return null
    }


    /**
     * Returns null when the awaited response is null or its result code is non-zero; otherwise
     * returns its data, which may itself be null.
     */
    private suspend fun requestBirdNameLocal(traceId: String?): List<AiBirdItem>? {
        val post: AiBirdSimilarResponse =
            ApiClient.getInstance().querySimilarBird(TraceIdEntry(traceId)).let { GlobalSwap.await(it) }
                ?: return null
        if (post.result != 0) {
            return null
        }
        return post.data
    }

    // Fixed sample list for local testing
    private fun testRequestBirdNameLocal(): List<AiBirdItem> {
        val imageUrl =
            "https://th.bing.com/th/id/R.b7eacbc19dd38c80dce883ccae8a2789?rik=1OWH3CSbYFlAzg&riu=http%3a%2f%2fpic.ntimg.cn%2ffile%2f20150702%2f12529534_141645479000_2.jpg&ehk=GF1hhWiLBDvax%2fwtxORYnmiaGf4Av8WiYAc4tDfyHUs%3d&risl=&pid=ImgRaw&r=0"
        // Confidences descend from 0.6 to 0.1, and all five items share one image URL.
        val list = ArrayList<AiBirdItem>()
        val item = AiBirdItem()
        item.confidence = 0.6f
        item.stdName = "火烈鸟"
        item.imageUrl = imageUrl
        list.add(item)
        val item1 = AiBirdItem()
        item1.confidence = 0.43f
        item1.stdName = "麻雀"
        item1.imageUrl = imageUrl
        list.add(item1)
        val item2 = AiBirdItem()
        item2.confidence = 0.3f
        item2.stdName = "鹦鹉"
        item2.imageUrl = imageUrl
        list.add(item2)
        val item3 = AiBirdItem()
        item3.confidence = 0.2f
        item3.stdName = "白鹦鹉"
        item3.imageUrl = imageUrl
        list.add(item3)
        val item4 = AiBirdItem()
        item4.confidence = 0.1f
        item4.stdName = "黑麻雀"
        item4.imageUrl = imageUrl
        list.add(item4)
        return list
    }

    /**
     * Runs in a fresh MainScope on the worker dispatcher and returns a Cancelable for that job.
     * The listener gets code 0 with the filtered list, or -10000000 with null when the backend
     * gives nothing or an exception is thrown.
     */
    fun queryAiBirdItemByTraceId(
        traceId: String,
        listener: IDeviceClient.ResultListener<List<AiBirdItem>?>
    ): APSocketManager.Cancelable {
        val task = MainScope().launch(ScopeHelper.worker()) {
            try {
                val requestBirdList = withContext(ScopeHelper.worker()) {
                    requestBirdNameLocal(traceId)
                }
                LogUtils.d(TAG, "queryAiBirdItemByTraceId : " + requestBirdList?.size)
                if (requestBirdList == null) {
                    // callback launches a child of this coroutine, so cancelling the task before
                    // that child runs also drops the listener call.
                    callback(this, -10000000, null, listener)
                    return@launch
                }
                // One async per candidate; they run concurrently, and awaiting them in list order
                // keeps the backend's order in the result.
                val jobList = requestBirdList.map { birdItem ->
                    async {
                        buildBirdItemRequest(birdItem)
                    }
                }
                val birdList = mutableListOf<AiBirdItem>()
                jobList.forEach {
                    val birdItem = it.await()
                    // Example: of three candidates, one without matchName and one whose
                    // description lookup failed, only one item reaches the listener.
                    if (birdItem != null && !birdItem.wikiBirdDesc.isNullOrEmpty()) {
                        birdList.add(birdItem)
                    }
                }
                LogUtils.d(TAG, "bird list result \n ${JSON.toJSONString(birdList)}")
                callback(this, 0, birdList, listener)
            } catch (e: Exception) {
                callback(this, -10000000, null, listener)
            }
        }
        // Always reports true, even when the task has already finished.
        return APSocketManager.Cancelable {
            task.cancel("cancel request ai bird")
            true
        }
    }

    /**
     * Returns null for a candidate without matchName; otherwise it fetches the icon by enName and
     * the description by matchName in parallel and writes both into the input object, which it
     * then returns.
     */
    private suspend fun buildBirdItemRequest(birdItem: AiBirdItem): AiBirdItem? = withContext(ScopeHelper.worker()) {
        val birdName = birdItem.matchName
        if (birdName.isNullOrEmpty()) {
            return@withContext null
        }

        val birdIcon = async { requestBirdIcon(birdItem.enName) }
        val birdDesc = async { requestBirdDetail(birdName, birdItem.enName) }

        val birdDescRes = birdDesc.await()
        val birdIconRes = birdIcon.await()
        birdItem.wikiBirdIcon = birdIconRes
        birdItem.wikiBirdDesc = birdDescRes
        return@withContext birdItem
    }

    /**
     * Opens the article titled title in the app's wiki language through a VIEW intent;
     * startActivity throws if no app handles the URL.
     */
    fun toWikiBrower(context: Activity, title: String) {
        val intent = Intent("android.intent.action.VIEW")
        val url = String.format(BIRD_DETAIL_BROWER, getWikiLangByDefaultLang(), title)

        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    /**
     * Delivers the result on the main dispatcher inside scope, always with an empty message
     * string.
     */
    private fun callback(
        scope: CoroutineScope,
        code: Int,
        data: MutableList<AiBirdItem>?,
        listener: IDeviceClient.ResultListener<List<AiBirdItem>?>,
    ) {
        scope.launch(ScopeHelper.main()) {
            listener.onResult(IDeviceClient.ResponseMessage(code, ""), data)
        }
    }

    /**
     * Returns the first page object under query.pages, or null for empty input, malformed JSON,
     * missing keys or an empty pages map; the MediaWiki API keys pages by page id, so the first
     * entry is taken whatever its key.
     */
    private fun parseWikiQueryData(jsonWiki: String?): JSONObject? {
        if (jsonWiki.isNullOrEmpty()) {
            return null
        }
        return try {
            val jsonObj = JSON.parseObject(jsonWiki)
            val pages = jsonObj.getJSONObject("query").getJSONObject("pages")
            var childData: JSONObject? = null
            for (entry in pages.entries) {
                // Re-parses the entry's string form so a JSONObject comes back whatever type
                // fastjson gave the value.
                val childJsonStr = entry.value.toString()
                childData = JSON.parseObject(childJsonStr)
                break
            }
            childData
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Maps the saved locale to a Wikipedia subdomain: "tw" becomes "zh" and other codes pass
     * through, so "en" stays "en".
     */
    private fun getWikiLangByDefaultLang(): String {
        val local = LanguageUtils.getSupportLocalBySaveLocal()
        return if (local.language == "tw") "zh" else local.language
    }

    companion object {

        private const val TAG = "NetworkRequest"

        /** The Wikipedia of a language (%1$s); the "wikipedia.url" setting points the lookups at another server. */
        private val WIKIPEDIA get() = System.getProperty("wikipedia.url", "https://%1\$s.wikipedia.org")

        /**
         * These are getters, so each use rereads the property; %2$s takes the article title.
         */
        private val BIRD_DETAIL get() =
            "$WIKIPEDIA/w/api.php?format=json&action=query&prop=extracts&exlimit=max&explaintext&exintro&titles=%2\$s&redirects="
        private val BIRD_DETAIL_BROWER get() = "$WIKIPEDIA/wiki/%2\$s"
        private val BIRD_ICON get() =
            "$WIKIPEDIA/w/api.php?format=json&action=query&prop=pageimages&pithumbsize=300&exlimit=max&explaintext&exintro&titles=%2\$s&redirects="
        private const val BIRD_LANGUAGE_NAME =
            "https://en.wikipedia.org/w/api.php?action=query&titles=%1\$s&prop=langlinks&lllimit=500&format=json"


        /**
         * Created once on first access under a lock; get exposes it as a static method to Java
         * callers.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkRequest() }

        @JvmStatic
        fun get() = instance
    }
}
