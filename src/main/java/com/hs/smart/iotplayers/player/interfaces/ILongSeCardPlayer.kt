/*
 * Declares the contract for playing back recordings held on a device's SD card. A caller
 * initialises the player with an Application and a render view, queries recordings in a time
 * window through a callback, and starts playback with start and end times and a seek offset. It
 * can then seek, pause, snapshot or record, and it finishes with stopPlaySDCard and release. Play
 * state reaches the caller through mOnPlayStateChange or setPlayerStateListener.
 */
package com.hs.smart.iotplayers.player.interfaces

import android.app.Application
import android.view.View

import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.projectutils.interfaces.IVideo

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

interface ILongSeCardPlayer {

    /**
     * Mutable flags, so callers and implementations can both set them; keep them matched to the
     * actual player state.
     */
    var mPlaying: Boolean
    var mRecording: Boolean
    var mRenderView: View?
    var mOnPlayStateChange: ((state: LongSePlayState) -> Unit)?

    val currentPlayingPosition: Long
    /**
     * Holds dates as java.util.Date values; callers read the list but cannot replace it.
     */
    val mVideoDaysOfMonth: ArrayList<Date>
    val mVideoMap: HashMap<String, List<IVideo>>

    /**
     * 初始化播放器
     */
    fun init(application: Application, renderView: View)

    /**
     * 查询指定设备，指定天，指定录像类型的sd卡数据
     */
    fun queryCardVideoList(
        iotId: String,
        searchBeginTimeInMs: Long,
        searchEndTimeInMs: Long,
        querySize: Int,
        type: Int,
        callback: (List<IVideo>) -> Unit
    )

    /**
     * 启动播放
     */
    fun startPlaySDCard(
        iotId: String,
        startTimeInMs: Long,
        endTimeInMs: Long,
        seekToInMs: Long,
        recordType: Int
    )

    /**
     * 进度滚动播放
     */
    fun seekTo(
        startTimeInMs: Long,
        seekToInMs: Long
    )

    /**
     * 停止播放
     */
    fun stopPlaySDCard()

    /**
     * 截图
     */
    fun snapShot(snapShotCallback: ISnapShotCallback)

    /**
     * 开始录像
     */
    fun startCardVideoRecording(onRecordStart: (String) -> Unit)

    /**
     * 停止录像
     */
    fun stopCardVideoRecording(onRecordStart: (String) -> Unit)

    /**
     * 释放
     */
    fun release()

    /**
     * 设置静音
     */
    fun mute(mute: Boolean)

    /**
     * 返回音频是否静音
     */
    fun isMute(): Boolean


    /**
     * Takes a non-null listener, whereas mOnPlayStateChange is nullable; both receive
     * LongSePlayState values.
     */
    fun setPlayerStateListener(listener: (LongSePlayState) -> Unit)

    /**
     * Pauses without ending the session, unlike stopPlaySDCard.
     */
    fun pause()

    fun resume()
}
