/*
 * Loads, reads and deletes device messages from two sources and shows them as one list. LV
 * messages come from the HTTP message-center service, and AddX records come through ADDXDevice.
 * setDeviceBean picks the one source to query. queryMessageListSync runs the enabled request,
 * merges and sorts the results newest first, and posts them through mTotalMessageListMD. It then
 * starts picture lookups for LV items that are not in the shared cache. Paging state lives in
 * mNextLvMessageToken and mAddXMessagePageIndex, which refresh or resetPage reset.
 * mLoadingMessageList blocks a second query until the first has posted its list or found nothing.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.text.TextUtils
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.ai.addx.model.RecordBean
import com.ai.addxbase.ADDXDevice
import com.ai.addxbase.IDeviceClient
import com.ai.addxbase.VideoConfig
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl
import com.aliyun.iot.ilop.herospeed.http.IoTServerHttpUtils
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import com.aliyun.iot.ilop.herospeed.page.bean.MessagePictureBean
import com.fenlenia.lsapp.bitdogbro.BR
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceCaches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// 查询页面大小
const val PAGE_SIZE = 10

/**
 * Callback-based requests are wrapped in suspendCoroutine so they can be awaited. Each wrapper's
 * continuation must be resumed once by its listener, or the awaiting query never finishes.
 */
class DeviceMessageListViewModel : BaseViewModel()
{
    /**
     * Null until setDeviceBean is called. Until then, queryMessageListSync sends an empty iotId
     * list.
     */
    private var mDeviceBean: HomeBean.DeviceBean? = null

    // lv消息数据类型
    internal var mCurrentLvCardVideoType: Int = 0

    // 是否在加载消息
    internal var mLoadingMessageList = false

    // 是否处于编辑模式
    @Bindable
    var editMode: Boolean = false
        set(value)
        {
            field = value
            // Leaving edit mode resets the selection count to 0 through its own setter. Both
            // properties notify, selectedMessageSize first.
            if (!field) selectedMessageSize = 0
            notifyPropertyChanged(BR.editMode)
        }

    // 列表消息请求下一页标识
    internal var mNextLvMessageToken: Int = 0

    // 选中消息条数
    @Bindable
    var selectedMessageSize: Int = 0
        set(value)
        {
            field = value
            notifyPropertyChanged(BR.selectedMessageSize)
        }

    // 当前页，addx消息按页码分页查询
    internal var mAddXMessagePageIndex = 1

    // addx消息TAG
    private var mAddXCardVideoTag: List<String> = emptyList()

    // 消息已读状态改变
    var mReadMsgMD: MutableLiveData<Boolean> = MutableLiveData(false)

    // 消息列表
    var mTotalMessageListMD: MutableLiveData<List<MessageBean>> = MutableLiveData(ArrayList())

    // 是否请求LV消息
    var mRequestLvMessageList = true

    // 是否请求addx消息
    var mRequestAddXMessageList = true

    // 标题栏右侧图标点击事件
    var mTitleRightImgClick: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * 重置分页数，用来刷新列表
     */
    fun resetPage()
    {
        // Does the same reset as a refresh in queryMessageListSync. It also re-enables AddX paging
        // after the last page set the index to Int.MIN_VALUE.
        mAddXMessagePageIndex = 1;
        mNextLvMessageToken = 0;
    }

    fun getDeviceBean(): HomeBean.DeviceBean?
    {
        return mDeviceBean
    }

    fun setDeviceBean(deviceBean: HomeBean.DeviceBean)
    {
        mDeviceBean = deviceBean
        // Exactly one source is enabled: an isA4xData device queries only AddX records, and any
        // other device queries only LV messages.
        mRequestLvMessageList = !deviceBean.isA4xData
        mRequestAddXMessageList = deviceBean.isA4xData
    }

    /**
     * 查询一定时间范围内的消息
     * @param startTimeInMs 开始时间 单位是毫秒
     * @param endTimeInMs 结束时间 单位是毫秒
     * @param refresh 查询的数据是刷新的，将会清空缓存的数据
     * @param eventType lv 消息筛选类型
     * @param a4xEventTypeList addx 消息筛选tag
     */
    fun queryMessageListSync(startTimeInMs: Long,
                             endTimeInMs: Long,
                             refresh: Boolean = true,
                             eventType: Int? = mCurrentLvCardVideoType,
                             a4xEventTypeList: List<String>? = mAddXCardVideoTag)
    {
        // Re-entry guard: a call made while a query is in flight is dropped, not queued.
        // postTotalMessageList clears the flag, or the branch that found nothing does.
        if (mLoadingMessageList)
        {
            LogUtils.d("正在請求數據中")
            return
        }
        showLoading()
        mLoadingMessageList = true

        launchBackgroundSuspend {
            // The LiveData holds an ArrayList from the start. This block clears, fills and sorts
            // that same instance in place, then posts it again.
            val dataList = mTotalMessageListMD.value as MutableList<MessageBean>?
            if (refresh)
            {
                // 如果有缓存的数据将会清空
                dataList?.clear()

                // 刷新时重置分页索引
                mNextLvMessageToken = 0
                mAddXMessagePageIndex = 1
            }

            // 获取设备id
            val iotIds = mDeviceBean?.run {
                // An NVR contributes the iotId of each channel, in channel order. Any other device
                // contributes its own iotId.
                if (this.isNVRDevice())
                {
                    val list = ArrayList<String>()
                    channelList.asFlow().collect {
                        list.add(it.iotId)
                    }
                    list
                }
                else
                {
                    listOf(iotId)
                }
            } ?: emptyList()


            // A negative token skips the LV request. On refresh the token was just reset to 0, so
            // the request runs.
            val lvMessageListAsync = if (mRequestLvMessageList && mNextLvMessageToken >= 0)
            {
                // A non-null eventType replaces the stored filter. Passing null reuses
                // mCurrentLvCardVideoType from the previous query.
                eventType?.let {
                    mCurrentLvCardVideoType = eventType
                }
                async {
                    queryLvDeviceMessageListSync(iotIds = iotIds, startTimeInMs = startTimeInMs,
                        endTimeInMs = endTimeInMs, eventType = mCurrentLvCardVideoType)
                }
            }
            else
                null

            // After the last AddX page the index is Int.MIN_VALUE, so this check stays false until
            // a refresh or resetPage.
            val addXMessageListAsync = if (mRequestAddXMessageList && mAddXMessagePageIndex >= 0)
            {
                // A non-null tag list replaces mAddXCardVideoTag. queryAddXDeviceMessageListSync
                // reads that field directly, and an empty list means no tag filter.
                a4xEventTypeList?.let {
                    mAddXCardVideoTag = a4xEventTypeList
                }
                async { queryAddXDeviceMessageListSync(iotIds, startTimeInMs, endTimeInMs, mAddXMessagePageIndex) }
            }
            else
                null

            // Both requests start before either await, so they run at the same time. A disabled
            // source stays null and counts as 0 items.
            val lvMessageList = lvMessageListAsync?.await()
            val addXMessageList = addXMessageListAsync?.await()

            // A refresh always posts the list, even with no results, so the cleared list reaches
            // the screen. A load-more that returns 0 LV and 0 AddX items takes the else branch
            // instead.
            if ((lvMessageList?.size ?: 0) + (addXMessageList?.size ?: 0) > 0 || refresh)
            {
                dataList ?: return@launchBackgroundSuspend
                // Holds the LV messages with no cached picture URL. They are shown without a
                // picture and filled in later by fillNoPicMessages.
                val listIdList = ArrayList<MessageBean>()
                addXMessageList?.let {
                    dataList.addAll(it)
                }
                lvMessageList?.let {
                    for (item in it)
                    {
                        // An LV item without an eventId is skipped and not added to the list.
                        val eventId = item.extData.extP.eventId ?: continue
                        // 从缓存中取lv消息的图片地址
                        val pic = DeviceCaches.getInstance().mMessagePictureCache[eventId]
                        if (!TextUtils.isEmpty(pic))
                        {
                            item.setPicUrl(pic)
                        }
                        else
                        {
                            listIdList.add(item)
                        }
                        dataList.add(item)
                    }
                }

                // 重新排序
                dataList.sortWith { p0, p1 -> p1.beginTimeInMs.compareTo(p0.beginTimeInMs) }
                // The list was just sorted by beginTimeInMs in descending order across both
                // sources. It is posted on Main, and postTotalMessageList also clears
                // mLoadingMessageList.
                launch(Dispatchers.Main) {
                    this@DeviceMessageListViewModel.postTotalMessageList(dataList)
                }
                // lv消息图片id填充
                launch(Dispatchers.Unconfined) {
                    // Picture lookup runs in its own coroutine so the list can be shown before
                    // pictures arrive. fillNoPicMessages dismisses loading when done, even when no
                    // item needs a picture.
                    fillNoPicMessages(this@DeviceMessageListViewModel, listIdList)
                }
            }
            else
            {
                // A load-more with nothing new does no repost. It only ends loading so the next
                // query is accepted.
                dismissLoading()
                mLoadingMessageList = false
            }
        }
    }

    /**
     * 查询lv的消息列表
     * @param maxResults 一次请求最大的条数 目前默认和追加传一样的数值。 一般来说，1页展示10条数据
     * @param eventType 表示粗筛的类型，大于0时才会作为筛选条件
     */
    internal suspend fun queryLvDeviceMessageListSync(
        type: String = "MESSAGE",
        iotIds: List<String>? = null,
        startTimeInMs: Long, endTimeInMs: Long,
        eventType: Int, maxResults: Int = PAGE_SIZE
    )
        = suspendCoroutine<List<MessageBean>> {continuation  ->
        LogUtils.d("查询LV设备消息列表 nextToken:$mNextLvMessageToken type:$eventType")
        // The body carries the page token, the page size, the type and the time window in
        // milliseconds. Optional filters are added below.
        val params = HashMap<String, Any>()
        params["nextToken"] = mNextLvMessageToken
        params["maxResults"] = maxResults
        params["type"] = type
        params["startCreateTime"] = startTimeInMs
        params["endCreateTime"] = endTimeInMs
        // An eventType of 0 or below means no event filter, so the key is left out.
        if (eventType > 0)
            params["eventType"] = eventType
        iotIds?.let {
            params["iotIds"] = iotIds
        }
        // The callback also gets this view model and maxResults. It must resume the continuation
        // so that the await in queryMessageListSync can return.
        IoTServerHttpUtils.getInstance().postMapAsynForFirstData("/message/center/query/push/message", "1.0.1",
            params, QueryLvDeviceMessageListCallback(continuation,this, maxResults))
    }

    /**
     * 查询addx的消息列表
     * @param pageSize 一次请求最大的条数 目前默认和追加传一样的数值。 一般来说，1页展示10条数据
     */
    internal suspend fun queryAddXDeviceMessageListSync(iotIds: List<String>? = null,
                                                       startTimeInMs: Long,
                                                       endTimeInMs: Long,
                                                       pageIndex: Int = 0,
                                                       pageSize: Int = PAGE_SIZE)
        = suspendCoroutine<List<MessageBean>> { continuation ->

        LogUtils.d("查询积加设备消息列表 pageIndex:$pageIndex")

        // The stored page advances before the request. The next load asks for pageIndex + 1, while
        // this one still uses the pageIndex argument.
        mAddXMessagePageIndex++

        val indexStart = getAddXStartIndex(pageIndex, pageSize)
        // Example: pageIndex 2 with pageSize 10 gives the range 10 to 20, and pageIndex 1 gives 0
        // to 10.
        val indexEnd = getAddXEndIndex(pageIndex, pageSize)

        // 开始时间和结束时间需要进行秒单位转换
        val param = VideoConfig.Builder(startTimeInMs / 1000, endTimeInMs / 1000)
            .apply {
                // Times are converted to seconds by integer division, so 90_999 ms becomes 90.
                // Tags come from mAddXCardVideoTag, not from a parameter.
                if (mAddXCardVideoTag.isNotEmpty()) filterVideoTags(mAddXCardVideoTag)
                // A null iotIds adds no serial-number filter, but an empty list is still passed
                // on.
                iotIds?.let {
                    filterWithSerialNumber(iotIds)
                }
            }
            .withVideoIndex(indexStart, indexEnd)
            .build()

        // onResult resumes the continuation whatever responseMessage reports. A null result
        // resumes with an empty list.
        ADDXDevice.getInstance().queryVideoList(param, object : IDeviceClient.ResultListener<List<RecordBean>> {
            override fun onResult(responseMessage: IDeviceClient.ResponseMessage, result: List<RecordBean>?) {
                val list = addXMessageToLvMessage(result)
                // A short page ends paging. Seven items with pageSize 10, or an empty or null
                // result, mark the last page.
                if (list.size < pageSize) {
                    LogUtils.d("积加消息加载完毕")
                    // Int.MIN_VALUE marks the last page. The page-index check in queryMessageListSync
                    // then skips further addx requests. The increment above keeps the value
                    // negative. Only a refresh (index back to 1) starts over.
                    mAddXMessagePageIndex = Int.MIN_VALUE
                }
                LogUtils.d("积加消息列表，size:${list.size}")
                continuation.resume(list)
            }
        })
    }


    private fun addXMessageToLvMessage(result: List<RecordBean>?): List<MessageBean>
    {
        // Each record becomes a MessageBean flagged isA4xData, in the same order. A null result
        // gives an empty list.
        return result?.map {
            val messageBean = MessageBean()
            messageBean.recordBean = it
            messageBean.isA4xData = true
            messageBean
        } ?: ArrayList()
    }

    /**
     * 查询某条lv消息的图片
     */
    internal suspend fun queryLvMessagePictureSync(messageBean: MessageBean) = suspendCoroutine<String> { continuation ->
        val params = HashMap<String, Any>()
        // Asks for the picture of one event. LvMessagePictureUrlCallback has to resume the
        // continuation with the URL string.
        params["iotId"] = messageBean.iotId
        params["eventIds"] = listOf(messageBean.extData.extP.eventId)
        LogUtils.d("查询LV设备消息图片列表")
        IoTServerHttpUtils.getInstance().postMapAsyn("/vision/customer/pic/getbyevent", "2.1.0", params, LvMessagePictureUrlCallback(continuation))
    }

    /**
     * 查询某批lv消息的图片
     */
    private suspend fun queryLvMessagePictureSync(iotId: String, eventIdList: List<String>) = suspendCoroutine<List<MessagePictureBean>> { continuation ->
        val params = HashMap<String, Any?>()
        // Batch form for several events of one device. It resumes with the parsed picture list,
        // which LvMessagePictureCallback makes empty on any failure.
        params["iotId"] = iotId
        params["eventIds"] = eventIdList
        LogUtils.d("查询LV设备消息图片列表")
        IoTServerHttpUtils.getInstance().postMapAsyn("/vision/customer/pic/getbyevent", "2.1.0", params, LvMessagePictureCallback(continuation))
    }

    /**
     * 删除消息
     */
    fun deleteMessage(a4XMessageList: List<MessageBean>, lvMessageList: List<MessageBean>) {
        launchBackgroundSuspend {
            // toMutableList hands deleteMessages a new list, not the caller's own.
            deleteMessages(this@DeviceMessageListViewModel, a4XMessageList.toMutableList(), lvMessageList)
        }
    }

    /**
     * 删除积加消息
     */
    suspend fun deleteA4xMessageSync(
        a4XMessageList: MutableList<MessageBean>
    ) = suspendCoroutine<List<MessageBean>> { continuation ->
        LogUtils.d("删除积加消息，size:" + a4XMessageList.size)
        val traceIds = ArrayList<String>()
        // Records are deleted by traceId, one per message in list order. The listener also
        // receives the message list.
        for (messageBean in a4XMessageList) traceIds.add(messageBean.recordBean.traceId)
        ADDXDevice.getInstance().deleteVideoRecord(traceIds, DeleteA4xMessageListener(continuation, a4XMessageList))
    }

    /**
     * 删除lv消息
     */
    suspend fun deleteLvMessageSync(lvMessageList: List<MessageBean>)
    = suspendCoroutine<List<MessageBean>> { continuation ->
        val ids: MutableList<String?> = ArrayList()
        // LV messages are deleted by their id as text. The ids are sent under requestDTO with type
        // MESSAGE and keyIds.
        for (messageBean in lvMessageList) ids.add(messageBean.id.toString())
        val params: MutableMap<String, Any> = HashMap()
        val requestDTO: MutableMap<String, Any> = HashMap()
        requestDTO["type"] = "MESSAGE"
        requestDTO["keyIds"] = ids
        params["requestDTO"] = requestDTO
        IoTServerHttpUtils.getInstance().postMapAsyn("/message/center/record/delete", "1.0.8",
            params, DeleteLvMessageListener(continuation, lvMessageList))
    }

    /**
     * 阅读一条消息
     */
    fun readMessage(messageBean: MessageBean) {
        // Reset before the read state changes, just as fillNoPicMessages does after setting a
        // picture URL.
        messageBean.areContentsTheSame = false
        if (messageBean.isA4xData && messageBean.recordBean != null)
        {
            if (!messageBean.recordBean.isViewed // 如果这条消息已经阅读了，不再阅读。
            ) {
                // The request goes out before the local flag is set. readSingleAddXMessage checks
                // isViewed itself and would do nothing once it is true.
                readSingleAddXMessage(messageBean)
                // 设置成已阅读
                messageBean.recordBean.isViewed = true
                // Only a message that was unread posts true. postValue lets this be called from
                // any thread.
                mReadMsgMD.postValue(true)
            }
        }
        else
        {
            // For LV messages, isRead 1 means read. Any other value sends the read request, then
            // sets the flag to 1.
            if (messageBean.isRead != 1) {
                readLvMessage(listOf(messageBean))
                messageBean.isRead = 1
                mReadMsgMD.postValue(true)
            }
        }
    }
    /**
     * 阅读多条消息
     */
    fun readMessage(messageList: List<MessageBean>) {
        // Splits the list by source and sends each non-empty group. Unlike the single-message
        // form, no local read flag is set and mReadMsgMD is not posted.
        val addXMessageList = ArrayList<MessageBean>()
        val lvMessageList = ArrayList<MessageBean>()
        messageList.forEach {
            if (it.isA4xData) addXMessageList.add(it)

            else lvMessageList.add(it)
        }

        if (addXMessageList.isNotEmpty()) readAddXMessage(addXMessageList)
        if (lvMessageList.isNotEmpty()) readLvMessage(lvMessageList)
    }

    /**
     * 阅读积加消息
     */
    fun readAddXMessage(messageList: List<MessageBean>) {
        LogUtils.d("readAddXMessage " + messageList.size)
        // Each message gets its own request through collectAddXMessages. Messages already viewed
        // are skipped, and local flags stay unchanged.
        launchBackgroundSuspend {
            collectAddXMessages(messageList)
        }
    }

    /**
     * 阅读单条积加消息
     */
    fun readSingleAddXMessage(msg: MessageBean) {
        // Because of this guard, a message already marked viewed locally is never sent.
        // SingleAddXMessageListener ignores the result.
        if (!msg.recordBean.isViewed) {
            LogUtils.d("read message " + msg.recordBean.traceId)
            ADDXDevice.getInstance().setVideoViewedInfo(msg.recordBean.traceId,
                SingleAddXMessageListener())
        }
    }

    /**
     * 阅读lv消息
     */
    fun readLvMessage(messageList: List<MessageBean>) {
        LogUtils.d("readLvMessage " + messageList.size)
        // All messages go in one updateMessageStatus call. Local isRead flags are not changed
        // here.
        IoTRequestControl.getInstance().updateMessageStatus(messageList, ArrayList(), 0)
    }

    /**
     * 获取addx index endIndex
     */
    private fun getAddXEndIndex(pageNo: Int, pageNum: Int): Int {
        // The end index is pageNo times pageNum, so 3 and 10 give 30, which is the next page's
        // start.
        return pageNo * pageNum
    }

    /**
     * 获取addx index startIndex
     */
    private fun getAddXStartIndex(pageNo: Int, pageNum: Int): Int {
        // Page 1 starts at 0, and page 3 of 10 starts at 20.
        return (pageNo - 1) * pageNum
    }
}
