package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.a4x.player.A4xCommonEntity
import com.a4x.player.A4xVideoViewRender
import com.a4x.player.IA4xLogReportListener
import com.a4x.player.IA4xOnPlayerStateListener.MediaPlayState
import com.addx.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.addxvideo.addxvideoplay.addxplayer.IAddxPlayerStateListener
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer

/**
 * A camera's live video with no controls but a start button: it plays the camera's player (one per
 * camera, from AddxPlayerManager) into its render view and tells the page through a
 * SimpleAddxViewCallBack. A page may keep "was playing" over a pause (savePlayState) and show the
 * view full screen in landscape.
 */
open class NoControlAddxVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IAddxPlayerStateListener {

    /** Why the video was last stopped, for the page's own bookkeeping. */
    var mStopType: String = ""
    var mIsFullScreen = false
    /** The player's state (IA4xOnPlayerStateListener.MediaPlayState). */
    var playState = MediaPlayState.MEDIA_STATE_IDLE
        private set

    protected var mActivity: Activity? = null
    protected var mDevice: DeviceBean? = null
    protected var mCallBack: SimpleAddxViewCallBack? = null
    private var player: IVideoPlayer? = null
    protected val renderView = A4xVideoViewRender(context)
    private val startButton = ImageView(context)
    private val loading = ProgressBar(context)
    private var savedPlaying = false
    private var normalParams: ViewGroup.LayoutParams? = null
    private var normalWidth = 0
    private var normalHeight = 0

    val iAddxPlayer: IVideoPlayer?
        get() = player

    init {
        setBackgroundColor(0xFF000000.toInt())
        addView(renderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        startButton.setImageResource(android.R.drawable.ic_media_play)
        addView(startButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        loading.visibility = GONE
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        startButton.setOnClickListener { v ->
            val device = mDevice ?: return@setOnClickListener
            if (mCallBack?.onClickStart(v, device) != false) startPlay()
        }
    }

    fun init(activity: Activity, device: DeviceBean?, callBack: SimpleAddxViewCallBack?) {
        mActivity = activity
        mDevice = device
        mCallBack = callBack
        if (device != null) {
            player = AddxPlayerManager.getInstance().getPlayer(device)
            player?.setRenderView(renderView)
        }
    }

    /** The resolution a start asks for; the camera's first one, or "" for its default. */
    protected open fun resolution(): String = mDevice?.deviceSupport?.deviceSupportResolution?.firstOrNull() ?: ""

    open fun startPlay() {
        val device = mDevice ?: return
        val player = player ?: return
        if (isBusy(player)) return
        savedPlaying = false
        showPreparing()
        player.setRenderView(renderView)
        player.setDataSource(device)
        player.setListener(this)
        startStream(player)
    }

    /** A start is ignored while this holds. */
    protected open fun isBusy(player: IVideoPlayer) = player.isPlaying || player.isPreparing

    /** Starts the camera's stream: live here, a subclass may play something else. */
    protected open fun startStream(player: IVideoPlayer) {
        val param = A4xCommonEntity.CustomParam()
        param.verifyDormancyPlan = true
        player.startLive(resolution(), param)
    }

    protected open fun stopStream(player: IVideoPlayer) {
        player.stopLive()
    }

    open fun stopPlay() {
        player?.let { stopStream(it) }
        showStopped()
        mCallBack?.onStopPlay()
    }

    val isPlaying: Boolean get() = player?.isPlaying == true

    val isPrepareing: Boolean get() = player != null && player!!.isPreparing && !player!!.isPlaying

    /** Remembers that the video should play again (savePlayStatePlaying) after a pause. */
    fun savePlayState() {
        savedPlaying = true
    }

    fun savePlayStatePlaying(): Boolean = savedPlaying

    /** Stops the video and gives the camera's player back; the view plays nothing after this. */
    open fun releaseRenderView() {
        val device = mDevice ?: return
        try {
            if (isPlaying || isPrepareing) player?.let { stopStream(it) }
            player?.release()
        } catch (e: Exception) {
            LogUtils.e("NoControlAddxVideoView", "release failed", e)
        } finally {
            AddxPlayerManager.getInstance().releasePlayer(device)
            renderView.release()
            player = null
        }
    }

    /** Shows the video over its whole page, in landscape (reverse: the other landscape). */
    fun startFullScreen(reverse: Boolean) {
        if (mIsFullScreen) return
        mIsFullScreen = true
        normalParams = layoutParams
        normalWidth = layoutParams?.width ?: 0
        normalHeight = layoutParams?.height ?: 0
        LiveHelper.changeVideoScreen(this, true, reverse)
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(0, 0)).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    open fun backToNormal() {
        if (!mIsFullScreen) return
        mIsFullScreen = false
        LiveHelper.changeVideoScreen(this, false, false)
        normalParams?.let {
            it.width = normalWidth
            it.height = normalHeight
            layoutParams = it
        }
    }

    protected fun showPreparing() {
        startButton.visibility = GONE
        loading.visibility = VISIBLE
    }

    protected fun showStopped() {
        loading.visibility = GONE
        startButton.visibility = VISIBLE
    }

    override fun onPlayerState(state: Int, errorMessage: A4xCommonEntity.ErrorMessage?) {
        post {
            playState = state
            when (state) {
                MediaPlayState.MEDIA_STATE_PLAYING -> {
                    loading.visibility = GONE
                    startButton.visibility = GONE
                    mCallBack?.onStartPlay()
                }
                MediaPlayState.MEDIA_STATE_FAILED -> {
                    showStopped()
                    mCallBack?.onError(errorMessage?.index ?: A4xCommonEntity.ErrorMessage.ERR_UNKNOWN.index)
                }
                MediaPlayState.MEDIA_STATE_CLOSED -> showStopped()
                else -> {}
            }
        }
    }

    override fun onDownloadSpeedUpdate(bytesPerSecond: Long) {}

    override fun onReport(topic: String?, reportInfo: IA4xLogReportListener.ReportInfo?) {}

    override fun onMicFrame(data: ByteArray?) {}

    override fun onDeviceMsgPush(action: String?, data: Any?) {}

    override fun onVideoSizeChanged(player: IVideoPlayer?, videoSize: String?) {}
}
