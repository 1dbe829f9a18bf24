/*
 * Adapts a device player obtained from AddxPlayerManager to the ILongSeLivePlayer contract,
 * forwarding live view, mute, recording, snapshots, intercom, resolution, pan-tilt and preset
 * points to one IVideoPlayer. init must run first: it fetches the player for the device's a4xData,
 * binds the render view and installs a listener that turns raw player states into LongSePlayState
 * callbacks. Every later call goes through the nullable mAddXPlayer, so before init they do
 * nothing and the query methods return false. release hands the player back to the manager and
 * marks the instance released. Asynchronous results arrive through IPlayerCallback or
 * ResultListener objects and are passed on to the caller's callbacks.
 */
package com.hs.smart.iotplayers.player

import android.view.SurfaceView
import android.view.View
import com.a4x.player.A4xCommonEntity
import com.a4x.player.A4xCommonEntity.CustomParam
import com.a4x.player.A4xCommonEntity.ErrorMessage
import com.a4x.player.A4xCommonEntity.IPlayerCallback
import com.a4x.player.A4xCommonEntity.RecordPlaySeekPos
import com.a4x.player.IA4xLogReportListener
import com.a4x.player.IA4xOnPlayerStateListener.MediaPlayState
import com.ai.addx.model.response.PreLocationResponse.DataBean.PreLocationBean
import com.ai.addxbase.IDeviceClient
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.addxvideo.addxvideoplay.addxplayer.IAddxPlayerStateListener
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.enums.ActionTypeEnum
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.iotplayers.player.interfaces.ILongSeLiveCallback
import com.hs.smart.iotplayers.player.interfaces.ILongSeLivePlayer
import com.hs.smart.iotplayers.player.interfaces.IRecordingCallback
import com.hs.smart.iotplayers.player.interfaces.ISnapShotCallback
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil
import org.webrtc.SurfaceViewRenderer
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Each instance serves one device; mDeviceBean.a4xData is the key used to get the player in init
 * and to give it back in release.
 */
class AddXLivePlayer(val mDeviceBean: HomeBean.DeviceBean) : ILongSeLivePlayer {
    override var mILongSeLiveCallback: ILongSeLiveCallback? = null
    /**
     * Stays null until init completes, and each forwarding method uses a safe call on it.
     */
    private var mAddXPlayer: IVideoPlayer? = null
    override var mRelease = false
    override var mRecording = false
    override var mTalking = false
    override var mRenderView: View? = null
    /**
     * Resolution sent with startLive; it changes only after setResolution completes, so a failed
     * change keeps the previous value.
     */
    var mCurrentResolutionRatio = "1920*1080"
    /**
     * Starts as true and changes only through mute, so isMute reports the last requested value
     * rather than asking the player.
     */
    private var mAudioMute = true;
    /**
     * Set true when the start-recording callback completes, and false on stop or on either error.
     */
    internal var mRecordingVideo = false
    /**
     * Holds the path returned by the player's startRecord, which stopRecording later reports back
     * to its caller.
     */
    internal var mRecordPath: String? = ""

    override fun init(renderView: View) {
        LogUtils.d("AddXLivePlayer init(renderView: View)")
        // The guard means a second init keeps the first player and ignores the new render view.
        if (mAddXPlayer == null) {
            val player =
                AddxPlayerManager.getInstance().getPlayer(mDeviceBean.a4xData)
            LogUtils.d("创建积加播放器：${player.javaClass.simpleName}")
            mRenderView = renderView
            player.setDataSource(mDeviceBean.a4xData)
            // Only the WebRTC wrapper gets setDeviceModel; other player types skip it.
            if (player is WebrtcPlayerWrap) {
                player.setDeviceModel()
            }

            LogUtils.d("设置渲染控件：${renderView.javaClass.simpleName}")
            player.setListener(object : IAddxPlayerStateListener {
                override fun onPlayerState(a4xPlayerState: Int, errorMessage: ErrorMessage?) {
                    LogUtils.d("AddXPlayer Status->${MediaPlayState.name(a4xPlayerState)}")
                    // Raw player state codes reported by the A4x player
                    when (a4xPlayerState) {
                        1 -> {
                            mILongSeLiveCallback?.onPlayStateChange(LongSePlayState.BUFFERING)
                        }
                        2 -> {
                            mILongSeLiveCallback?.onPlayStateChange(LongSePlayState.ON_READY)
                        }
                        // Codes 3, 5 and 6 all map to ON_STOP; any other code falls into the error
                        // branch below.
                        3, 5, 6 -> {
                            mILongSeLiveCallback?.onPlayStateChange(LongSePlayState.ON_STOP)
                        }
                        else -> {
                            // Only two error kinds act here: a connection-limit error is reported
                            // through onError with ON_ERROR's ordinal, and an expired or kicked
                            // session triggers a logout with -1; other codes and a null
                            // errorMessage are only logged above.
                            if (errorMessage == ErrorMessage.ERR_MAX_LIMIT_CONNECTION)
                                mILongSeLiveCallback?.onError(LongSePlayState.ON_ERROR.ordinal)
                            else if (errorMessage == ErrorMessage.ERR_LOG_IN_EXPIRED || errorMessage == ErrorMessage.ERR_ACCOUNT_GET_KICKED)
                                ApiClient.getInstance().logoutWhenError(-1);
                        }
                    }
                }

                override fun onReport(
                    reportKey: String,
                    a4XReportInfo: IA4xLogReportListener.ReportInfo?
                ) {
                }

                override fun onVideoSizeChanged(addxPlayer: IVideoPlayer, videoSize: String) {

                }

                override fun onDeviceMsgPush(eventType: String, data: Any?) {
                    // Log the recording time reported by replay seek events
                    if (eventType == "replaySeek") {
                        if (data != null && data is RecordPlaySeekPos) {

                            val simpleDateFormat =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            // seekTime is in seconds and format expects milliseconds, so a
                            // seekTime of 1700000000 becomes 1700000000000 before formatting.
                            val date = simpleDateFormat.format(data.seekTime * 1000L)
                            LogUtils.d("Live:积加卡录像时间同步：$date")
                        }
                    }
                }

                override fun onDownloadSpeedUpdate(downloadSpeed: Long) {

                }

                override fun onMicFrame(bytes: ByteArray?) {

                }
            })
            // The cast throws if the view is not a SurfaceView, and it runs before mAddXPlayer is
            // assigned, so a failed init leaves the field null and a retry fetches the player
            // again.
            player.setRenderView(renderView as SurfaceView)
            mAddXPlayer = player
        }

    }

    override fun startLive() {
        LogUtils.d(mAddXPlayer.toString() + ":开始播放")
        // verifyDormancyPlan is turned on for every live start, and the resolution comes from
        // mCurrentResolutionRatio.
        val customParam = CustomParam()
        customParam.verifyDormancyPlan = true
        mAddXPlayer?.startLive(mCurrentResolutionRatio, customParam);
    }

    override fun stopLive() {
        mAddXPlayer?.stopLive();
    }

    override fun mute(mute: Boolean) {
        mAudioMute = mute;
        // The player takes an enable flag, so the value is inverted: mute(true) calls
        // audioEnable(false).
        mAddXPlayer?.audioEnable(!mute);
    }

    override fun isMute(): Boolean {
        return mAudioMute;
    }

    override fun startRecording(recordingFilePath: String, callback: IRecordingCallback) {
        // The returned path is stored at once; the callback later only changes mRecordingVideo.
        this.mRecordPath = mAddXPlayer?.startRecord(object : IPlayerCallback {
            override fun onError(code: Int, msg: String?) {
                callback.onError()
                mRecordingVideo = false
            }

            override fun onComplete(t: Any?) {
                mRecordingVideo = true
            }
        })
        // The caller's onSuccess fires right away with the stored path, or an empty string when
        // there is no player or it returned null, without waiting for onComplete.
        callback.onSuccess(mRecordPath ?: "")
    }

    override fun setDatasource(device: HomeBean.DeviceBean) {
        mAddXPlayer?.setDataSource(device.a4xData)
    }

    override fun stopRecording(callback: IRecordingCallback) {
        // On completion the path saved by startRecording is reported; the recording flag is
        // cleared on both outcomes.
        mAddXPlayer?.stopRecord(object : IPlayerCallback {
            override fun onError(code: Int, msg: String?) {
                callback.onError()
                mRecordingVideo = false
            }

            override fun onComplete(t: Any?) {
                mRecordingVideo = false
                callback.onSuccess(mRecordPath ?: "")
            }
        })
    }

    override fun snapShot(snapShotCallback: ISnapShotCallback) {
        // A null screenshot calls nothing, so in that case the caller gets neither success nor
        // error.
        mAddXPlayer?.screenShot {
            if (it != null)
                snapShotCallback.onSuccess(it)
        }
    }

    override fun isPlaying(): Boolean {
        // Both state queries fall back to false when init has not created a player.
        return mAddXPlayer?.isPlaying ?: false;
    }

    override fun isBuffering(): Boolean {
        return mAddXPlayer?.isPreparing ?: false;
    }

    override fun startIntercom() {
        mAddXPlayer?.speakEnable(true);
    }

    override fun stopIntercom() {
        mAddXPlayer?.speakEnable(false);

    }

    override fun release() {
        // Steps run in order: release the player, then the renderer if the view is a
        // SurfaceViewRenderer, then return the player to the manager keyed by a4xData.
        mAddXPlayer?.release()
        (mRenderView as? SurfaceViewRenderer)?.release();
        AddxPlayerManager.getInstance().releasePlayer(mDeviceBean.a4xData)
        mRelease = true
    }

    override fun setLongSeLiveCallback(longSeLiveCallback: ILongSeLiveCallback) {
        mILongSeLiveCallback = longSeLiveCallback
    }

    override fun setResolution(
        iotId: String,
        resolution: String,
        operationCallback: (Boolean, String) -> Unit
    ) {
        // On error the caller gets false with the unchanged current value; on success it gets true
        // with the new value, and the field is updated after that.
        mAddXPlayer?.setResolution(resolution, object : IPlayerCallback {
            override fun onError(code: Int, msg: String?) {
                operationCallback(false, mCurrentResolutionRatio);
            }

            override fun onComplete(t: Any?) {
                operationCallback(true, resolution);
                mCurrentResolutionRatio = resolution
            }
        })
    }

    override fun ptzActionControl(action: ActionTypeEnum) {
        // This shared callback only logs failures; success is ignored.
        val iPlayerCallback: IPlayerCallback =
            object : IPlayerCallback {
                override fun onError(code: Int, msg: String) {
                    LogUtils.e("转向报错：$msg 错误码：$code ")
                }

                override fun onComplete(result: Any) {
                }
            }
        // Following the branch comments, the first setPtz argument drives vertical motion (-1 up,
        // 1 down) and the second horizontal (1 left, -1 right); any other action sends nothing.
        when (action) {
            ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP -> {
                //up
                mAddXPlayer?.setPtz(-1f, 0f, iPlayerCallback);
            }

            ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP -> {
                //down
                mAddXPlayer?.setPtz(1f, 0f, iPlayerCallback);
            }

            ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP -> {
                //left
                mAddXPlayer?.setPtz(0f, 1f, iPlayerCallback);
            }

            ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP -> {
                //right
                mAddXPlayer?.setPtz(0f, -1f, iPlayerCallback);
            }

            else -> {

            }
        }
    }


    fun getPreLocationPoints(
        serialNumber: String,
        callback: IDeviceClient.ResultListener<List<PreLocationBean>>
    ) {
        // The listener goes straight to the player, so results reach the caller unchanged.
        mAddXPlayer?.getPreLocationPoints(serialNumber, callback)
    }

    fun addPresetPosition(
        positionIndex: Int,
        positionName: String,
        serialNumber: String,
        callback: (PreLocationBean) -> Unit
    ) {
        // The index and name are serialised to JSON with GsonUtil and sent together with the
        // serial number.
        val addXCollectionNameBean = AddXCollectionNameBean(positionIndex, positionName)
        mAddXPlayer?.addPreLocationPoint(
            GsonUtil.objToJson(addXCollectionNameBean),
            serialNumber,
            object : IDeviceClient.ResultListener<String> {
                override fun onResult(responseMessage: IDeviceClient.ResponseMessage, result: String?) {
                    // The callback runs only when the result is non-null and parses into a
                    // PreLocationBean; otherwise the caller hears nothing, whatever
                    // responseMessage says.
                    result?.let {
                        GsonUtil.jsonToObject(it, PreLocationBean::class.java)?.let(callback)
                    }
                }
            }
        )
    }

    fun deletePreLocationPoint(
        serialNumber: String,
        pointId: Int,
        callback: (Boolean) -> Unit
    ) {
        mAddXPlayer?.deletePreLocationPoint(
            serialNumber,
            pointId,
            object : IDeviceClient.ResultListener<Any?> {
                override fun onResult(responseMessage: IDeviceClient.ResponseMessage, result: Any?) {
                    // Success is taken from the response message alone; the result value is
                    // ignored.
                    callback(responseMessage.success())
                }
            })
    }

    fun moveToPresetPosition(coordinate: String) {
        // The coordinate string is passed through unchanged, and no result is reported back.
        mAddXPlayer?.setPreLocationPoint(coordinate)
    }

    fun setWhiteLight(open: Boolean, callback: (success: Boolean) -> Unit) {
        mAddXPlayer?.setWhiteLight(open, object : A4xCommonEntity.IPlayerCallback{
            override fun onError(errorCode: Int, errorMessage: String?) {
                TODO("Not yet implemented")
            }

            override fun onComplete(t: Any?) {
                TODO("Not yet implemented")
            }

        })
    }

}
