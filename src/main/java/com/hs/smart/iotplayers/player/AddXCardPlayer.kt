/*
 * Plays one device's SD-card recordings through a player from AddxPlayerManager, behind the
 * ILongSeCardPlayer interface. init must run first. It creates the player once, attaches it to a
 * SurfaceView, and turns the player's numeric state callbacks into LongSePlayState events sent
 * through mOnPlayStateChange. queryCardVideoList fetches recording slices and caches each result
 * in mVideoMap. Playback, seek, recording, snapshot and mute calls reach the player through
 * null-safe calls. release stops playback and recording, then frees the player, the renderer and
 * the manager's entry for this device.
 */
package com.hs.smart.iotplayers.player

import android.app.Application
import android.view.SurfaceView
import android.view.View

import com.a4x.player.A4xCommonEntity
import com.a4x.player.IA4xLogReportListener
import com.a4x.player.IA4xOnPlayerStateListener
import com.ai.addx.model.request.SdcardPlaybackEntry
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.addxvideo.addxvideoplay.addxplayer.IAddxPlayerStateListener
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.AddxVideoIjkPlayer
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.bean.LvCardVideo
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.iotplayers.player.interfaces.ILongSeCardPlayer
import com.hs.smart.iotplayers.player.interfaces.ISnapShotCallback
import com.hs.smart.projectutils.interfaces.IVideo
import com.hs.smart.projectutils.log.LogUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.webrtc.SurfaceViewRenderer

/**
 * 功能：AddX积加 卡录像播放器<br/>
 */
class AddXCardPlayer(var mDeviceBean: HomeBean.DeviceBean) : ILongSeCardPlayer {

    /**
     * Set only at the end of init, so before that every null-safe call on it does nothing.
     */
    private var mAddXPlayer: IVideoPlayer? = null

    /**
     * Becomes true only when startRecord reports completion, and gates both starting and stopping
     * so neither runs twice.
     */
    override var mRecording: Boolean = false

    /**
     * Assigned in init; seekTo schedules its restart on this view, and release frees it only when
     * it is a SurfaceViewRenderer.
     */
    override var mRenderView: View? = null

    /**
     * Holds the value startRecord returns right away; the completion callback later hands it on,
     * or an empty string if it is null.
     */
    var mRecordingFile: String? = null

    /**
     * Receives the state mapping from init's listener; setPlayerStateListener replaces it.
     */
    override var mOnPlayStateChange: ((LongSePlayState) -> Unit)? = null


    // The getter always reports the player's live state; the setter only stores the value.
    override var mPlaying: Boolean = mAddXPlayer?.isPlaying == true
        get() = mAddXPlayer?.isPlaying == true


    /**
     * The null check keeps the first player, so a second init with another view keeps the old
     * player but still overwrites mRenderView.
     */
    override fun init(application: Application, renderView: View) {
        LogUtils.d("AddXCardPlayer init(application: Application, renderView: View) ")
        if (null == mAddXPlayer) {
            AddxPlayerManager.getInstance().getPlayer(mDeviceBean.a4xData).apply {
                LogUtils.d("创建积加播放器：${this.javaClass.simpleName}")
                mRenderView = renderView
                setDataSource(mDeviceBean.a4xData)
                // Only the WebRTC wrapper gets setDeviceModel after its data source is set.
                if (this is WebrtcPlayerWrap) {
                    setDeviceModel()
                }
                LogUtils.d("RenderView：${renderView.javaClass.simpleName}")
                setListener(object : IAddxPlayerStateListener {
                    override fun onPlayerState(
                        a4xPlayerState: Int,
                        errorMsg: A4xCommonEntity.ErrorMessage?
                    ) {
                        LogUtils.d("AddXPlayer Status->${IA4xOnPlayerStateListener.MediaPlayState.name(a4xPlayerState)}")
                        // States 3, 5 and 6 map to ON_STOP, 2 to ON_READY and 1 to BUFFERING. Any
                        // other state is handled as an error, but only the max-connection error
                        // emits ON_ERROR. Expired-login and kicked errors log out through
                        // logoutWhenError(-1), and any other error emits nothing.
                        when (a4xPlayerState) {
                            3, 5, 6 -> {
                                mOnPlayStateChange?.invoke(LongSePlayState.ON_STOP)
                            }
                            //准备
                            2 -> {
                                mOnPlayStateChange?.invoke(LongSePlayState.ON_READY)
                            }
                            1 -> {
                                mOnPlayStateChange?.invoke(LongSePlayState.BUFFERING)
                            }
                            else -> {
                                //错误
                                if (errorMsg == A4xCommonEntity.ErrorMessage.ERR_MAX_LIMIT_CONNECTION) {
                                    //超过最大连接
                                    mOnPlayStateChange?.invoke(LongSePlayState.ON_ERROR)
                                } else if (errorMsg == A4xCommonEntity.ErrorMessage.ERR_LOG_IN_EXPIRED) {
                                    //登录过期
                                    ApiClient.getInstance().logoutWhenError(-1)
                                } else if (errorMsg == A4xCommonEntity.ErrorMessage.ERR_ACCOUNT_GET_KICKED) {
                                    //被踢下线
                                    ApiClient.getInstance().logoutWhenError(-1)
                                }
                            }
                        }
                    }

                    override fun onReport(tag: String?, info: IA4xLogReportListener.ReportInfo?) {

                    }

                    override fun onDownloadSpeedUpdate(speed: Long) {
                    }

                    override fun onVideoSizeChanged(iVideoPlayer: IVideoPlayer?, msg: String?) {
                    }

                    override fun onDeviceMsgPush(ret: String?, deviceMsg: Any?) {
                        // Only "replaySeek" pushes are used; seekTime is taken as seconds, so a
                        // seekTime of 60 sets the clock to 60000 ms.
                        if (ret == "replaySeek") {
                            if (null != deviceMsg && deviceMsg is A4xCommonEntity.RecordPlaySeekPos) {
                                mCurrentPlayingTime = 1000L * deviceMsg.seekTime
                                LogUtils.d(
                                    "Card:积加卡录像时间同步：${
                                        SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss",
                                            Locale.CHINA
                                        ).format(mCurrentPlayingTime)
                                    }"
                                )
                            }
                        }
                    }

                    override fun onMicFrame(mic_frame: ByteArray?) {

                    }
                })
                (renderView as SurfaceView).apply {
                    setRenderView(this)
                }
                mAddXPlayer = this
            }
        }
    }

    /**
     * Starts at construction time, is replaced by replaySeek pushes and is advanced by every read
     * of currentPlayingPosition.
     */
    private var mCurrentPlayingTime: Long = System.currentTimeMillis()
    /**
     * Records the last mute request and is not read back from the player, so it starts true
     * whatever the player's audio state is.
     */
    private var mAudioMute: Boolean = true

    /**
     * Keys are the begin time followed directly by the type, e.g. begin 1000 and type 2 give
     * "10002"; nothing in this class removes entries.
     */
    override val mVideoMap: HashMap<String, List<IVideo>> = HashMap()

    override val mVideoDaysOfMonth: ArrayList<Date> = ArrayList()

    override fun queryCardVideoList(
        iotId: String,
        searchBeginTimeInMs: Long,
        searchEndTimeInMs: Long,
        querySize: Int,
        type: Int,
        callback: (List<IVideo>) -> Unit
    ) {

        // A hit returns synchronously; the key ignores the end time and querySize, so a later
        // query with the same begin and type gets the cached list.
        mVideoMap["${searchBeginTimeInMs}${type}"]?.let {
            com.aliyun.iotx.linkvisual.LogUtils.d("缓存命中：${it.size}")
            callback.invoke(it)
            return
        }

        SdcardPlaybackEntry(iotId).apply {
            startTime = searchBeginTimeInMs
            endTime = searchEndTimeInMs
            LogUtils.d(this.toString())
            // With no player, the callback is never invoked.
            mAddXPlayer?.getSDVideoList(this, object : A4xCommonEntity.IVideoRecordCallback {
                override fun onComplete(rfs: A4xCommonEntity.RecordFileSlice?) {
                    val videoList = ArrayList<IVideo>()
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    rfs?.dayRecordSlice?.forEach {
                        LvCardVideo().apply {
                            // Slice times are kept as seconds in Int and multiplied by 1000 only
                            // for logging.
                            beginTime = it.startTime.toInt()
                            endTime = it.stopTime.toInt()
                            LogUtils.d(
                                "${simpleDateFormat.format(beginTime * 1000L)}->${
                                    simpleDateFormat.format(
                                        endTime * 1000L
                                    )
                                }"
                            )
                            // Every slice is stored with type 2, whatever type was requested.
                            this.type = 2
                            videoList.add(this)
                        }
                    }
                    LogUtils.d("查询完毕，已查到卡录像：${videoList.size}")
                    // Only successful results are cached; onError returns an uncached empty list,
                    // so the next query asks the player again.
                    mVideoMap["${searchBeginTimeInMs}${type}"] = videoList
                    callback.invoke(videoList)
                }

                override fun onError(error: Int, msg: String?) {
                    callback.invoke(emptyList())
                }
            })
        }
    }

    /**
     * Only the start time is used, truncated to whole seconds, so 1500 ms starts at second 1.
     */
    override fun startPlaySDCard(
        iotId: String,
        startTimeInMs: Long,
        endTimeInMs: Long,
        seekToInMs: Long,
        recordType: Int
    ) {
        mAddXPlayer?.apply {
            startSdcard(startTimeInMs / 1000)
        }
    }

    /**
     * Stops, then restarts 500 ms later from startTimeInMs; only the Ijk player also receives
     * seekToInMs. If mRenderView is null, no restart is scheduled.
     */
    override fun seekTo(startTimeInMs: Long, seekToInMs: Long) {
        mAddXPlayer?.apply {
            stopSdcard(0)
            LogUtils.d("it.stopSdcard(0)")
            mRenderView?.postDelayed({
                if (this is AddxVideoIjkPlayer) {
                    setPlayingStartTime(seekToInMs)
                    startSdcard(startTimeInMs / 1000)
                    LogUtils.d("it.startSdcard(${startTimeInMs})")
                } else {
                    startSdcard(startTimeInMs / 1000)
                    LogUtils.d("it.startSdcard(${startTimeInMs} / 1000L)")
                }
            }, 500)
        }
    }

    /**
     * Stops only while the player reports playing, so a paused or buffering stream is left alone.
     */
    override fun stopPlaySDCard() {
        if (mPlaying) {
            mAddXPlayer?.stopSdcard(0)
        }
    }

    /**
     * The caller gets the file path on success and an empty string on failure.
     */
    override fun startCardVideoRecording(onRecordStart: (String) -> Unit) {
        if (mRecording) {
            return
        }
        mRecordingFile = mAddXPlayer?.startRecord(object : A4xCommonEntity.IPlayerCallback {
            override fun onComplete(entity: Any?) {
                mRecording = true
                onRecordStart.invoke(mRecordingFile ?: "")
            }

            override fun onError(error: Int, msg: String?) {
                LogUtils.d("录制失败：$msg")
                onRecordStart.invoke("")
                mRecording = false
            }
        })
    }

    override fun stopCardVideoRecording(onRecordStop: (String) -> Unit) {
        if (!mRecording) {
            return
        }
        // Cleared before the stop result arrives, so the flag is false even if stopRecord fails;
        // both outcomes pass an empty string.
        mRecording = false
        mAddXPlayer?.stopRecord(object : A4xCommonEntity.IPlayerCallback {
            override fun onComplete(entity: Any?) {
                onRecordStop.invoke("")
            }

            override fun onError(error: Int, msg: String?) {
                LogUtils.d("录制失败：$msg")
                onRecordStop.invoke("")
            }
        })
    }

    /**
     * Only the success path is forwarded; with no player, the callback never fires.
     */
    override fun snapShot(snapShotCallback: ISnapShotCallback) {
        mAddXPlayer?.apply {
            screenShot {
                snapShotCallback.onSuccess(it)
            }
        }
    }

    /**
     * Stops playback and recording before releasing the player, then releases the renderer view,
     * then asks the manager to drop its player for this device's data.
     */
    override fun release() {
        stopPlaySDCard()

        stopCardVideoRecording {
        }

        mAddXPlayer?.release()

        (mRenderView as? SurfaceViewRenderer)?.apply {
            release()
        }

        AddxPlayerManager.getInstance().releasePlayer(mDeviceBean.a4xData)
    }

    /**
     * Pause and resume do nothing for this player.
     */
    override fun pause() {

    }

    override fun resume() {

    }

    /**
     * Each read adds 1000 ms before returning, so from 10000 two reads give 11000 and then 12000.
     */
    override val currentPlayingPosition: Long get() {
        return 1000L.let {
            mCurrentPlayingTime += it
            return mCurrentPlayingTime
        }
    }

    /**
     * Stores the flag and enables audio with its inverse, so mute(true) calls audioEnable(false).
     */
    override fun mute(mute: Boolean) {
        LogUtils.d("AddXCardPlayer.mute($mute)")
        mAudioMute = mute
        mAddXPlayer?.audioEnable(!mute)
    }

    /**
     * Reports the stored flag, not the player's audio state.
     */
    override fun isMute(): Boolean {
        return mAudioMute
    }

    override fun setPlayerStateListener(listener: (LongSePlayState) -> Unit) {
        mOnPlayStateChange = listener
    }
}
