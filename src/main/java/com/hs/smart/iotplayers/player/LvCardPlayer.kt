/*
 * Plays back one device's SD-card recordings through the LinkVisual VOD player and pages through
 * the card's recording list. init must run first, because it creates the player, binds it to the
 * render view and turns player states into LongSePlayState callbacks; until then, playback,
 * recording, snapshot, mute and seek calls do nothing. queryCardVideoList answers from mVideoMap
 * when it can; otherwise queryCardVideoListInternal asks the device page by page and appends every
 * page to one shared list. mPlaying is written both by the state listener and by the start and
 * stop calls, so it reflects whichever of them ran last.
 */
package com.hs.smart.iotplayers.player

import android.app.Application
import android.view.TextureView
import android.view.View
import com.aliyun.iotx.linkvisual.IPCManager
import com.aliyun.iotx.linkvisual.LogUtils
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener
import com.google.gson.reflect.TypeToken
import com.hs.smart.bean.HomeBean
import com.hs.smart.bean.common.LvCommonResponse
import com.hs.smart.iotplayers.bean.LvCardVideoResponse
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.iotplayers.player.interfaces.ILongSeCardPlayer
import com.hs.smart.iotplayers.player.interfaces.ISnapShotCallback
import com.hs.smart.projectutils.file.FileUtils
import com.hs.smart.projectutils.interfaces.IVideo
import com.hs.smart.util.DeviceCaches
import com.hs.smart.util.GsonUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job

/**
 * The device bean serves two roles: its iotId picks the cached device properties that decide
 * whether paging continues, and its deviceName forms the name of each recorded MP4 file.
 */
class LvCardPlayer(val mDeviceBean: HomeBean.DeviceBean) : ILongSeCardPlayer {

    override var mPlaying: Boolean = false

    private var mRealPlayer: LVVodPlayer? = null

    override var mRecording = false

    private var mRecordingFile: String? = null

    override var mRenderView: View? = null

    override var mOnPlayStateChange: ((LongSePlayState) -> Unit)? = null

    /**
     * release cancels every job in this list that is still active and removes it.
     */
    private var mJobList: ArrayList<Job> = arrayListOf()

    override val mVideoDaysOfMonth = arrayListOf<Date>()

    /**
     * Keys join the begin time in ms with the type as text, so begin 1000 with type 2 gives
     * "10002".
     */
    override val mVideoMap = hashMapOf<String, List<IVideo>>()

    private val mGlobalScope = GlobalScope

    private val mIODispatcher = Dispatchers.IO

    private val mMainDispatcher = Dispatchers.Main

    override fun init(application: Application, renderView: View) {
        // The player is only built once, so a later init call with another view keeps the first
        // view and listener.
        if (mRealPlayer == null) {
            mRealPlayer = LVVodPlayer(application)
            // renderView has to be a TextureView, because this cast throws for any other View.
            mRealPlayer?.setTextureView(renderView as TextureView)
            mRealPlayer?.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL)

            mRealPlayer?.setPlayerListener(object : ILVPlayerListener {
                override fun onVideoSizeChanged(width: Int, height: Int) {
                }

                override fun onPlayerStateChange(state: LVPlayerState) {
                    // mPlaying is true only in STATE_READY, so buffering, idle and ended all clear
                    // it.
                    mPlaying = state == LVPlayerState.STATE_READY
                    when (state) {
                        LVPlayerState.STATE_BUFFERING -> {
                            LogUtils.d("LvVodPlayer -> STATE_BUFFERING")
                            mOnPlayStateChange?.invoke(LongSePlayState.BUFFERING)
                        }
                        // Idle and ended both reach callers as ON_STOP, so callers cannot tell
                        // them apart.
                        LVPlayerState.STATE_IDLE -> {
                            mOnPlayStateChange?.invoke(LongSePlayState.ON_STOP)

                            LogUtils.d("LvVodPlayer -> STATE_IDLE")
                        }
                        LVPlayerState.STATE_READY -> {
                            mOnPlayStateChange?.invoke(LongSePlayState.ON_READY)

                            LogUtils.d("LvVodPlayer -> STATE_READY")
                        }
                        LVPlayerState.STATE_ENDED -> {

                            mOnPlayStateChange?.invoke(LongSePlayState.ON_STOP)

                            LogUtils.d("LvVodPlayer -> STATE_ENDED")
                        }
                        else -> {
                        }
                    }
                }

                override fun onRenderedFirstFrame(frame: Int) {
                }

                override fun onVideoJitterBufferEmpty() {
                }

                override fun onSeiInfoUpdate(data: ByteArray, length: Int, timestampMs: Long) {
                }

                override fun onError(error: LVPlayerError) {
                    // Only ON_ERROR is passed on, and the LVPlayerError details are dropped.
                    mOnPlayStateChange?.invoke(LongSePlayState.ON_ERROR)
                }
            })

            mRealPlayer?.setVodCompletionListener {
                LogUtils.d("卡录像播放完毕")
            }
        }
    }


    override fun queryCardVideoList(
        iotId: String,
        searchBeginTimeInMs: Long,
        searchEndTimeInMs: Long,
        querySize: Int,
        type: Int,
        callback: (List<IVideo>) -> Unit
    ) {
        // The key has neither the end time nor querySize in it, so a repeat call with the same
        // begin time and type gets the cached list even when its end time differs.
        mVideoMap["" + searchBeginTimeInMs + type]?.let {
            LogUtils.d("缓存命中：${it.size}")
            callback.invoke(it)
        } ?: let {
            queryCardVideoListInternal(
                iotId,
                searchBeginTimeInMs,
                searchEndTimeInMs,
                querySize,
                type,
                arrayListOf(),
                { totalVideoList ->
                    LogUtils.d("查询完毕，已查到卡录像：${totalVideoList.size}")
                    // Stored once the paging walk finishes, so later calls with the same begin
                    // time and type skip the device. A failed query passes emptyList(), which is
                    // not stored.
                    if (totalVideoList is ArrayList) {
                        mVideoMap["" + searchBeginTimeInMs + type] = totalVideoList
                    }
                    callback.invoke(totalVideoList)
                }
            )
        }
    }

    private fun queryCardVideoListInternal(
        iotId: String,
        searchBeginTimeInMs: Long,
        searchEndTimeInMs: Long,
        querySize: Int,
        type: Int,
        resultList: ArrayList<IVideo>,
        callback: (List<IVideo>) -> Unit
    ) {
        // The device API works in seconds, so each millisecond bound is cut down by integer
        // division.
        IPCManager.getInstance().getDevice(iotId).queryCardTimeList(
            searchBeginTimeInMs / 1000, searchEndTimeInMs / 1000, querySize, type
        ) { success, result ->

            val beginTimeInSec = (searchBeginTimeInMs / 1000).toInt()
            val endTimeInSec = (searchEndTimeInMs / 1000).toInt()

            if (!success || result == null) {
                // 失败
                callback.invoke(emptyList())
                return@queryCardTimeList
            }
            val jsonString = result.toString()
            // The anonymous TypeToken keeps the generic LvCommonResponse<LvCardVideoResponse>
            // type, which Gson needs to parse the nested data.
            val responseType = object : TypeToken<LvCommonResponse<LvCardVideoResponse>>() {}.type
            val response = GsonUtil.jsonToObject(jsonString, responseType) as LvCommonResponse<LvCardVideoResponse>?

            val pageList = response?.data?.TimeList ?: emptyList()

            pageList.forEach {
                // A segment that starts before the window is clipped to the window start. For
                // example, with a window from 1000 s to 2000 s, a segment from 990 to 1030 becomes
                // 1000 to 1030 and is kept. A segment ending after 2000 is dropped, not clipped.
                if (it.beginTime < beginTimeInSec) {
                    it.beginTime = beginTimeInSec
                }

                if (it.beginTime >= beginTimeInSec && it.endTime <= endTimeInSec) {
                    resultList.add(it)
                }
            }
            LogUtils.d("本次查询卡录像size:${pageList.size}")

            // Because && binds tighter than ||, paging stops on an empty page, or on a short page
            // when NewRecordArch is not 1. With querySize 50 and a page of 30, an ordinary device
            // stops here, while a device with NewRecordArch 1 asks again until it gets an empty
            // page.
            if (pageList.isEmpty() || pageList.size < querySize
                && DeviceCaches.getInstance()
                    .getDeviceProperties(mDeviceBean.iotId)?.NewRecordArch?.value != 1
            ) {
                callback.invoke(resultList)
            } else {
                LogUtils.d("继续查询卡录像")
                // Next page starts at the end of the last kept segment, or of the last returned
                // one when none was kept, and appends into the same resultList, so the final
                // callback gets every page in one list.
                queryCardVideoListInternal(
                    iotId,
                    (resultList.lastOrNull() ?: pageList.last()).endTimeInMs,
                    searchEndTimeInMs,
                    querySize,
                    type,
                    resultList,
                    callback
                )
            }
        }
    }

    override fun startPlaySDCard(
        iotId: String, startTimeInMs: Long, endTimeInMs: Long, seekToInMs: Long, recordType: Int
    ) {
        // Nothing happens unless init has already created the player.
        mRealPlayer?.let {
            // The player is stopped first so the new data source replaces the current playback.
            it.stop()
            val beginTimeInSec = (startTimeInMs / 1000).toInt()
            val endTimeInSec = (endTimeInMs / 1000).toInt()

            LogUtils.d("setDataSourceByLocalRecordTime($iotId, $beginTimeInSec, $endTimeInSec, $seekToInMs, $recordType)")

            // Begin and end go in as seconds, while the seek offset stays in milliseconds.
            mRealPlayer?.setDataSourceByLocalRecordTime(
                iotId, beginTimeInSec, endTimeInSec, seekToInMs, recordType
            )

            mRealPlayer?.start()
            // This flag is set right after start; the state listener overwrites it as soon as the
            // player reports STATE_BUFFERING or STATE_READY.
            mPlaying = true
        }
    }

    /**
     * startTimeInMs is not used; only the millisecond offset goes to the player.
     */
    override fun seekTo(startTimeInMs: Long, seekToInMs: Long) {
        mRealPlayer?.seekTo(seekToInMs)
    }

    override fun stopPlaySDCard() {
        mRealPlayer?.stop()
        mPlaying = false
    }

    override fun startCardVideoRecording(onRecordStart: (String) -> Unit) {
        // A start call made while already recording returns early, and its callback is never
        // invoked.
        if (mRecording) {
            return
        }
        mRealPlayer?.let {
            // The file name joins the device name with the current epoch millis, so each recording
            // gets a new name.
            mRecordingFile = FileUtils.getMp4File(
                "/hsiot/gallary/", "" + mDeviceBean.deviceName + "-" + System.currentTimeMillis()
            )?.absolutePath
            if (it.startRecordingContent(mRecordingFile) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                mRecording = true
                mRecordingFile?.let { recordPath -> onRecordStart.invoke(recordPath) }
            } else {
                mRecording = false
                // An empty path tells the caller that recording did not start.
                onRecordStart.invoke("")
            }
        }
    }

    override fun stopCardVideoRecording(onRecordStop: (String) -> Unit) {
        if (mRecording) {
            // The callback runs only when the player reports success, but the recording flag is
            // cleared in both cases.
            if (mRealPlayer?.stopRecordingContent() == LVPlayerCode.LV_PLAYER_SUCCESS) {
                onRecordStop.invoke(mRecordingFile ?: "")
            }
            mRecording = false
        }
    }

    override fun snapShot(snapShotCallback: ISnapShotCallback) {
        // If the player returns no bitmap, the callback is never called, so callers get neither
        // success nor any error.
        mRealPlayer?.snapShot()?.let {
            snapShotCallback.onSuccess(it)
        }
    }

    override fun mute(mute: Boolean) {
        mRealPlayer?.mute(mute)
        LogUtils.d("mRealPlayer?.mute($mute)")
    }

    /**
     * With no player, this reports muted.
     */
    override fun isMute() = mRealPlayer?.isMute ?: true

    override fun setPlayerStateListener(listener: (LongSePlayState) -> Unit) {
        mOnPlayStateChange = listener
    }

    /**
     * With no player, the position is 0.
     */
    override val currentPlayingPosition: Long get() = mRealPlayer?.currentPositionMs ?: 0L

    override fun pause() {
        mRealPlayer?.pause()
    }

    override fun resume() {
        mRealPlayer?.resume()
    }

    override fun release() {
        // Jobs are removed through the iterator so the list can change during the loop; jobs that
        // are already inactive stay in the list.
        val iterator = mJobList.iterator()
        while (iterator.hasNext()) {
            val job = iterator.next()
            if (job.isActive) {
                job.cancel()
                iterator.remove()
            }
        }
        // Playback and any recording are stopped before the player's resources are released.
        mRealPlayer?.stop()
        mRealPlayer?.stopRecordingContent()
        mRealPlayer?.release()
    }
}
