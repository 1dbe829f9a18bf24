/*
 * Wraps one live-stream player behind ILongSeLivePlayer. init loads either LvLivePlayer or
 * AddXLivePlayer by class name, chosen by the device's isA4xData flag, and every other call
 * forwards to that player. The wrapper keeps its own recording and released flags and the latest
 * callback, so a callback set before init still reaches the player that init creates. Before init
 * or after release, mPlayer is null and calls return defaults or do nothing; release followed by
 * init builds a fresh player.
 */
package com.hs.smart.iotplayers.player

import android.view.View

import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.enums.ActionTypeEnum
import com.hs.smart.iotplayers.player.interfaces.ILongSeLiveCallback
import com.hs.smart.iotplayers.player.interfaces.ILongSeLivePlayer
import com.hs.smart.iotplayers.player.interfaces.IRecordingCallback
import com.hs.smart.iotplayers.player.interfaces.ISnapShotCallback
import com.hs.smart.projectutils.log.LogUtils

/**
 * 播放器封装 -
 *  设备是a4x数据则用addx的播放器 否则使用lv的播放器
 */
class LongSeLivePlayer<PLAYER : ILongSeLivePlayer>(val deviceBean: HomeBean.DeviceBean) : ILongSeLivePlayer {

    override var mRenderView: View? = null
    override var mRecording: Boolean = false
    override var mTalking: Boolean
        get() = mPlayer?.mTalking ?: false
        set(value) {
            mPlayer?.mTalking = value
        }

    override var mRelease: Boolean = false
    override var mILongSeLiveCallback: ILongSeLiveCallback? = null

    private var mPlayer: PLAYER? = null
    fun getRealPlayer(): PLAYER?{
        return mPlayer
    }

    /**
     * mPlayer is still null when this runs, so mRenderView stays null and both flags start false.
     */
    init {
        mRenderView = mPlayer?.mRenderView
        mRelease = mPlayer?.mRelease ?: false
        mRecording = mPlayer?.mRecording ?: false
    }


    fun isRecording(): Boolean {
        return mRecording
    }

    override fun init(renderView: View) {
        // Repeated calls keep the existing player; a player is built only while mPlayer is null,
        // at first use or after release.
        if (mPlayer == null) {
            if (!deviceBean.isA4xData) {
                LogUtils.d("创建LvLivePlayer")
                // Class.forName throws if the class is not present at run time, and the class must
                // have a public constructor taking a DeviceBean.
                val playerClass = Class.forName("com.hs.smart.iotplayers.player.LvLivePlayer")
                val player = playerClass.getConstructor(HomeBean.DeviceBean::class.java).newInstance(deviceBean)
                (player as ILongSeLivePlayer).init(renderView)
                // The cast is unchecked because PLAYER is erased, so a mismatch with the chosen
                // class shows only where getRealPlayer's result is used.
                mPlayer = player as PLAYER
            } else {
                LogUtils.d("创建AddXLivePlayer")
                val playerClass = Class.forName("com.hs.smart.iotplayers.player.AddXLivePlayer")
                val player = playerClass.getConstructor(HomeBean.DeviceBean::class.java).newInstance(deviceBean)
                (player as ILongSeLivePlayer).init(renderView)
                mPlayer = player as PLAYER
            }
            mRelease = false
            mILongSeLiveCallback?.let { mPlayer?.setLongSeLiveCallback(it) }
        }
    }

    override fun startLive() {
        mPlayer?.startLive()
    }

    override fun stopLive() {
        LogUtils.d("停止Live")
        this@LongSeLivePlayer.mPlayer?.stopLive()
    }

    override fun mute(audioEnable: Boolean) {
        LogUtils.d(if (audioEnable) "打开声音" else "关闭声音")
        // The wrapped player receives the inverse flag, so mute(true) logs that sound is on and
        // calls mute(false).
        mPlayer?.mute(!audioEnable)
    }

    /**
     * true 没有声音 false 有声音
     */
    override fun isMute(): Boolean {
        // Reads as muted when no player exists.
        return mPlayer?.isMute() ?: true
    }

    override fun startRecording(
        recordingFilePath: String,
        callback: IRecordingCallback
    ) {
        mPlayer?.startRecording(recordingFilePath, callback)
        // Set after the call whether or not a player exists.
        mRecording = true
    }

    override fun stopRecording(callback: IRecordingCallback) {
        mPlayer?.stopRecording(callback)
        mRecording = false
    }

    override fun setDatasource(device: HomeBean.DeviceBean) {
        LogUtils.d("设置播放源：${device.deviceNickName} ${device.iotId}")
        mPlayer?.setDatasource(device)
    }

    override fun snapShot(
        snapShotCallback: ISnapShotCallback
    ) {
        mPlayer?.snapShot(snapShotCallback)
    }

    override fun isPlaying(): Boolean {
        return mPlayer?.isPlaying() ?: false
    }

    /**
     *  判断是否正在缓冲中
     * */
    override fun isBuffering(): Boolean {
        return mPlayer?.isBuffering() ?: false
    }

    /*
    * 语音对讲
    * */
    override fun startIntercom() {
        mPlayer?.startIntercom()
        // The flag is written on the wrapped player, which the mTalking getter reads through.
        mPlayer?.mTalking = true
    }

    /*
    * 停止语音对讲
    * */
    override fun stopIntercom() {
        mPlayer?.stopIntercom()
        mPlayer?.mTalking = false
    }

    override fun release() {
        mPlayer?.release()
        mPlayer = null
        // mRelease stays true until init creates a new player afterwards.
        mRelease = true
    }

    override fun setLongSeLiveCallback(longSeLiveCallback: ILongSeLiveCallback) {
        mILongSeLiveCallback = longSeLiveCallback
        // The callback reaches a player that already exists; init passes the stored one on to a
        // new player.
        mPlayer?.setLongSeLiveCallback(longSeLiveCallback)
    }

    /*
    * 调整分辨率
    * */
    override fun setResolution(
        iotId: String,
        desResolutionRatio: String,
        operationCallback: (ret: Boolean, msg: String) -> Unit
    ) {
        // Only this call checks mRelease; the other calls rely on mPlayer being null after
        // release.
        if (mRelease) {
            return
        }
        mPlayer?.setResolution(iotId, desResolutionRatio, operationCallback)
    }

    /*
    * 控制设备转向
    * */
    override fun ptzActionControl(action: ActionTypeEnum) {
        mPlayer?.ptzActionControl(action)
    }
}
