/*
 * Wraps a LinkVisual live player and a two-way intercom behind the ILongSeLivePlayer interface, so
 * callers drive one object for preview, mute, recording, snapshots, stream quality and talk-back.
 * init must come first with a TextureView: it builds the player, attaches a listener that turns
 * player states and errors into ILongSeLiveCallback events, and applies the constructor's device
 * as the live source. Every later player call goes through the nullable mRealPlayer and quietly
 * does nothing when no player exists. startIntercom builds the intercom lazily and reads the
 * device id from mDeviceBean. release stops and frees both the intercom and the player.
 */
package com.hs.smart.iotplayers.player

import android.content.Context
import android.view.TextureView
import android.view.View
import com.aliyun.iotx.linkvisual.IPCManager
import com.aliyun.iotx.linkvisual.media.audio.AudioParams
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.enums.ActionTypeEnum
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.iotplayers.player.interfaces.ILongSeLiveCallback
import com.hs.smart.iotplayers.player.interfaces.ILongSeLivePlayer
import com.hs.smart.iotplayers.player.interfaces.IRecordingCallback
import com.hs.smart.iotplayers.player.interfaces.ISnapShotCallback
import com.hs.smart.projectutils.base.BaseApplication
import com.hs.smart.projectutils.log.LogUtils

/**
 * deviceBean is the source init applies; mDeviceBean only holds whatever setDatasource last
 * received.
 */
class LvLivePlayer(val deviceBean: HomeBean.DeviceBean) : ILongSeLivePlayer {

    override var mRenderView: View? = null
    override var mILongSeLiveCallback: ILongSeLiveCallback? = null
    /**
     * Filled only by setDatasource; startIntercom takes iotId from here, so talk-back does nothing
     * until a source has been set.
     */
    private var mDeviceBean: HomeBean.DeviceBean? = null

    //阿里播放器
    private var mRealPlayer: LVLivePlayer? = null

    //临时视频存储位置
    private var mCurrentRecordingFilePath: String? = null

    //是否正在对讲
    override var mTalking = false

    /**
     * Checked in setResolution's asynchronous result; while true, the result is not passed to the
     * caller.
     */
    override var mRelease = false

    override var mRecording = false

    //双向对讲
    private var mLiveIntercom: LVLiveIntercom? = null
    /**
     * 初始化LVLivePlayer、视图
     */
    override fun init(renderView: View) {
        LogUtils.d("LvLivePlayer init(renderView: View)")
        // The player is built once and only for a TextureView; any other view leaves mRealPlayer
        // null, and a second init call is ignored without attaching the new view.
        if (mRealPlayer == null && renderView is TextureView) {
            this.mRenderView = renderView
            mRealPlayer = LVLivePlayer(BaseApplication.getInstance() as Context).apply {
                setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT)
                setTextureView(renderView)
                setPlayerListener(object : ILVPlayerListener {
                    override fun onVideoJitterBufferEmpty() {
                    }

                    override fun onVideoSizeChanged(width: Int, height: Int) {
                    }

                    override fun onError(playerError: LVPlayerError?) {
                        // A null error or a missing code is reported as -1.
                        mILongSeLiveCallback?.onError(playerError?.code ?: -1)
                    }

                    override fun onRenderedFirstFrame(streamIndex: Int) {
                    }

                    override fun onSeiInfoUpdate(data: ByteArray?, size: Int, timestamp: Long) {
                    }

                    override fun onPlayerStateChange(playerState: LVPlayerState?) {
                        playerState?.let {
                            // Only BUFFERING and READY get their own states; every other player
                            // state reaches the callback as ON_STOP.
                            when (it) {
                                LVPlayerState.STATE_BUFFERING -> {
                                    LogUtils.d("播放状态->STATE_BUFFERING")
                                    mILongSeLiveCallback?.onPlayStateChange(LongSePlayState.BUFFERING)
                                }
                                LVPlayerState.STATE_READY -> {
                                    LogUtils.d("播放状态->STATE_READY")
                                    mILongSeLiveCallback?.onPlayStateChange(LongSePlayState.ON_READY)
                                }
                                else -> {
                                    LogUtils.d("播放状态->${playerState}")
                                    mILongSeLiveCallback?.onPlayStateChange(LongSePlayState.ON_STOP)
                                }
                            }
                        }
                    }

                })
            }
            // Runs after the player exists, so setLiveDataSource is applied to it rather than
            // skipped by the null check.
            setDatasource(deviceBean)
        }
    }

    //阿里对讲初始化
    private fun initIntercom(initCallback: () -> Unit) {
        // Created on first use only; later startIntercom calls reuse the same instance and its
        // listener.
        if (mLiveIntercom == null) {
            // The audio format is fixed to the AUDIOPARAM_MONO_8K_G711A preset.
            mLiveIntercom = LVLiveIntercom(
                    BaseApplication.getInstance() as Context,
                    AudioParams.AUDIOPARAM_MONO_8K_G711A
            ).apply {
                // DoubleTalk mode lets both sides speak at once.
                setLiveIntercomMode(LVLiveIntercomMode.DoubleTalk)
                setLiveIntercomListener(object : ILVLiveIntercomListener {
                    override fun onRecorderVolume(volume: Int) {
                    }

                    override fun onTalkReady() {
                    }

                    override fun onError(error: LVLiveIntercomError?) {
                    }

                    // Only recorder start and end reach the callback; intercom errors, readiness
                    // and volume are dropped.
                    override fun onRecorderStart() {
                        mILongSeLiveCallback?.onIntercomStart()
                    }

                    override fun onRecorderEnd() {
                        mILongSeLiveCallback?.onIntercomClose()
                    }
                })
            }
        }
        // Runs on every call, synchronously, whether the intercom was just built or already
        // existed.
        initCallback.invoke()
    }

    override fun setLongSeLiveCallback(longSeLiveCallback: ILongSeLiveCallback) {
        mILongSeLiveCallback = longSeLiveCallback
    }

    override fun startLive() {
        mRealPlayer?.let {
            LogUtils.d(it.toString() + ":开始播放")

            it.start()
        }
    }

    /**
     * 停止预览
     */
    override fun stopLive() {
        mRealPlayer?.stop()
    }

    /**
     * 播放器静音设置
     */
    override fun mute(mute: Boolean) {
        mRealPlayer?.mute(mute)
    }

    override fun isMute(): Boolean {
        // With no player the method reports muted (true).
        return mRealPlayer?.isMute ?: true
    }

    override fun startRecording(recordingFilePath: String, callback: IRecordingCallback) {
        LogUtils.d("mPlayer?.startRecordingContent($recordingFilePath)")
        mRealPlayer?.let {
            // On success the path is kept so stopRecording can hand the same file back.
            val resultCode = it.startRecordingContent(recordingFilePath)
            if (resultCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                mCurrentRecordingFilePath = recordingFilePath
                callback.onSuccess(recordingFilePath)
            } else {
                callback.onError()
            }

        }
    }

    override fun setDatasource(device: HomeBean.DeviceBean) {
        LogUtils.d("Lv设置播放源：setLiveDataSource(${device.iotId}, LVStreamType.LV_STREAM_TYPE_MAJOR)")
        mDeviceBean = device

        // Always requests the major stream; with no player only mDeviceBean is updated.
        mRealPlayer?.setLiveDataSource(device.iotId, LVStreamType.LV_STREAM_TYPE_MAJOR)
    }

    override fun stopRecording(callback: IRecordingCallback) {
        // resultCode is null when there is no player, which never equals LV_PLAYER_SUCCESS, so the
        // caller gets onError.
        val resultCode = mRealPlayer?.stopRecordingContent()
        LogUtils.d(" ${resultCode} = mPlayer?.stopRecordingContent()")
        if (resultCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
            // If recording was never successfully started the stored path is null and neither
            // callback is invoked.
            mCurrentRecordingFilePath?.let { callback.onSuccess(it) }
        } else {
            callback.onError()
        }
    }

    override fun snapShot(snapShotCallback: ISnapShotCallback) {
        mRealPlayer?.let {
            val bitmap = it.snapShot()
            // A null bitmap invokes no callback at all.
            if (bitmap != null) {
                snapShotCallback.onSuccess(bitmap)
            }
        }
    }

    override fun isPlaying(): Boolean {
        // Playing means STATE_READY; with no player the comparison is false.
        return mRealPlayer?.playerState == LVPlayerState.STATE_READY
    }

    override fun isBuffering(): Boolean {
        return mRealPlayer?.playerState == LVPlayerState.STATE_BUFFERING
    }

    override fun startIntercom() {
        // Without a device set by setDatasource, no intercom is created or started.
        mDeviceBean?.let { bean ->
            initIntercom { mLiveIntercom?.start(bean.iotId) }
        }
    }

    override fun stopIntercom() {
        mLiveIntercom?.stop()
    }

    /**
     * 切换码流清晰度
     */
    override fun setResolution(
            iotId: String,
            desResolutionRatio: String,
            operationCallback: (success: Boolean, desResolutionRatio: String) -> Unit
    ) {
        // A non-numeric value such as "high" does nothing and never invokes operationCallback; "2"
        // sends {StreamVideoQuality: 2}.
        desResolutionRatio.toIntOrNull()?.let { desResolutionRatioInt ->
            val map = HashMap<String, Int>()
            map["StreamVideoQuality"] = desResolutionRatioInt
            // The result arrives asynchronously and is reported with the original string value,
            // not the parsed int.
            IPCManager.getInstance().getDevice(iotId).setProperties(map) { success: Boolean, _: Any? ->
                if (!mRelease) {
                    operationCallback.invoke(success, desResolutionRatio)
                }
            }
        }
    }

    override fun release() {
        // The intercom is stopped before release and the field is cleared, so a later
        // startIntercom builds a new one.
        mLiveIntercom?.let {
            it.stop()
            it.release()
        }
        mLiveIntercom = null;
        // Stops playback and any recording before releasing; mRealPlayer itself keeps its
        // reference, so init will not build a new player.
        mRealPlayer?.let {
            it.stop()
            it.stopRecordingContent()
            it.release()
        }
        mRenderView = null
    }

    /**
     * No pan/tilt action is sent for any ActionTypeEnum value.
     */
    override fun ptzActionControl(action: ActionTypeEnum) {
    }

}
