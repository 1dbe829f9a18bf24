/*
 * Base view model for cloud playback of one device. It holds LiveData for the shown videos,
 * cloud-service state, simulated buffering progress and the days that have recordings, and leaves
 * fetching the playback list to subclasses. The storage type comes from the device flag, from a
 * cached support bean, or from a network check that fills that cache. Two month queries, one
 * through IPCManager and one through OwnRequestControl, both end in parseVideoDaysOfMonthString,
 * which appends to mVideoDaysOfMonth. Network results reach callers through LiveData or callbacks,
 * never as return values.
 */
package com.aliyun.iot.ilop.herospeed.page.live.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ai.addxbase.R
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl
import com.aliyun.iot.ilop.herospeed.http.NetCall
import com.aliyun.iot.ilop.herospeed.page.bean.OwnCloudFileBean
import com.aliyun.iot.ilop.herospeed.page.bean.StorageSupportBean
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.aliyun.iotx.linkvisual.IPCManager
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.bean.LongSeCloudCommodityBean
import com.hs.smart.iotplayers.player.interfaces.ICloudVideo
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * description: 云播基类viewmodel，不同厂家具体的实现
 */
abstract class BaseCloudViewModel(val mDeviceBean: HomeBean.DeviceBean) : BaseViewModel() {

    /**
     * 当前页面展示的视频
     */
    val mVideoListMD: MutableLiveData<MutableList<ICloudVideo>> = MutableLiveData()

    /**
     * 是否开启云存储观看服务
     */
    val mOpenCloudMD: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 获取长色云存的服务类型
     */
    val mLongSeCloudCommodityMD: MutableLiveData<LongSeCloudCommodityBean> = MutableLiveData()

    /**
     * 下一个需要加载的视频的开始时间
     */
    val mNextBeginTime: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * 下一个页面轮播的可用性
     */
    var mNextValid: Boolean = true

    /**
     * 视频缓冲进度条
     */
    val mBufferingProgressMD = MutableLiveData(0)

    /**
     * 长色云存的存储服务
     */
    val mLongSeStorageSupportBeanMD: MutableLiveData<StorageSupportBean> = MutableLiveData()

    /**
     * 需要展示的视频类型
     */
    var mRecordType = 99

    /**
     * 有云回看的天数列表
     */
    val mVideoDaysOfMonth: ArrayList<Date> = ArrayList()

    /**
     * 缓冲进度条的进度值
     */
    private var mCurrentProgress = 0

    /**
     * 缓冲进度条的目标进度值
     */
    private var mDestinationProgress = 0

    /**
     * 缓冲的Job
     */
    private var mBufferingJob: Job? = null

    /**
     * 随机数
     */
    private val mRandom = Random()

    /**
     * 停止缓冲的动画
     */
    fun stopBuffingJob() {
        // Both values are reset, so a later startBuffingJob with first = false still restarts from
        // 0.
        mBufferingJob?.cancel()
        mCurrentProgress = 0
        mDestinationProgress = 0
    }

    /**
     * 根据不同的视频资源，开启服务端及客户端缓冲进度条的仿真操作
     * @param progress 服务器下载的进度
     * @param first 是否为第一次进度条开启
     */
    fun startBuffingJob(progress:Int, first: Boolean = true) {
        // The target is set before the old job is cancelled. When first is false, mCurrentProgress
        // is kept, so the bar keeps climbing from where it stopped.
        mDestinationProgress = progress
        if (first) {
            mCurrentProgress = 0
        }
        // Only one loop may run, because each loop writes mCurrentProgress. Launching without this
        // cancel would add the increments twice.
        mBufferingJob?.cancel()
        mBufferingJob = viewModelScope.launch {
            // nextInt(3) adds 0, 1 or 2 each second, so reaching a target of 10 from 0 takes at
            // least 5 seconds. The value can pass the target by 1: from 9 a step of 2 gives 11. If
            // the target is not above the current value, the job ends at once and posts nothing.
            while (mCurrentProgress < mDestinationProgress) {
                mCurrentProgress += mRandom.nextInt(3)
                mBufferingProgressMD.postValue(mCurrentProgress)
                delay(1000)
            }
        }
    }

    /**
     * 检测存储类型
     * @param callback 存储类型：3 为A4X数据，4 为自有云存储，1 为其他云存储
     */
    fun checkStorageType(callback: (type: Int) -> Unit) {
        // A4X data wins over any cached or remote storage info, and no request is made.
        if (mDeviceBean.isA4xData) {
            callback(3)
        } else if (mLongSeStorageSupportBeanMD.value!= null) {
            // The value exists only after an earlier successful check has been applied. postValue
            // applies it later on the main thread, so a call made right after that success can
            // still reach the network.
            val storageSupportBean = mLongSeStorageSupportBeanMD.value!!
            callback(if (storageSupportBean.self_cloud_storage) 4
            else 1)
        } else {
            OwnRequestControl.getInstance()
                .checkSupportLongSeStorage(mDeviceBean.iotId, object : NetCall {
                    override fun success(data: String?) {
                        val storageSupportBean = GsonUtil.jsonToObject(
                            data,
                            StorageSupportBean::class.java
                        )
                        // 服务类型为 0 表示没有云存服务
                        if (storageSupportBean == null || storageSupportBean.present_order == null ||
                            storageSupportBean.present_order.commodity_type == 0) {
                            mOpenCloudMD.postValue(false)
                        } else {
                            mOpenCloudMD.postValue(true)
                            mLongSeStorageSupportBeanMD.postValue(storageSupportBean)
                            // The freshly parsed bean is used here, not the LiveData value,
                            // because the postValue above may not have been applied yet.
                            callback(if (storageSupportBean.self_cloud_storage)
                                4 else 1)
                        }
                        dismissLoading()
                    }

                    // On failure only the error text is posted; callback and dismissLoading are
                    // not called.
                    override fun failed(error: String?) {
                        mNetErrorMD.postValue(
                            error ?: HSApplication.getInstance()
                                .getString(R.string.network_error)
                        )
                    }

                })
        }
    }

    /**
     * 遍历videoInfoList，查找当前时间所在的视频：
     * 1、第一个视频的结束时间早于当前时间，则返回第一个
     * 2、最后一个视频的开始时间晚于当前时间，则返回最后一个
     * 3、当前时间落在两个视频之间时，返回距离更近的一个
     * @param currentTime 当前光标时间
     * @param callback (videoInfo, beforeTime) 视频结果，当前时间距视频开始的偏移
     */
    fun getVideoBySelectTime(
        currentTime: Long,
        videoInfoList: List<ICloudVideo>,
        callback: (videoInfo: ICloudVideo?, beforeTime: Long) -> Unit
    ) {
        // The default date instance formats the date only, so these logs show the day and not the
        // time of day.
        val format = SimpleDateFormat.getDateInstance()
        LogUtils.i("当前游标时间 -> ${format.format(currentTime)}")
        if (videoInfoList.isEmpty()) {
            // An offset of -1 marks the empty list; every other miss passes 0.
            callback.invoke(null, -1)
            return
        }
        // 只有一个视频，直接返回
        if (videoInfoList.size == 1) {
            // A single video is returned even if it does not cover currentTime.
            callback.invoke(videoInfoList[0], 0)
            return
        }

        // 第一个录像的结束时间早于当前时间，则直接返回第一个
        val firstBt = videoInfoList[0].endTimeInMs - currentTime
        // The early returns treat the list as newest first: the first item is the latest video and
        // the last item is the oldest.
        if (firstBt < 0) {
            callback.invoke(videoInfoList[0], 0)
            return
        }
        // 最后一个录像的开始时间晚于当前时间，则直接返回最后一个
        var lastBt = videoInfoList[videoInfoList.size - 1].beginTimeInMs - currentTime
        // Past this point lastBt is always overwritten at index 0 before it is read. Index 0
        // cannot reach the second case, because its bt equals firstBt, which is at least 0 here.
        if (lastBt > 0) {
            callback.invoke(videoInfoList[videoInfoList.size - 1], 0)
            return
        }

        // Example with a newest-first list of [200-300, 50-80] and a cursor of 100. Index 0 has bt
        // 200 and et 100, which matches neither case, so lastBt becomes 100. Index 1 has bt -20
        // and et -50, which is the second case. Since 20 < 100, the 50-80 video is returned with
        // offset 0.
        videoInfoList.forEachIndexed { index, videoInfo ->
            val bt = videoInfo.endTimeInMs - currentTime
            val et = videoInfo.beginTimeInMs - currentTime
            if (bt >= 0 && et <= 0) {
                LogUtils.d(
                    "${videoInfo.type} 找到视频，列表第${index}个 -> " +
                            "${format.format(videoInfo.beginTimeInMs)}:${format.format(videoInfo.endTimeInMs)}"
                )
                // The cursor lies inside this video. The offset is currentTime minus its begin
                // time.
                callback.invoke(videoInfo, kotlin.math.abs(et))
                return
            }

            if (bt <= 0 && et <= 0) {
                LogUtils.d(
                    "找到视频，列表第${index}个 -> " +
                            "${format.format(videoInfo.beginTimeInMs)}:${format.format(videoInfo.endTimeInMs)}"
                )
                // -bt is the gap back to this earlier video. lastBt is the gap forward to the
                // start of the video just before it in the list, and the nearer of the two is
                // chosen.
                if (-bt < lastBt) {
                    callback(videoInfo, 0)
                } else {
                    callback(videoInfoList[index - 1], 0)
                }
                return
            }
            lastBt = et
        }

        // 没有找到对应的视频
        callback.invoke(null, 0)
    }

    /**
     * 获取当前套餐信息
     */
    fun getCurrentCloudServicePackage(iotId: String, commodityType: Int) {
        OwnRequestControl.getInstance().getOrderList(iotId, commodityType, object : NetCall {
            override fun success(data: String?) {
                // A null body posts nothing, and the failure branch is not run either.
                data?.let {
                    val longSeCloudCommodityBean = GsonUtil.jsonToObject(
                        data,
                        LongSeCloudCommodityBean::class.java
                    )
                    runOnMainThread {
                        mLongSeCloudCommodityMD.postValue(longSeCloudCommodityBean)
                    }
                }
            }

            override fun failed(error: String?) {
                LogUtils.e(error ?: "网络错误")
                // On failure a toast is shown and mLongSeCloudCommodityMD keeps its old value.
                runOnMainThread {
                    ToastUtils.showToast(
                        HSApplication.getInstance() as Context,
                        HSApplication.getInstance().getString(R.string.network_error),
                        0
                    )
                }
            }
        })
    }

    /**
     * 根据播放的类型，获取真实的播放地址
     * @param video 视频类型
     * @param callback 播放地址，获取失败时为空字符串
     */
    fun getRealVideoUrl(video: ICloudVideo, callback: (url: String) -> Unit) {
        // Only an OwnCloudFileBean with an empty fileName triggers a request. Every other video
        // gets its fileName as is.
        if (video is OwnCloudFileBean) {
            if (TextUtils.isEmpty(video.fileName)) {
                val cloudFileBean = video
                OwnRequestControl.getInstance().getOwnCloudFileM3u8(
                    mDeviceBean.iotId,
                    cloudFileBean.real_slot_time,
                    cloudFileBean.getRecordType(),
                    object : NetCall {
                        override fun success(data: String) {
                            // When the response body is empty, the callback gets an empty string.
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    val m3u8Url =
                                        JSONObject(data).getString("m3u8_address")
                                    if (!TextUtils.isEmpty(m3u8Url)) {
                                        // The address is stored back into fileName, so the next
                                        // call for the same bean returns it without a request.
                                        video.fileName = m3u8Url
                                        callback.invoke(m3u8Url)
                                    } else {
                                        callback.invoke("")
                                    }
                                } catch (e: JSONException) {
                                    // A body that is not JSON, or that lacks m3u8_address, makes
                                    // getString throw. This is reported as an empty URL.
                                    callback.invoke("")
                                }
                            } else {
                                callback.invoke("")
                            }
                        }

                        override fun failed(error: String) {
                            LogUtils.e(error)
                            callback("")
                        }

                    })
            } else {
                callback(video.fileName)
            }
        } else {
            callback(video.fileName)
        }
    }

    /**
     * 查询长色云存指定时间所在月份中有视频的日期列表
     * @see queryLvVideoDate
     * @see queryVideoDaysOfMonth
     *
     * @param iotId
     * @param searchTime: 查询时间（秒数）
     * @param timeOffset: 时区偏移，以秒为单位
     */
    fun queryLongSeVideoDate(iotId: String, searchTime: Int, timeOffset: Int) {
        OwnRequestControl.getInstance()
            .checkVideoDate(iotId, searchTime, timeOffset, object : NetCall {
                override fun success(data: String?) {
                    data?.let {
                        // searchTime is in seconds and is turned into milliseconds for the parser.
                        // A null body leaves mVideoDaysOfMonth unchanged.
                        parseVideoDaysOfMonthString(searchTime * 1000L, it)
                    }
                }

                override fun failed(error: String?) {
                    // A failure is only logged, and the days list keeps what it had.
                    LogUtils.d(error)
                }

            })
    }

    /**
     * 查询指定时间所在月份下有录像的日期
     * @param iotId 设备id
     * @param time: 查询月份内的时间戳（毫秒为单位）
     */
    fun queryLvVideoDate(iotId: String, time: Long) {
        // The pattern gives six digits, year then month, and is formatted in the default time
        // zone.
        val month = SimpleDateFormat("yyyyMM").format(time)
        LogUtils.d("查询该月份下的日期是否有录像列表：$month")
        IPCManager.getInstance().getDevice(iotId).queryMonthVideos(
            month,
            object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: Exception?) {
                    var msg = "获取月份视频天数失败"
                    if (e?.message != null) {
                        msg = e.message!!
                    }
                    LogUtils.d(msg)
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    response?.let {
                        // The data is cast to JSONObject. recordFlags holds one character per day
                        // of the month and is parsed like the other query's string.
                        val recordFlags = (it.data as JSONObject).getString("recordFlags")
                        if (!TextUtils.isEmpty(recordFlags)) {
                            parseVideoDaysOfMonthString(time, recordFlags)
                        }
                    }
                }
            })
    }

    /**
     * 查询当前时间及提前28天所在月份中有录像的日期
     * @param commodityType 服务类型：1 查询LinkVisual录像，4 查询长色云存录像
     */
    fun queryVideoDaysOfMonth(commodityType: Int) {
        // Each branch queries now and 28 days earlier, so early in a month the previous month is
        // covered too. When both fall in the same month, the parser drops the duplicate days.
        // Types other than 1 and 4 do nothing.
        val curTimeMilli = System.currentTimeMillis()
        if (commodityType == 1) {
            queryLvVideoDate(mDeviceBean.iotId, curTimeMilli)
            // 28 days is 2,419,200,000 ms. The L suffix keeps the product in Long.
            queryLvVideoDate(mDeviceBean.iotId, curTimeMilli - 28L * 24 * 60 * 60 * 1000)
        } else if (commodityType == 4) {
            // Seconds since the epoch are held in an Int here, as checkVideoDate takes them.
            val curTimeSecond = (curTimeMilli / 1000).toInt()
            queryLongSeVideoDate(
                mDeviceBean.iotId,
                curTimeSecond,
                TimeZone.getDefault().rawOffset / 1000
            )
            queryLongSeVideoDate(
                mDeviceBean.iotId,
                curTimeSecond - 28 * 24 * 60 * 60,
                TimeZone.getDefault().rawOffset / 1000
            )
        }
    }

    /**
     * 解析是一个月的日历列表
     * @param time 所在月份内的时间戳（毫秒）
     * @param dateStr 需要解析的字符串
     *
     * @see mVideoDaysOfMonth
     */
    fun parseVideoDaysOfMonthString(time: Long, dateStr: String) {
        // Character i stands for day i + 1, and only '1' marks a day with recordings. For example,
        // "0110" adds days 2 and 3 of the month that contains time.
        val charArray = dateStr.toCharArray()
        val instance: Calendar = Calendar.getInstance()
        instance.timeInMillis = time
        // Zeroing the time of day makes the same day from separate queries give equal Dates, which
        // the contains check below relies on.
        instance[Calendar.HOUR_OF_DAY] = 0
        instance[Calendar.MINUTE] = 0
        instance[Calendar.SECOND] = 0
        instance[Calendar.MILLISECOND] = 0
        for (i in charArray.indices) {
            val index = i + 1
            if (charArray[i] == '1') {
                // Only the day of month changes. The year and month come from time and stay as
                // set.
                instance[Calendar.DATE] = index
                // instance.time returns a new Date each time. Days not yet in mVideoDaysOfMonth
                // are appended; the list is never cleared here.
                val day = instance.time
                if (!mVideoDaysOfMonth.contains(day)) {
                    mVideoDaysOfMonth.add(day)
                }
            }
        }
    }

    /**
     * 请求获取回放列表
     * @param recordType 请求的类型
     */
    abstract fun getVideoList(
        recordType: Int,
        startTime: Long,
        endTime: Long,
        page: Int,
        pageSize: Int,
        iotId:String = ""
    )
}
