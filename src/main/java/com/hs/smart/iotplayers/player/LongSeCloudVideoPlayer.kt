/*
 * Plays a recorded video URL through LVVodPlayer for HLS or Android's MediaPlayer for other
 * streams, both drawing into one TextureView. init stores the requested type and builds one or
 * both players. play then resolves that type for each URL into mPlayType, which isPlaying,
 * getCurrentPosition and getDuration read to pick the player. As the view's surface listener, the
 * class attaches a texture that appears later and fires the stored init callback.
 */
package com.hs.smart.iotplayers.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView

import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener
import com.hs.smart.projectutils.base.BaseApplication
import com.hs.smart.projectutils.log.LogUtils

/**
 * Type codes for init and play. init stores a null type as VIDEO_M3U8, and a stored 0 makes play
 * pick one of these per URL.
 */
const val VIDEO_M3U8 = 3
const val VIDEO_MP4 = 4

/**
 * playback 封装的播放器
 *
 */
class LongSeCloudVideoPlayer : TextureView.SurfaceTextureListener {
    //lv Player
    private var mHlsPlayer: LVVodPlayer? = null

    //原生 Player
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Set only when createMediaPlayer ran before the view had a surface texture;
     * onSurfaceTextureAvailable invokes it later.
     */
    private var mInitCallback: ((ret: Boolean) -> Unit)? = null

    private var mSurface: Surface? = null
    private var mTextureView: TextureView? = null
    private var mType: Int = VIDEO_MP4 //根据传递的 播放地址 判断使用的播放器
    private var mPlayType: Int = VIDEO_MP4 // the player play() picked for the current URL
    val isPlaying: Boolean
        get() {
            // Asks the player that play() picked for the current URL.
            if (mPlayType == VIDEO_MP4) {
                return mMediaPlayer?.isPlaying ?: false
            } else if (mHlsPlayer != null) {
                return mHlsPlayer?.playerState == LVPlayerState.STATE_READY
            }
            return false
        }

    /*
    * 设置播放视图
    * */
    fun setTextTureView(textureView: TextureView) {
        // Frees the Surface made by an earlier call; MediaPlayer gets a new one below only if the
        // view is already available.
        mSurface?.release()
        mHlsPlayer?.setTextureView(textureView)
        mMediaPlayer?.let {
            // An unavailable view has no surface texture yet; onSurfaceTextureAvailable attaches it.
            if (textureView.isAvailable) {
                mSurface = Surface(textureView.surfaceTexture)
                it.setSurface(mSurface)
            }
            // Registered only when a MediaPlayer exists, so a setup with only the Lv player gets
            // no availability callbacks from this class.
            textureView.surfaceTextureListener = this
        }
        this@LongSeCloudVideoPlayer.mTextureView = textureView
    }

    /*
      * @param videoType 为 null 时使用 Lv播放  为 0 时根据地址判断 .m3u8 使用 Lv播放  其它使用原生播放
      * */
    fun init(
        context: Context,
        textureView: TextureView,
        videoType: Int?,
        playerListener: ILVPlayerListener,
        initCallback: ((ret: Boolean) -> Unit)?
    ) {
        // A null type is stored as VIDEO_M3U8 but falls to the else branch below, so both players
        // are built while play uses only the Lv one. A 0 also builds both and lets play choose per
        // URL.
        mType = videoType ?: VIDEO_M3U8
        mPlayType = mType
        LogUtils.d("初始化播放器 -> $videoType")
        mTextureView = textureView
        when (videoType) {
            VIDEO_M3U8 -> {
                createLvPlayer(playerListener, textureView, initCallback)
            }
            VIDEO_MP4 -> {
                createMediaPlayer(playerListener, textureView, initCallback)
            }
            else -> {
                createLvPlayer(playerListener, textureView, initCallback)
                createMediaPlayer(playerListener, textureView, initCallback)
            }
        }
    }

    private fun createMediaPlayer(
        playerListener: ILVPlayerListener,
        textureView: TextureView,
        initCallback: ((ret: Boolean) -> Unit)?
    ) {
        val player = MediaPlayer()
        // Only info whose extra is 0 is reported as STATE_READY and marked handled by returning
        // true; other info returns false.
        player.setOnInfoListener { _, _, extra ->
            var intercept = false
            if (extra == 0) {
                playerListener.onPlayerStateChange(LVPlayerState.STATE_READY)
                intercept = true
            }
            intercept
        }

        player.setOnCompletionListener {
            playerListener.onPlayerStateChange(LVPlayerState.STATE_ENDED)
        }

        // A buffering update tells how much of the stream is loaded, and keeps coming while the
        // video plays; it is reported as buffering only before playback starts and while not all
        // of it is loaded.
        player.setOnBufferingUpdateListener { mp, percent ->
            if (!mp.isPlaying && percent < 100) {
                playerListener.onPlayerStateChange(LVPlayerState.STATE_BUFFERING)
            }
        }

        // 准备完成后开始播放
        player.setOnPreparedListener {
            player.start()
        }
        // With a ready texture the surface is attached and the callback fires now; otherwise the
        // callback waits in mInitCallback for onSurfaceTextureAvailable.
        if (textureView.isAvailable) {
            player.setSurface(Surface(textureView.surfaceTexture))
            LogUtils.d("初始化播放器MediaPlayer成功")
            initCallback?.invoke(true)
        } else {
            this.mInitCallback = initCallback
        }
        mMediaPlayer = player
        textureView.surfaceTextureListener = this
    }

    private fun createLvPlayer(
        playerListener: ILVPlayerListener,
        textureView: TextureView,
        initCallback: ((ret: Boolean) -> Unit)?
    ) {
        val player =
            LVVodPlayer(BaseApplication.getInstance())
        player.videoScalingMode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT
        player.playerStoppedDrawingMode = LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME
        // 注册监听器
        player.setPlayerListener(playerListener)
        player.setTextureView(textureView)
        LogUtils.d("初始化播放器LVVodPlayer成功")
        mHlsPlayer = player
        // Succeeds at once, since the Lv player takes the TextureView itself rather than a ready
        // surface.
        initCallback?.invoke(true)
    }

    fun play(url: String) {
        LogUtils.d("开始播放 类型 -> $mType url -> $url")
        if (TextUtils.isEmpty(url)) return
        // With mType 0 the URL decides: one containing "m3u8" anywhere, such as a path ending in
        // .m3u8, goes to the Lv player, and every other URL goes to MediaPlayer. Other stored
        // types are used as they are, and one matching neither branch plays nothing.
        mPlayType = if (mType == 0) {
            if (url.contains("m3u8")) VIDEO_M3U8 else VIDEO_MP4
        } else {
            mType
        }
        when (mPlayType) {
            VIDEO_M3U8 -> {
                // Type 0 may have left MediaPlayer playing or preparing an MP4 URL; reset ends both.
                mMediaPlayer?.reset()
                mHlsPlayer?.let {
                    it.setDataSource(url)
                    it.start()
                }
            }
            VIDEO_MP4 -> {
                // This player's stop() also ends the Lv player, which type 0 may have left playing.
                stop()
                mMediaPlayer?.apply {
                    stop()
                    // reset returns MediaPlayer to idle, the only state in which setDataSource
                    // accepts a new URL.
                    reset()
                    setDataSource(url)
                    // This prepares in the background, so the calling thread is not held while the
                    // stream opens. The prepared listener then calls start().
                    prepareAsync()
                }
            }
        }
    }

    fun getCurrentPosition(): Long {
        // Reads the player that play() picked for the current URL.
        return if (mPlayType == VIDEO_MP4) {
            mMediaPlayer?.currentPosition?.toLong() ?: 0L
        } else {
            mHlsPlayer?.currentPositionMs ?: 0L
        }
    }

    fun release() {
        mMediaPlayer?.release()
        mHlsPlayer?.release()
    }

    fun stop() {
        mMediaPlayer?.apply {
            // Each player is stopped only in the states checked here, so idle, paused or already
            // stopped players are left untouched.
            if (this.isPlaying) {
                LogUtils.d("----mMediaPlayer stop play----")
                this.stop()
            }
        }
        mHlsPlayer?.apply {
            if (this.playerState == LVPlayerState.STATE_READY ||
                this.playerState == LVPlayerState.STATE_BUFFERING
            ) {
                LogUtils.d("----mHlsPlayer stop play----")
                this.stop()
            }
        }
    }

    fun getDuration(): Long {
        return if (mPlayType == VIDEO_MP4) {
            mMediaPlayer?.duration?.toLong() ?: 0L
        } else {
            mHlsPlayer?.durationMs ?: 0L
        }
    }

    /**
     * Attaches the texture to whichever players exist. With both present, the stored init callback
     * runs twice, and it is not set when createMediaPlayer found a ready view.
     */
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        mMediaPlayer?.let {
            it.setSurface(Surface(surfaceTexture))
            LogUtils.d("初始化播放器成功.")
            this.mInitCallback?.invoke(true)
        }
        mHlsPlayer?.let {
            it.setTextureView(this@LongSeCloudVideoPlayer.mTextureView)
            LogUtils.d("初始化播放器成功.")
            this.mInitCallback?.invoke(true)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture when destroyed, leaving
     * that to the code holding it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return false
    }
}
