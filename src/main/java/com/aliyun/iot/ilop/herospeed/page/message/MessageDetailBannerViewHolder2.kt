/*
 * Shows one message's video in a list item: a preview image, a play button, a spinner while the
 * video buffers, and a seek bar with elapsed and total time. setMessage stores the message and
 * decides from it whether the play button appears. startPlay creates the player on its first call
 * and then reuses it. The player's state callbacks drive the spinner (showBuffering and
 * dismissBuffering) and the progress ticker (startTime and stopTime). stopPlay puts the item back
 * into its preview state. The player, the ticker job and the spinner animation are fields shared
 * by these methods.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.iotplayers.player.LongSeCloudVideoPlayer
import com.hs.smart.iotplayers.player.VIDEO_M3U8
import com.hs.smart.iotplayers.player.VIDEO_MP4
import com.hs.smart.iotplayers.view.CustomZoomableTextureView
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceCaches

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MessageDetailBannerViewHolder2(context :Activity,itemView: View):RecyclerView.ViewHolder(itemView) {
    val mSeekBar = itemView.findViewById<SeekBar>(R.id.seek_bar)
    val mSeekBarContainer = itemView.findViewById<View>(R.id.progress_container)
    val mProgressTv = itemView.findViewById<TextView>(com.hs.smart.a4xlib.R.id.progress_text)
    val mTotalTimeTv = itemView.findViewById<TextView>(R.id.total_time_tv)
    val renderView = itemView.findViewById<CustomZoomableTextureView>(R.id.render_view)
    val previewImage = itemView.findViewById<ImageView>(R.id.preview_iv)
    val playBtn = itemView.findViewById<View>(R.id.play_btn)
    val bufferView = itemView.findViewById<ImageView>(R.id.video_buffering_bar)
    /**
     * Built by showBuffering and set back to null by dismissBuffering, so null means no spinner is
     * running.
     */
    private var mLoadingAnimation: RotateAnimation? = null
    private var mContext :Activity = context
    private var mMessageBean :MessageBean?=null
    /**
     * Null until the first startPlay call; startTime returns at once while it is null.
     */
    var mLongSePlayer :LongSeCloudVideoPlayer? = null
    /**
     * The running progress ticker, or null when there is none.
     */
    var mTimeJob :Job?=null

    /**
     * Can be called when no ticker is running, because the cancel call is null-aware; it also
     * resets the bar to 0 and hides it.
     */
    fun stopTime() {
        mTimeJob?.cancel()
        mTimeJob = null
        mSeekBar.progress = 0
        mSeekBarContainer.visibility =View.GONE
    }

    /**
     * Called when the player reaches READY; an earlier ticker is cancelled first so that only one
     * coroutine writes to the bar.
     */
    fun startTime() {
        val player = mLongSePlayer?:return
        if (mTimeJob != null) {
            mTimeJob?.cancel()
        }
        mSeekBarContainer.visibility = View.VISIBLE
        // Duration and position are in milliseconds (getTimeString divides by 1000), so the bar's
        // max and progress are millisecond values cut to Int.
        mSeekBar.max = player.getDuration().toInt()
        mTotalTimeTv.text = getTimeString(player.getDuration())
        // Refresh the progress once per second until the end of the video is reached
        mTimeJob = GlobalScope.launch(Dispatchers.Unconfined) {
            // After delay, an Unconfined coroutine continues on whatever thread resumed it, so the
            // view writes are launched as a child on Main.
            while (isActive) {
                delay(1000)
                // This checks the progress written on the previous tick, so the ticker stops about
                // one second after the bar reaches the duration.
                if (mSeekBar.progress >= player.getDuration()) {
                    this.cancel()
                    mTimeJob = null
                }
                launch(Dispatchers.Main) {
                        mSeekBar.progress = player.getCurrentPosition().toInt()
                        mProgressTv.text = getTimeString(player.getCurrentPosition())
                }
            }
        }
    }
        /**
         * Hours appear only when non-zero and are padded to two digits below 10; minutes and
         * seconds are always two digits, e.g. 3725000 ms gives 3725 s, 62 min and 1 h, then
         * "01:02:05"; 65000 gives "01:05".
         */
        fun getTimeString(time :Long) :String {
            val builder = StringBuilder()
            var second = (time / 1000).toInt()
            var min = (second / 60)
            var hour = min / 60
            min %= 60
            second %=60
            if (hour > 0) {
                if (hour < 10) {
                    builder.append("0")
                    builder.append(hour)
                    builder.append(":")
                } else {
                    builder.append(hour)
                    builder.append(":")
                }
            }
            if (min < 10) builder.append("0")
            builder.append(min)
            builder.append(":")
            if (second < 10) builder.append("0")
            builder.append(second)
            return builder.toString()
        }
    /**
     * The preview comes back and the play button shows again only if the message has a video URL;
     * the player is stopped but kept for reuse.
     */
    fun stopPlay() {
        dismissBuffering(mContext)
        hideOrShowPlayBtn()
        previewImage.visibility = View.VISIBLE
        mLongSePlayer?.stop()
        stopTime()
    }
        /**
         * Does nothing until setMessage has stored a message. For A4x data the URL comes from
         * recordBean, otherwise DeviceCaches is looked up by the event id.
         */
        fun hideOrShowPlayBtn() {
            mMessageBean?.apply {
                if (isA4xData) {
                    if(TextUtils.isEmpty(recordBean.videoUrl)) {
                        playBtn.visibility = View.GONE
                    } else {
                        playBtn.visibility = View.VISIBLE
                    }
                } else {
                    if (TextUtils.isEmpty(DeviceCaches.getInstance().getMessageVideoUrl(extData.extP.eventId))) {
                        playBtn.visibility = View.GONE
                    } else {
                        playBtn.visibility = View.VISIBLE
                    }
                }
            }
        }
        /**
         * The work is posted with runOnUiThread, so this can be called from any thread. The
         * animation is made only when none exists, so repeated BUFFERING states don't restart it:
         * one turn about the icon's centre every 1500 ms, repeating.
         */
        fun showBuffering(context :Activity) {
            context.runOnUiThread {
                bufferView.visibility = View.VISIBLE
                playBtn.visibility = View.GONE
                previewImage.visibility = View.GONE
                renderView.visibility = View.VISIBLE
                if (mLoadingAnimation == null) {
                    mLoadingAnimation = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                    mLoadingAnimation!!.duration = 1500L
                    mLoadingAnimation!!.repeatCount = Animation.INFINITE
                    bufferView.clearAnimation()
                    bufferView.animation = mLoadingAnimation
                    mLoadingAnimation!!.start()
                }
            }
        }
        /**
         * Clearing the field lets the next showBuffering build and start a new animation.
         */
        fun dismissBuffering(context :Activity) {
            context.runOnUiThread {
                bufferView.clearAnimation()
                mLoadingAnimation = null
                bufferView.visibility = View.GONE
            }
        }

    /**
     * Must run before the play button's visibility is decided, since hideOrShowPlayBtn needs the
     * stored message.
     */
    fun setMessage(msg :MessageBean) {
        mMessageBean = msg
        hideOrShowPlayBtn()
    }

    /**
     * The stream type is chosen only when the player is created: a URL containing "m3u8" gives
     * VIDEO_M3U8, any other gives VIDEO_MP4. Later calls reuse that player with the same type.
     */
    fun startPlay(url :String) {
            if (mLongSePlayer == null){
                LogUtils.d("初始化player")
                val player = LongSeCloudVideoPlayer()
                player.init(
                    mContext,
                    renderView,
                    if (url.contains("m3u8")) VIDEO_M3U8 else VIDEO_MP4,
                    object : ILVPlayerListener {
                    override fun onPlayerStateChange(playerState: LVPlayerState?) {
                        LogUtils.d("LVPlayerState:${playerState}")
                        // BUFFERING shows the spinner and READY starts the ticker. Every other
                        // state, null included, stops the ticker and shows the play button and
                        // preview without checking the message's URL.
                        when (playerState) {
                            LVPlayerState.STATE_BUFFERING -> showBuffering(mContext)
                            LVPlayerState.STATE_READY -> {
                                dismissBuffering(mContext)
                                startTime()
                            }

                            else -> {
                                dismissBuffering(mContext)
                                stopTime()
                                playBtn.visibility = View.VISIBLE
                                previewImage.visibility = View.VISIBLE
                            }
                        }
                    }

                    // Restores the play button and preview and stops the progress ticker.
                    override fun onError(p0: LVPlayerError?) {
                        LogUtils.d("onError")
                        stopTime()
                        playBtn.visibility = View.VISIBLE
                        previewImage.visibility = View.VISIBLE
                        dismissBuffering(mContext)
                    }

                    override fun onRenderedFirstFrame(p0: Int) {
                    }

                    override fun onVideoSizeChanged(p0: Int, p1: Int) {
                    }

                    override fun onSeiInfoUpdate(p0: ByteArray?, p1: Int, p2: Long) {
                    }

                    override fun onVideoJitterBufferEmpty() {
                    }

                },
                    {
                        // The flag reports whether init succeeded; on failure nothing plays.
                        if (it) {
                            LogUtils.d("初始化player成功，开始播放")
                            player.play(url)
                        }
                    })
                // Stored whatever the init result, so later calls go straight to play.
                mLongSePlayer = player
            }
            else {
                LogUtils.d("已初始化player，开始播放")
                mLongSePlayer?.play(url)
            }
        }
}
