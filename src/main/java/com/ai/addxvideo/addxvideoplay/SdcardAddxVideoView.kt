package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import com.a4x.player.A4xCommonEntity
import com.a4x.player.IA4xOnPlayerStateListener.MediaPlayState
import com.ai.addx.model.VideoSliceBean
import com.ai.addx.model.request.SdcardPlaybackEntry
import com.ai.addx.model.response.GetSdHasVideoDayResponse
import com.ai.addx.model.response.SdcardPlaybackResponse
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer
import rx.Observable

/**
 * A camera's SD card recordings played from playingStartTime (ms) to playingEndTime. It also asks
 * the camera which days have recordings and which slices a span holds. The position follows the
 * camera's seek reports; reaching playingEndTime or a camera's error report goes to mListener.
 */
class SdcardAddxVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NoControlAddxVideoView(context, attrs) {

    interface Listener {
        fun onError(errCode: Int)
        fun onReceivePushError(state: A4xCommonEntity.DeviceState)
        fun onPlayError()
        fun onPlayToEnd()
    }

    var mListener: Listener? = null
    var playingStartTime = 0L
    var playingEndTime = 0L
    /** Seconds the camera keeps the playback open after a stop. */
    var stopDelayReleaseTime = 0

    /** The recording time (ms) last reported, and when (elapsed ms); -1: not playing. */
    private var syncTime = -1L
    private var syncAt = 0L
    private var endReported = false

    /** Hands the camera to the player before a start, so the lists can be asked for at once. */
    fun initApDeviceSdkBeforeStart() {
        val device = mDevice ?: return
        iAddxPlayer?.run {
            setDataSource(device)
            setListener(this@SdcardAddxVideoView)
            setRenderView(renderView)
        }
    }

    /** A playback start replaces one that is still connecting (the player allows it). */
    override fun isBusy(player: IVideoPlayer) = player.isPlaying

    override fun startStream(player: IVideoPlayer) {
        endReported = false
        player.startSdcard(playingStartTime / 1000)
    }

    override fun stopStream(player: IVideoPlayer) {
        syncTime = -1
        player.stopSdcard(stopDelayReleaseTime)
    }

    /** Ms played since playingStartTime; -1 while nothing plays. Reaching the end is reported once. */
    fun getPlayPosition(): Long {
        if (syncTime < 0) return -1
        val position = syncTime + SystemClock.elapsedRealtime() - syncAt - playingStartTime
        if (playingEndTime > 0 && playingStartTime + position >= playingEndTime && !endReported) {
            endReported = true
            mListener?.onPlayToEnd()
        }
        return position
    }

    /** Shows the start button (or the loading sign), the position starting over if asked. */
    fun resetStateAndUI(showLoading: Boolean, resetPosition: Boolean) {
        if (resetPosition) syncTime = -1
        if (showLoading) showPreparing() else if (!isPlaying) showStopped()
    }

    fun getVideoList(entry: SdcardPlaybackEntry): Observable<SdcardPlaybackResponse> =
        Observable.create(Observable.OnSubscribe { subscriber ->
            val player = iAddxPlayer ?: return@OnSubscribe subscriber.onError(IllegalStateException("no player"))
            player.getSDVideoList(entry, object : A4xCommonEntity.IVideoRecordCallback {
                override fun onComplete(slices: A4xCommonEntity.RecordFileSlice) {
                    val data = SdcardPlaybackResponse.DataBean()
                    slices.dayRecordSlice.forEach { data.videoSlices.add(slice(it)) }
                    slices.earliestRecordSlice?.let { data.earliestVideoSlice = slice(it) }
                    subscriber.onNext(SdcardPlaybackResponse().apply { this.data = data })
                    subscriber.onCompleted()
                }

                override fun onError(index: Int, message: String?) {
                    subscriber.onNext(SdcardPlaybackResponse().apply { result = index; msg = message })
                    subscriber.onCompleted()
                }
            })
        })

    fun getSdHasVideoDays(entry: SdcardPlaybackEntry): Observable<GetSdHasVideoDayResponse> =
        Observable.create(Observable.OnSubscribe { subscriber ->
            val player = iAddxPlayer ?: return@OnSubscribe subscriber.onError(IllegalStateException("no player"))
            player.dayHasVideo(entry, object : A4xCommonEntity.IHaveRecordDayCallback {
                override fun onComplete(days: A4xCommonEntity.HaveRecordDayResponse) {
                    val data = GetSdHasVideoDayResponse.DataBean()
                    days.recordInfo?.forEach {
                        data.videoInfo.add(GetSdHasVideoDayResponse.DataBean.VideoInfoEntity().apply {
                            isHasVideo = it.hasVideo
                            startTime = it.startTime.toInt()
                        })
                    }
                    subscriber.onNext(GetSdHasVideoDayResponse().apply { this.data = data })
                    subscriber.onCompleted()
                }

                override fun onError(index: Int, message: String?) {
                    subscriber.onNext(GetSdHasVideoDayResponse().apply { result = index; msg = message })
                    subscriber.onCompleted()
                }
            })
        })

    private fun slice(file: A4xCommonEntity.RecordFile) = VideoSliceBean().apply {
        startTime = file.startTime
        endTime = file.stopTime
    }

    override fun onPlayerState(state: Int, errorMessage: A4xCommonEntity.ErrorMessage?) {
        super.onPlayerState(state, errorMessage)
        post {
            val wasPlaying = syncTime >= 0
            when (state) {
                MediaPlayState.MEDIA_STATE_PLAYING -> if (!wasPlaying) sync(playingStartTime)
                MediaPlayState.MEDIA_STATE_FAILED -> {
                    syncTime = -1
                    mListener?.onError(errorMessage?.index ?: A4xCommonEntity.ErrorMessage.ERR_UNKNOWN.index)
                    if (wasPlaying) mListener?.onPlayError()
                }
                MediaPlayState.MEDIA_STATE_CLOSED -> syncTime = -1
            }
        }
    }

    override fun onDeviceMsgPush(action: String?, data: Any?) {
        post {
            when {
                data is A4xCommonEntity.RecordPlaySeekPos -> sync(data.seekTime * 1000)
                data is A4xCommonEntity.DeviceEventReport && data.eventType != null -> mListener?.onReceivePushError(data.eventType)
            }
        }
    }

    private fun sync(time: Long) {
        syncTime = time
        syncAt = SystemClock.elapsedRealtime()
    }
}
