/*
 * An abstract base for a device video player. It holds the device source, the playback state
 * fields, a keep-alive polling loop, a 40-second start timeout and a timed table of outstanding
 * channel requests. recordRequest puts a DelayedItem into both channelMessageMap and
 * channelMessageDelayQueue. The thread started by init() takes each item whose deadline has passed
 * and reports it to its callback. Replies are expected to come through removeDelayItemByRequestId
 * first, so init() must run before any timeout can fire. startLive and startSdcard both go through
 * startInternal, while stopLive and release tear the same pieces down again.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.a4x.player.A4xCommonEntity
import com.addx.common.rxjava.BaseSubscriber
import com.addx.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.KeepAliveEntry
import com.ai.addx.model.request.SdcardPlaybackEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.ApiClient
import com.ai.addxnet.KeepAliveManager
import com.ai.addxvideo.addxvideoplay.AddxAudioSet
import com.ai.addxvideo.track.other.LiveEventManager
import com.blankj.rxbus.RxBus
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.DelayQueue
import java.util.concurrent.Delayed
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

abstract class BaseAddxVideoPlayer : IVideoPlayer {
    open var TAG: String = "BaseAddxVideoPlayer"
    /**
     * Resolved on first access from the application context, so it does not hold any caller's
     * context.
     */
    val mContext: Context by lazy { ContextUtils.getApplicationContext() }
    @JvmField
    var mDeviceSnSource: DeviceBean? = null
    @JvmField
    @Volatile
    var mAddxPlayerStateListener: WeakReference<IAddxPlayerStateListener?>? = null
    @JvmField
    @Volatile
    var playingState: PlayingState = PlayingState.STOP
    @JvmField
    @Volatile
    var hopePlayState: PlayingState = PlayingState.STOP
    @JvmField
    @Volatile
    var mPlayType: PlayType = PlayType.NORMAL_PLAY
    @JvmField
    val keepAliveSubscriptions: CompositeSubscription = CompositeSubscription()
    @JvmField
    val allHttpSubscriptions: CompositeSubscription = CompositeSubscription()
    var mDelayThread: Thread? = null
    var mVideoduration = 0L
    @JvmField
    var speakerMute = true
    /**
     * Keyed by request id; every live entry is also in channelMessageDelayQueue, and both must be
     * updated together.
     */
    var channelMessageMap: ConcurrentHashMap<String, DelayedItem>? =
        ConcurrentHashMap<String, DelayedItem>()
    /**
     * take() blocks until the head item's getDelay reaches zero or below.
     */
    var channelMessageDelayQueue: DelayQueue<Delayed> = DelayQueue<Delayed>()
    var mOptMessageThreadEnable: Boolean = true
    /**
     * In seconds; DelayedItem multiplies it by 1000, so a request times out 20000 ms after
     * recordRequest.
     */
    val COMMAND_TIMEOUT_SPAN = 20L
    @JvmField
    var mRetryCount: Int = 1
    var mTimeoutFuture: ScheduledFuture<*>? = null
    var mRetryCountInB = 1
    @JvmField
    var mMainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Delay type used for request timeouts; items of any other type are reported as completed when
     * they expire.
     */
    @JvmField
    var DATA_CHANNEL_DELAY_TASH = 1
    var mPlayTime: Long = 0
    var playerStatsInfo: PlayerStatsInfo? = PlayerStatsInfo()
    /**
     * Runs the start timeout; after release() shuts it down, a later schedule call is rejected by
     * the executor.
     */
    var mScheduledThreadPoolExecutor: ScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(3)
    /**
     * The source must be non-null; its keep-alive flag is registered with KeepAliveManager and the
     * stored mute state for its serial number is loaded.
     */
    override fun setDataSource(source: DeviceBean?) {
        Objects.requireNonNull<DeviceBean?>(source, "AddxVideoIjkPlayer---setDataSourc-source is null")
        mDeviceSnSource = source
        KeepAliveManager.INTANCE.setDeviceKeepAlive(mDeviceSnSource!!.serialNumber, mDeviceSnSource!!.isKillKeepAlive)
        speakerMute = AddxAudioSet.getMuteState(mDeviceSnSource?.serialNumber)
    }

    override fun setResolution(ratio: String, callback: A4xCommonEntity.IPlayerCallback) {
       // In this base class the call is only logged and the callback is not invoked.
       LogUtils.e(TAG,"changeVideoRatio----$ratio-------"+ (if (mDeviceSnSource == null) "" else mDeviceSnSource!!.serialNumber))
    }

    override fun setListener(addxPlayerStateListener: IAddxPlayerStateListener?) {
        Objects.requireNonNull<IAddxPlayerStateListener?>(addxPlayerStateListener, "----setListener----mAddxPlayerStateListener is null")
        mAddxPlayerStateListener = WeakReference(addxPlayerStateListener)
    }

    fun init() {
        // Loops until mOptMessageThreadEnable is false or the thread is interrupted while blocked
        // in take().
        mDelayThread = Thread({
            try {
                while (mOptMessageThreadEnable) {
                    val item: Delayed = channelMessageDelayQueue.take()
                    if (item is DelayedItem) {
                        // a data channel request that reaches the head of the queue has timed out
                        if (item.delayType == DATA_CHANNEL_DELAY_TASH) {
                            LogUtils.w(TAG, "action:--timeout---error--" + item.action)
                            // Removed from the map so a late reply looking up this id finds
                            // nothing.
                            channelMessageMap?.remove(item.requestId)
                            item.callback?.get()?.error(PlayerCallBack.ERROR_TIMEOUT)
                        } else {
                            LogUtils.w(TAG, "action:--completed--" + item.action)
                            // Items of other delay types count as finished on expiry, not as
                            // failures.
                            item.callback?.get()?.completed(null)
                        }
                    }
                }
            } catch (e: InterruptedException) {
                // release() interrupts the blocked take(), which ends the thread here.
                LogUtils.w(TAG + "---mDelayThread--exit")
            }
        })

        mDelayThread?.start()
    }

    /**
     * Looks up without removing, so the timeout stays pending.
     */
    fun getDelayItemByRequestId(requestid: String?): DelayedItem? {
        return channelMessageMap?.get(requestid)
    }

    /**
     * Removes the item from both the map and the queue, so the delay thread will never report a
     * timeout for an answered request.
     */
    fun removeDelayItemByRequestId(requestid: String?): DelayedItem? {
        val removeItem = channelMessageMap?.remove(requestid)
        if (removeItem != null) {
            channelMessageDelayQueue.remove(removeItem)
        }
        return removeItem
    }

    /**
     * Drops data-channel requests not flagged mustCallback from both structures, so their
     * callbacks are never called; requests flagged mustCallback stay and still time out.
     */
    open fun clearCommandRemoveableDelayTask() {
        if (channelMessageMap?.size ?: 0 > 0) {
            val iterator = channelMessageMap?.entries?.iterator() ?: return
            while (iterator.hasNext()) {
                val item = iterator.next().value
                if (!item.mustCallback && item.delayType == DATA_CHANNEL_DELAY_TASH) {
                    iterator.remove()
                    channelMessageDelayQueue.remove(item)
                }
            }
        }
    }

    /**
     * Cancels the timeout, HTTP calls, removable pending requests and keep-alive, resets both
     * states to STOP, turns audio and talk off, then tells the listener state 3 with ERR_FAILED.
     */
    override fun stopLive() {
        LogUtils.d(TAG, "AddxWebRtc------stopplay----------------playingState：" + playingState + "---sn:" + mDeviceSnSource?.serialNumber)
        mTimeoutFuture?.cancel(true)
        allHttpSubscriptions.clear()
        clearCommandRemoveableDelayTask()
        stopHeartJump()
        playingState = PlayingState.STOP
        hopePlayState = PlayingState.STOP
        audioEnable(false)
        speakEnable(false)
        mAddxPlayerStateListener?.get()?.onPlayerState(3, A4xCommonEntity.ErrorMessage.ERR_FAILED)
    }

    /**
     * Does nothing when no source was set; otherwise it ends the delay thread and shuts down the
     * executor, so the instance is not meant to be started again.
     */
    override fun release() {
        if (mDeviceSnSource == null) {
            LogUtils.d(TAG, "--release----------------mDeviceSnSource == null")
            return
        }
        Log.w(TAG, "releaseplayer----------------------------------------")
        mOptMessageThreadEnable = false
        mDelayThread?.interrupt()
        mDelayThread = null
        allHttpSubscriptions.clear()
        stopHeartJump()
        audioEnable(false)
        mTimeoutFuture?.cancel(true)
        mScheduledThreadPoolExecutor.shutdown()
    }

    /**
     * Skips a device that has a model but no battery support, and any device flagged
     * isKillKeepAlive; an already running loop is not duplicated.
     */
    open fun beginHeartJump() {
        LogUtils.w(TAG, "---beginHeartJump---------isSupportBattery:" + mDeviceSnSource?.isSupportBattery + "----------" + mDeviceSnSource?.serialNumber)
        if (mDeviceSnSource?.deviceModel != null) {
            if (!mDeviceSnSource?.isSupportBattery!!) {
                return
            }
        }
        if (!mDeviceSnSource?.isKillKeepAlive!!) {
            if (keepAliveSubscriptions.hasSubscriptions()) {
                return
            }
            val keepAliveSubscription = keepAliveIfNeed()
            keepAliveSubscriptions.add(keepAliveSubscription)
        }
    }

    open fun stopHeartJump() {
        LogUtils.w(TAG, "---stopHeartJump-------------------" + mDeviceSnSource?.serialNumber)
        keepAliveSubscriptions.clear()
    }

    open fun keepAliveIfNeed(): Subscription {
        Objects.requireNonNull<DeviceBean?>(mDeviceSnSource, "\$TAG---keepAliveIfNeed---mDeviceSnSource is null")
        val entry = KeepAliveEntry()
        entry.seconds = 30
        entry.serialNumber = mDeviceSnSource?.serialNumber
        // First tick at once, then every 5 s, each delivered on the main thread to keepAlive.
        val closable = Observable.interval(0, 5, TimeUnit.SECONDS).take(Integer.MAX_VALUE)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<Long?>() {
                override fun doOnError(e: Throwable?) {
                    e?.printStackTrace()
                }

                override fun doOnNext(t: Long?) {
                    keepAlive(t)
                }
            })
        return closable
    }

    /**
     * Each tick sends one request asking for 30 s of keep-alive, so with 5 s ticks the grant is
     * renewed well before it lapses.
     */
    private fun keepAlive(t: Long?) {
        // A tick arriving after stopHeartJump finds the set cleared and sends nothing.
        if (!keepAliveSubscriptions.hasSubscriptions()) return
        val entry = KeepAliveEntry()
        entry.seconds = 30 //保活30s
        entry.serialNumber = mDeviceSnSource?.serialNumber
        val currentSystemTime: Long = SystemClock.elapsedRealtime()
        // Posts a log line on RxBus under the LOG_ADD_INFO tag.
        RxBus.getDefault().post("保活->sn=" + entry.serialNumber, "LOG_ADD_INFO")
        val keepAliveSubscription = ApiClient.getInstance().keepAlive(entry).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseSubscriber<BaseResponse>() {
                override fun doOnNext(t: BaseResponse?) {
                    keepAliveResponse(t)
                }

                override fun doOnError(e: Throwable?) {
                    e?.let { keepAliveResponseError(it) }
                }
            })
        // Added to the same set, so stopHeartJump also cancels requests still in flight.
        keepAliveSubscriptions.add(keepAliveSubscription)
    }

    fun keepAliveResponse(baseResponse: BaseResponse?) {
        LogUtils.w(TAG, "--keepAliveResponse-------------")
        // A null response or any result other than 0 is reported as a keep-alive failure.
        if (baseResponse == null || baseResponse?.result != 0) {
            LiveEventManager.getInstance().reportKeepLiveFailed(mDeviceSnSource!!.serialNumber, baseResponse?.result.toString() + "", baseResponse.toString())
        }
    }

    /**
     * Errors are only logged, and the loop keeps ticking.
     */
    fun keepAliveResponseError(e: Throwable) {
        LogUtils.w(TAG, "--keepAliveResponseError-----onError-----------")
    }

    override fun audioEnable(enable: Boolean) {
        // The base class only records the flag, stored inverted: enable=true gives
        // speakerMute=false.
        speakerMute = !enable
    }

    /**
     * Unless cancelled, the listener gets state 4 with ERR_TIMEOUT after 40 s, on an executor
     * thread rather than the main thread.
     */
    fun startTimeoutCount(){
        mTimeoutFuture = mScheduledThreadPoolExecutor.schedule( {
            mAddxPlayerStateListener?.get()?.onPlayerState(4, A4xCommonEntity.ErrorMessage.ERR_TIMEOUT)
        }, 40, TimeUnit.SECONDS)
    }

    open fun startInternal(playerCallback: PlayerCallBack) {
        // Cancelling before rescheduling keeps at most one pending start timeout.
        mTimeoutFuture?.cancel(true)
        startTimeoutCount()
        hopePlayState = PlayingState.PLAYING
        // Reapplies the stored mute state through audioEnable, which leaves speakerMute unchanged.
        audioEnable(!speakerMute)
        clearCommandRemoveableDelayTask()
        beginHeartJump()
        playingState = PlayingState.PREPARING
        // State 1 with ERR_IN_PROGRESS, then a 1280x720 size is reported before any real frame
        // arrives.
        mAddxPlayerStateListener?.get()?.onPlayerState(1, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS)
        mAddxPlayerStateListener?.get()?.onVideoSizeChanged(this, A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.value)
    }


    /**
     * Returns silently without a source; otherwise it marks normal live play.
     */
    override fun startLive(resolution: String, customParam: A4xCommonEntity.CustomParam) {
        if (mDeviceSnSource == null) {
            LogUtils.d(TAG, "--startplay----------------mDeviceSnSource == null")
            return
        }
        mPlayType = PlayType.NORMAL_PLAY
        startInternal(object : PlayerCallBack {
            override fun error(errorCode: Int?, errorMsg: String?, throwable: Throwable?) {
                LogUtils.w(TAG, "showAndSendPlay-------callBackOnErrorToViewIfActive-----PlayerErrorState.ERROR_TIME_OUT- ")
            }

            override fun completed(data: Any?) {}
        })
    }

    override fun startSdcard(startTime:Long) {
        mPlayType = PlayType.SD_CARD_PLAY
        // The start time is stored for the playback request; no source check is made here.
        mPlayTime = startTime
        startInternal(object : PlayerCallBack {
            override fun error(errorCode: Int?, errorMsg: String?, throwable: Throwable?) {}

            override fun completed(data: Any?) {}
        })
    }

    /**
     * Marks SD data mode and restarts the 40-second timeout; in this base class the callback is
     * not invoked.
     */
    override fun getSDVideoList(entry: SdcardPlaybackEntry, callback: A4xCommonEntity.IVideoRecordCallback) {
        LogUtils.d(TAG, "--getSdVideoList------" + mDeviceSnSource?.serialNumber)
        mPlayType = PlayType.SD_CARD_GET_DATA
        clearCommandRemoveableDelayTask()
        (mTimeoutFuture)?.cancel(true)
        startTimeoutCount()
    }

    /**
     * Unlike getSDVideoList, this only cancels the timeout and starts no new one.
     */
    override fun dayHasVideo(sdcardPlaybackEntry: SdcardPlaybackEntry, callback: A4xCommonEntity.IHaveRecordDayCallback?) {
        LogUtils.d(TAG, "--getSdHasVideoDays------" + mDeviceSnSource?.serialNumber)
        mPlayType = PlayType.SD_CARD_GET_DATA
        clearCommandRemoveableDelayTask()
        (mTimeoutFuture)?.cancel(true)
    }

    /**
     * Only the first error while playback is wanted reaches the listener: after it, hopePlayState
     * is ERROR, so a second call logs nothing and does not notify.
     */
    open fun callBackOnErrorToViewIfActive(error: Int) {
        if (hopePlayState === PlayingState.PLAYING && mAddxPlayerStateListener != null) {
            LogUtils.e(TAG, "callBackOnErrorToViewIfActive----onError --------:$error")
            mAddxPlayerStateListener?.get()?.onPlayerState(4, A4xCommonEntity.ErrorMessage.ERR_FAILED)
        }
        hopePlayState = PlayingState.ERROR
        playingState = PlayingState.ERROR
        mTimeoutFuture?.cancel(true)
    }

    override fun getPlayerStatInfo(): PlayerStatsInfo? {
        return playerStatsInfo
    }

    fun recordRequest(action: String, callback: PlayerCallBack?): String {
        // Defaults mustCallback to false, so clearCommandRemoveableDelayTask may drop the request.
        return recordRequest(action, callback, false)
    }

    fun recordRequest(action: String, callback: PlayerCallBack?, mustCallback: Boolean): String {
        val sb = StringBuilder()
        sb.append(action)
        sb.append("_")
        sb.append(System.currentTimeMillis())
        // The id is action plus "_" plus the current millis, e.g. "ping_12345"; two identical
        // actions in the same millisecond share an id, and the map keeps only the later item while
        // the queue holds both.
        val requestId = sb.toString()
        val delayedItem = DelayedItem(COMMAND_TIMEOUT_SPAN, requestId, action, WeakReference(callback), DATA_CHANNEL_DELAY_TASH, mustCallback)
        channelMessageMap?.put(requestId, delayedItem)
        channelMessageDelayQueue.put(delayedItem)
        return requestId
    }

    enum class PlayingState {
        PREPARING, PLAYING, STOP, ERROR
    }

    enum class PlayType {
        SD_CARD_GET_DATA, SD_CARD_PLAY, NORMAL_PLAY
    }

    /**
     * The time argument is in seconds and becomes an absolute deadline in epoch milliseconds.
     */
    class DelayedItem(time: Long, var requestId: String, var action: String, var callback: WeakReference<PlayerCallBack?>?, var delayType: Int, var mustCallback: Boolean) : Delayed {

        var time: Long = 0
        var data: Any? = null
        /**
         * Resets the deadline to now plus t seconds, replacing the constructor's value.
         */
        fun updateDelayTime(t: Long) {
            this.time = System.currentTimeMillis() + t * 1000
        }

        /**
         * Orders by deadline, with an equal or earlier deadline sorting first; it never returns 0.
         */
        override fun compareTo(other: Delayed): Int {
            val item = other as? DelayedItem
            val diff = this.time - item!!.time
            return if (diff <= 0) -1 else 1
        }

        override fun getDelay(timeUnit: TimeUnit): Long {
            // Remaining milliseconds converted to the asked unit; a deadline 20000 ms away gives
            // 20 in SECONDS, and a passed deadline gives zero or less.
            return timeUnit.convert(time - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
        }

        init {
            // For example, a time of 20 gives a deadline 20000 ms from now.
            this.time = System.currentTimeMillis() + time * 1000
        }
    }
}
