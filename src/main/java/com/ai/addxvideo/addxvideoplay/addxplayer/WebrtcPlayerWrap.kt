/*
 * Adapts the A4x SDK media player to the app's IVideoPlayer interface for one camera, identified
 * by its serial number. The constructor initialises the SDK with the logged-in user's token.
 * setDataSource must run before the other calls: it creates the SDK player and installs listeners
 * that pass state, stream-rate, log, microphone and device-push events to the
 * IAddxPlayerStateListener given to setListener, which is held weakly. Most other methods log and
 * delegate to mPlayer, and do nothing while it is null. Preset-point methods combine SDK commands
 * with ApiClient REST calls and report local failures with code -10000000.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import android.graphics.Bitmap
import android.view.SurfaceView

import com.a4x.player.A4xCommonEntity
import com.a4x.player.A4xCommonEntity.CustomParam
import com.a4x.player.A4xCommonEntity.DeviceModel
import com.a4x.player.A4xCommonEntity.ErrorMessage
import com.a4x.player.A4xCommonEntity.IDeviceDataPushListener
import com.a4x.player.A4xCommonEntity.IHaveRecordDayCallback
import com.a4x.player.A4xCommonEntity.ILocalAudioListener
import com.a4x.player.A4xCommonEntity.IPlayerCallback
import com.a4x.player.A4xCommonEntity.IVideoRecordCallback
import com.a4x.player.A4xCommonEntity.RecordFileSlice
import com.a4x.player.A4xMediaPlayerController
import com.a4x.player.A4xServiceContext
import com.a4x.player.A4xVideoViewRender
import com.a4x.player.IA4xLogReportListener
import com.a4x.player.IA4xMediaPlayer
import com.a4x.player.IA4xOnPlayerStateListener
import com.a4x.player.IA4xOnPlayerStateListener.MediaPlayState
import com.addx.common.utils.BitmapUtils
import com.addx.common.utils.LogUtils
import com.addx.common.utils.Utils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.CommonPreLocationEntry
import com.ai.addx.model.request.PreLocationEntity
import com.ai.addx.model.request.SdcardPlaybackEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.GetSdHasVideoDayResponse.DataBean.VideoInfoEntity
import com.ai.addx.model.response.PreLocationResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.IDeviceClient
import com.ai.addxbase.addxmonitor.FileLogUpload
import com.ai.addxnet.ApiClient
import com.ai.addxnet.KeepAliveManager
import com.ai.addxvideo.addxvideoplay.LiveHelper
import com.ai.addxvideo.addxvideoplay.PreLocationAdapter
import com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer.CommandDataBeans
import com.alibaba.fastjson.JSON

import java.lang.ref.WeakReference
import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * WebrtcPlayer的包装类
 * A4x提供的播放器调用
 */
class WebrtcPlayerWrap(appInfo: A4xServiceContext.AppInfo, serverUrl: String) : IVideoPlayer {
    var TAG = "WebrtcPlayerWrap"
    /**
     * Written only by the SDK state callback. It starts idle, so isPreparing and isPlaying return
     * false until the first callback arrives.
     */
    var mPlayState = MediaPlayState.MEDIA_STATE_IDLE
    var mPlayer: IA4xMediaPlayer? = null
    var mSource: DeviceBean? = null
    /**
     * Held weakly so this wrapper does not keep the UI listener alive. After the listener is
     * collected, every forwarded event is silently dropped through ?.get().
     */
    var mPlayerStateListener: WeakReference<IAddxPlayerStateListener>? = null
    var mLocalAudioDataListener: ILocalAudioListener? = null
    /**
     * Created on the first setDataSource call and reused on later calls, while the log, audio and
     * push listeners are rebuilt on each call.
     */
    var mStateListener: IA4xOnPlayerStateListener? = null
    var mDevDataPushListener: IDeviceDataPushListener? = null
    /**
     * Kept as a field because the screenshot callback in addPreLocationPoint hands it to addPreset
     * later. Each call to addPreLocationPoint replaces it, so overlapping calls share the latest
     * one.
     */
    var mAddPreLocationPointCallBack: IPlayerCallback? = null


      /**
       * Runs during construction. AccountManager must already hold a user, or the !! on user
       * throws before the SDK is initialised.
       */
      init {
          A4xMediaPlayerController.instance()
              .a4xSDKInit(Utils.getApp().applicationContext, appInfo, serverUrl, AccountManager.getInstance().user!!.token.token)
      }
    /**
     * source must be non-null because of the !!. The SDK player is created only while mPlayer is
     * null, so later calls keep the existing player and only replace mSource and the listeners.
     */
    override fun setDataSource(source: DeviceBean?) {
        LogUtils.d(TAG, "====setDataSource, devId=" + source!!.serialNumber)
        if (mPlayer == null) {
            mPlayer =
                A4xMediaPlayerController.instance().createPlayer(source.serialNumber)
        }
        mSource = source
        // Registers keep-alive handling for this device's serial number, passing the device's own
        // kill flag.
        KeepAliveManager.INTANCE.setDeviceKeepAlive(mSource!!.serialNumber, mSource!!.isKillKeepAlive)
        if (mStateListener == null) {
            mStateListener = object : IA4xOnPlayerStateListener {
                override fun onState(s: String?, state: Int, msgObj: ErrorMessage?) {
                    LogUtils.d(TAG,"======PlayerStateListener, onState=" + state + "--WebrtcPlayerWrap_hash:"+ this@WebrtcPlayerWrap.hashCode()
                    + "--listen is null:"+(mPlayerStateListener?.get()==null)+"---mSource:"+mSource?.serialNumber
                    )
                    // The state is cached before it is forwarded, so a listener that calls
                    // isPlaying or isPreparing inside onPlayerState already sees the new state.
                    mPlayState = state
                    mPlayerStateListener?.get()?.onPlayerState(state, msgObj)
                }

                override fun onStreamStats(recvStats: Int) {
                    LogUtils.d(TAG,"======PlayerStateListener, recvStats=" + recvStats + "--WebrtcPlayerWrap_hash:"+ this@WebrtcPlayerWrap.hashCode()
                    +"----listen is null:"+(mPlayerStateListener?.get()==null)+"---mSource:"+mSource?.serialNumber
                    )
                    // The SDK reports the receive rate as an Int, and it is widened to Long for
                    // onDownloadSpeedUpdate.
                    mPlayerStateListener?.get()?.onDownloadSpeedUpdate(recvStats.toLong())
                }

            }
        }
        mPlayer?.setPlayerStateListener(mStateListener)

        // Forwards each SDK log report to the listener first, then writes its fields to the local
        // log.
        var logListener = IA4xLogReportListener { topic, info ->
                mPlayerStateListener?.get()?.onReport(topic, info)
                LogUtils.d(TAG, "=====onReport, topic=" + topic
                        + "\n serialNumber=" + info.serialNumber
                        + "\n traceId=" + info.sessionId
                        + "\n userId=" + info.userId
                        + "\n clickId=" + info.clickId
                        + "\n cmd=" + info.cmd
                        + "\n connectLog=\n" + info.connectLog
                        + "\n error_msg=" + info.error_msg
                        + "\n wait_time=" + info.wait_time
                        + "\n p2p_connection_type=" + info.p2p_connection_type
                        + "\n stream_protocol=" + info.stream_protocol
                        + "\n download_speeds=" + info.download_speeds)
        }
        mPlayer?.setLogReportListener(logListener)
        // Microphone frames captured by the SDK reach the listener's onMicFrame through this
        // object, not through this class's own onMicFrame.
        mLocalAudioDataListener =
               object :ILocalAudioListener{
                   override fun OnLocalAudio(audioData: ByteArray?) {
                       mPlayerStateListener?.get()?.onMicFrame(audioData)
                   }
               }

        mPlayer?.setLocalAudioListener(mLocalAudioDataListener)
            // Device-pushed messages are forwarded unchanged as an action string plus an untyped
            // payload.
            mDevDataPushListener = object : IDeviceDataPushListener {
                override fun onDevicePush(action: String?, pushData: Any?) {
                    LogUtils.d(TAG,"======onDevicePush, instancetype=" + pushData +"---WebrtcPlayerWrap_hash:"+ this@WebrtcPlayerWrap.hashCode()
                                    + "----listen is null:"+(mPlayerStateListener?.get()==null)+"--mSource:"+mSource?.serialNumber
                            )
                    mPlayerStateListener?.get()?.onDeviceMsgPush(action,pushData)
                }
            }
            mPlayer?.setDevDataPushListener(mDevDataPushListener)
    }

    /**
     * Left empty, because microphone data flows from the SDK to the listener through
     * mLocalAudioDataListener.
     */
    override fun onMicFrame(data: ByteArray?) {
    }

    override fun setVolume(volume: Float) {
        LogUtils.d(TAG, "=====setVolume")
        mPlayer?.setVolume(volume.toDouble())
    }

    override fun audioEnable(enable: Boolean) {
        LogUtils.d(TAG,"=====WebrtcPlayerWrap, audioEnable")
        mPlayer?.audioEnable(enable)
    }

    override fun speakEnable(enable: Boolean) {
        LogUtils.d(TAG,"======setMicEnable, enable=$enable")
        mPlayer?.speakEnable(enable)
    }

    override fun startLive(resolution: String, customParam: CustomParam) {
        LogUtils.d(TAG, "=====startLive==resolution:$resolution")
        // The log level is set before startLive so that the live session writes to the file path
        // from FileLogUpload.
        setLogLevel()
        mPlayer?.startLive(resolution, customParam)
    }

    fun setLogLevel() {
        mPlayer?.setLogLevel(0, FileLogUpload.getLiveLogFilePath())
    }

    override fun stopLive() {
        LogUtils.d(TAG, "=====stopLive")
        mPlayer?.stopLive(20)
    }

    override fun release() {
        LogUtils.d(TAG, "=====release")
        // Destroys the player through the controller, looking it up by mSource's serial number.
        // mPlayer itself is not cleared.
        A4xMediaPlayerController.instance().destoryPlayer(mSource?.serialNumber)
    }

    override fun screenShot(screenSpotCallBack: ScreenSpotCallBack?) {

        LogUtils.d(TAG, "=====screenShot")
        // screenSpotCallBack must be non-null, because it is dereferenced with !! when the SDK
        // reports completion.
        mPlayer?.screenshot(A4xCommonEntity.IScreenshotComplete { bitmap ->
            LogUtils.d(TAG, "=====screenshot complete")
            screenSpotCallBack!!.completed(bitmap)
        })
    }

    /**
     * entry must be non-null. Its millisecond bounds are cut to seconds by integer division; for
     * example, 86_400_500 ms becomes 86_400 s.
     */
    override fun dayHasVideo(entry: SdcardPlaybackEntry?, callBack: IHaveRecordDayCallback?) {
        LogUtils.d(TAG,"=====getSdHasVideoDays, starttime=" + entry!!.startTime)

        mPlayer?.dayHasRecord(
                entry.startTime / 1000,
                entry.endTime / 1000, callBack
        )
    }

    override fun setRenderView(surfaceView: SurfaceView?) {
        LogUtils.d(TAG, "=====setRenderView, surfaceView=" + surfaceView + ", player=" + mPlayer)
        // The view must be an A4xVideoViewRender. A null or any other SurfaceView makes the cast
        // throw.
        mPlayer?.setRenderView(surfaceView as A4xVideoViewRender)
    }

    override fun isPreparing(): Boolean {
        LogUtils.d(TAG, "=====isPreparing")
        // True for every state except idle, closing and closed, so it is also true while the
        // player is playing.
        return (mPlayState != MediaPlayState.MEDIA_STATE_IDLE) && (mPlayState != MediaPlayState.MEDIA_STATE_CLOSING) && (mPlayState != MediaPlayState.MEDIA_STATE_CLOSED)
    }

    override fun isPlaying(): Boolean {
        LogUtils.d(TAG, "=====isPlaying")
        return mPlayState == MediaPlayState.MEDIA_STATE_PLAYING
    }

    override fun setListener(addxPlayerStateListener: IAddxPlayerStateListener?) {
        LogUtils.d(TAG,"=====setListener, surfaceView=----------WebrtcPlayerWrap_hash:"+ this@WebrtcPlayerWrap.hashCode()
        +"-----mSource:"+mSource?.serialNumber
        )
        // A null argument still produces a reference; its get() returns null, so all forwarding
        // stops.
        mPlayerStateListener = WeakReference(addxPlayerStateListener)
    }

    override fun startSdcard(startTime: Long) {
        LogUtils.d(TAG, "=====startSdcard")
        mPlayer?.startPlayback(startTime)
    }

    override fun stopSdcard(delayReleaseTime: Int) {
        mPlayer?.stopPlayback(delayReleaseTime)
    }

    override fun setWhiteLight(enable: Boolean?, playerCallBack: IPlayerCallback?) {
        LogUtils.d(TAG, "======sendWightLight")
        mPlayer?.setWhiteLight(enable, playerCallBack)
    }

    override fun setResolution(ratio: String?, callback: IPlayerCallback) {
        LogUtils.d(TAG,"=====setResolution"+", ratio="+ratio)
        mPlayer?.setResolution(ratio, callback)
    }

    override fun startRecord(callback: IPlayerCallback?): String {
        // The path is created and returned even when mPlayer is null and no recording starts.
        val recordPath = LiveHelper.getRecordPath()
        LogUtils.d(TAG, "======startRecording, path=$recordPath")
        mPlayer?.startRecord( recordPath, callback)
        return recordPath;
    }

    override fun stopRecord(callback: IPlayerCallback?) {
        LogUtils.d(TAG,"======stopRecording")
        mPlayer?.stopRecord(callback)
    }

    override fun getSDVideoList(entry: SdcardPlaybackEntry?, callback: IVideoRecordCallback?) {
        LogUtils.d(TAG,"=====getSdVideoList"+",starttime="+entry!!.startTime)
        // Uses the same millisecond-to-second integer division as dayHasVideo.
        mPlayer?.getRecordFileList(entry.startTime/1000,entry.endTime/1000, callback)
    }

    /**
     * Turns an SDK record-file result into a VideoInfoEntity list for a PlayerCallBack. The
     * complete field must be set before the SDK calls onComplete, because it is dereferenced with
     * !!.
     */
    class RecordResponseCallback :IVideoRecordCallback{
        var complete:PlayerCallBack? = null
        override fun onComplete(data: RecordFileSlice?) {
                LogUtils.d("WebrtcPlayerWrap", "=====RecordResponseCallback, completed")
            LogUtils.d("WebrtcPlayerWrap", "========getRecordFileList, file slice.size=" + data!!.dayRecordSlice.size)
            var mlist = mutableListOf<VideoInfoEntity>()
            for (i in data.dayRecordSlice!!.indices) {
                LogUtils.d("WebrtcPlayerWrap", "========recordfile starttm=" + data.dayRecordSlice[i].startTime + ", stoptm=" + data.dayRecordSlice[i].stopTime)
                val videoInfo = VideoInfoEntity()
                videoInfo.isHasVideo = true
                // Only the start time is kept, divided to seconds and narrowed to Int; for
                // example, 5_000_999 ms gives 5000. Stop times are only logged.
                videoInfo.startTime = (data.dayRecordSlice[i].startTime / 1000).toInt()
                mlist.add(videoInfo)
            }
            complete!!.completed(mlist)

        }

        /**
         * Only logs the error. complete is not invoked, so the waiting caller gets no result on
         * failure.
         */
        override fun onError(errorCode: Int, errorMsg: String?) {
            LogUtils.d("WebrtcPlayerWrap", "=====RecordResponseCallback, error")
        }

    }
    /**
     * Requires mSource to be set. The resolutions are the values LiveHelper.parseRatio puts into a
     * HashMap, so their order follows the map's iteration order.
     */
    fun setDeviceModel() {
        var supportResolution = HashMap<Int, String>()
        LiveHelper.parseRatio(supportResolution, mSource!!)
        var deviceModel = DeviceModel()
        deviceModel.sn = mSource?.serialNumber
        deviceModel.supportResolution = supportResolution.values.toTypedArray()
        // Reads element 0, so parseRatio must produce at least one resolution or this line throws.
        LogUtils.d(TAG,"setDeviceModel---:"+deviceModel.supportResolution[0])
        mPlayer?.setDeviceModel(deviceModel)
    }

    override fun getPlayerStatInfo(): PlayerStatsInfo? {
        LogUtils.d(TAG, "======getPlayerStatInfo")
        // Always returns null, whatever the player's state.
        return null
    }

    override fun switchHandsetAndSpeaker(isHandset: Boolean?) {
        mPlayer?.switchHandsetAndSpeaker(isHandset)
    }

    override fun setAlarm(callback: IPlayerCallback?) {
        LogUtils.d(TAG, "======triggerAlarm")
        mPlayer?.triggerAlarm(callback)
    }

    /**
     * The steps run in order: screenshot, save a compressed 320x180 thumbnail to SAVE_FILE, send
     * addPreset to the device, parse the returned coordinate, then upload the thumbnail file
     * together with the name, serial number and coordinate. The thumbnail must be written before
     * the upload reads SAVE_FILE.
     */
    override fun addPreLocationPoint(
        name: String?, serialNumber: String?,
        callBack: IDeviceClient.ResultListener<String?>?
    ) {
        LogUtils.d(TAG,"======addPreLocationPoint")

        this.mAddPreLocationPointCallBack = object : IPlayerCallback{
            override fun onComplete(data: Any?) {
                LogUtils.d(TAG,"======addPreLocationPoint"+"===onComplete"+"===data:"+data)
                // The device reply must be a JSON string. Any other payload type is reported as a
                // failure without uploading.
                if (data is String){
                    val saveRocker = JSON.parseObject(data, CommandDataBeans.SaveRocker::class.java)
                    LogUtils.d(TAG,"======addPreLocationPoint"+"===saveRocker."+"coordinate:"+saveRocker.coordinate+"===callBack is null:"+(callBack==null))
                    val preLocationEntity = PreLocationEntity()
                    preLocationEntity.rotationPointName = name
                    preLocationEntity.serialNumber = serialNumber
                    preLocationEntity.coordinate = saveRocker.coordinate
                    // The request runs on the io scheduler and the callbacks are delivered on the
                    // Android main thread. On success the caller receives the server's code and
                    // message together with the saved coordinate.
                    ApiClient.getInstance().uploadPreLocation(PreLocationAdapter.SAVE_FILE,preLocationEntity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({

                            LogUtils.d(TAG,"======addPreLocationPoint"+"===saveRocker"+"===suc:"+it.result)
                            callBack?.onResult(
                                IDeviceClient.ResponseMessage(
                                    it.result, it.msg
                                ),saveRocker.coordinate
                            )
                        },
                            {
                                // A network or parsing exception is reported as -10000000 with the
                                // exception's text as the message.
                                callBack?.onResult(
                                    IDeviceClient.ResponseMessage(
                                        -10000000, it.toString()))
                            }
                        )
                }else{
                    callBack?.onResult(
                        IDeviceClient.ResponseMessage(
                            -10000000,
                            "data is not string"))
                }
            }

            // The SDK's error code and message are not passed on. The caller sees -10000000 with
            // an empty message.
            override fun onError(errorCode: Int, errorMsg: String) {
                callBack?.onResult(
                    IDeviceClient.ResponseMessage(
                        -10000000,""))
            }

        }


        mPlayer?.screenshot(object : A4xCommonEntity.IScreenshotComplete{
            override fun complete(bitmap: Bitmap?) {
                // Any exception thrown while saving the thumbnail or sending addPreset is turned
                // into a -10000000 result, so it does not propagate into the SDK callback thread.
                try {
                    if (bitmap == null){
                        // 截图为空
                        callBack?.onResult(
                            IDeviceClient.ResponseMessage(
                                -10000000,"shot img fail"))
                        return
                    }

                    BitmapUtils.saveAndCompressBitmap(
                        bitmap,
                        320f,
                        180f,
                        PreLocationAdapter.SAVE_FILE
                    )

                    // Passes the field set just above. By this time a newer call may have replaced
                    // it with its own callback.
                    mPlayer?.addPreset(name,serialNumber,mAddPreLocationPointCallBack)
                }catch (e:Exception){
                    callBack?.onResult(
                        IDeviceClient.ResponseMessage(
                            -10000000,
                            e.toString()))
                }
            }
        })
    }

    /**
     * Runs entirely over REST with no SDK command. The server's result code and message are passed
     * straight to the caller.
     */
    override fun deletePreLocationPoint(
        serialNumber: String?, pointId: Int,
        callBack: IDeviceClient.ResultListener<Any?>?
    ) {
        LogUtils.d(TAG,"======deletePreLocationPoint")
        val commonPreLocationEntry = CommonPreLocationEntry()
        commonPreLocationEntry.serialNumber = serialNumber
        commonPreLocationEntry.pointId = pointId
        ApiClient.getInstance().deletePreLocation(commonPreLocationEntry)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                callBack?.onResult(
                    IDeviceClient.ResponseMessage(
                        it.result, it.msg
                    )
                )
            },
                {
                    callBack?.onResult(
                        IDeviceClient.ResponseMessage(
                            -10000000, it.toString()))
                }
            )
    }

    /**
     * On success the caller receives the server's preset list from it.data.list along with the
     * result code and message.
     */
    override fun getPreLocationPoints(
        serialNumber: String?, callBack: IDeviceClient.ResultListener<List<PreLocationResponse.DataBean.PreLocationBean>>?
    ) {
        LogUtils.d(TAG,"======getPreLocationPoints")
        val serialNoEntry = SerialNoEntry(serialNumber)
        ApiClient.getInstance().loadPreLoacation(serialNoEntry)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                callBack?.onResult(
                    IDeviceClient.ResponseMessage(
                        it.result, it.msg
                    ),it.data.list
                )
            },
                {
                    callBack?.onResult(
                        IDeviceClient.ResponseMessage(
                            -10000000, it.toString()))
                }
            )
    }

    override fun setPreLocationPoint(coordinate: String?) {
        LogUtils.d(TAG, "======setPreLocationPoint")
        // Sends the stored coordinate string to the device so the camera moves to that preset.
        mPlayer?.setPreset(coordinate)
    }

    override fun setKeepAlive() {
        mPlayer?.setKeepalive()
    }

    override fun setPtz(x: Float, y: Float, callBack: IPlayerCallback?) {
        LogUtils.d(TAG, "======setPtz");
        // Forwards the pan and tilt values unchanged to the SDK's PTZControl. The SDK reports the
        // outcome through callBack.
        mPlayer?.PTZControl(x,y,callBack)
    }

    /**
     * Passes the AP address and user id straight to the SDK player. Like the other calls, it is
     * ignored until setDataSource has created mPlayer.
     */
    fun initAPMode(apAddr:String,userId:String){
            mPlayer?.initAPMode(apAddr,userId)
    }

    fun setAPToken(token: String?) {
        mPlayer?.setAPToken(token)
    }
}
