/*
 * Runs the incoming side of a one-key call. On setup it rings, vibrates and polls for 20 seconds;
 * if the call is still unanswered by then, it hangs up. Answering stops the ringing, shows the
 * player and starts the device's live stream. Once the stream reports ready, it starts the call
 * timer and two-way intercom audio. The answered flag, device id and timer text live in an
 * activity-scoped QuickConversationViewModel. onDestroyView releases the player, ringing, wait
 * job, timer and keep-screen-on flag.
 */
package com.aliyun.iot.ilop.herospeed.ui.onekey

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseFragment
import com.aliyun.iot.ilop.herospeed.utils.NotificationUtil
import com.aliyun.iot.ilop.herospeed.utils.ScreenTools
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hs.smart.a4xlib.utils.MainHandler
import com.hs.smart.iotplayers.player.action.LiveIntercomCallback
import com.hs.smart.iotplayers.player.action.PlayerView
import com.hs.smart.projectutils.file.FileUtils
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.projectutils.util.GlideUtil
import com.hs.smart.projectutils.util.TimeStatistics
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuickConversationInComeFragment : BaseFragment() {

    /**
     * Created in initLivePlayer and released and nulled in onDestroyView; openVideo rebuilds it
     * when it is null.
     */
    private var mLivePlayer:LVLivePlayer?=null
    private var mVibrator: Vibrator?=null
    private var mAnswerBtn: View? = null
    private var mHangUpBtn: View? = null
    private var mPreviewIv: ImageView? = null
    private var mPlayView: PlayerView? = null
    private var mConversationTimeTv:TextView? = null
    private var mTimeStatistics: TimeStatistics? = null
    private var mVideoOpen:Boolean = false
    /**
     * Guards closeAudio so stopLiveIntercom runs only while this is true; the intercom callbacks
     * and openAudio keep it in step.
     */
    private var mAudioOpen:Boolean = false

    private var mRingtone:Ringtone?=null

    /**
     * Scoped to the activity, so the answer flag, iotId and timer are shared with the host
     * activity; lazy, so the first access must come while the fragment is attached or
     * requireActivity throws.
     */
    private val mViewModel by lazy { ViewModelProvider(requireActivity())[QuickConversationViewModel::class.java] }

    /**
     * Auto-hangup coroutine started in initView; answerConversation and onDestroyView cancel it,
     * and its delay call is where cancellation takes effect.
     */
    private var mWaitAnswerJob:Job?=null
    private var mIncomeTime:Long=0

    override fun getLayoutId(): Int {
        return com.fenlenia.lsapp.bitdogbro.R.layout.fragment_quick_conversation_income;
    }

    override fun initView() {
        LogUtils.i("初始化一键通话Fragment")
        mHangUpBtn=rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.hand_up_iv)
        mAnswerBtn=rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.answer_iv)
        mPreviewIv=rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.preview_iv)
        mPlayView=rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.playerView)
        mConversationTimeTv=rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.current_time_tv)
        // Observes with the fragment as lifecycle owner, so timer text only reaches the view while
        // the fragment is active.
        mViewModel.mConversationTimeMD.observe(this, Observer {
            mConversationTimeTv?.text=it
        })
        // Sized before initLivePlayer attaches its texture view to the player.
        reMeasureTextureView()
        initLivePlayer()
        mHangUpBtn?.setOnClickListener { hangUpConversation(true) }
        mAnswerBtn?.setOnClickListener{ answerConversation() }
        startVibrate()
        // Start of the 20 s window; the loop checks it once per second, so the hangup fires
        // between 20 and about 21 s after this point.
        mIncomeTime=System.currentTimeMillis()
        // 20秒内未接听则自动挂断
        mWaitAnswerJob=GlobalScope.launch(Dispatchers.IO) {
            while (System.currentTimeMillis()-mIncomeTime<20000){
                LogUtils.d("currentTime -> ${System.currentTimeMillis()-mIncomeTime}")
                delay(1000)
            }
            // Re-checks the answer flag, since an answer can land between the last check and here;
            // false skips the device property update that a user tap sends.
            if (!mViewModel.answer){
                hangUpConversation(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading is posted 100 ms later, once the preview has been laid out.
        view.postDelayed({
            queryLocalDeviceImage()
        }, 100)
    }

    private fun queryLocalDeviceImage() {
        // Image name is the device iotId; if no file exists the preview keeps whatever the layout
        // shows.
        val path: String =
            FileUtils.getAndroidRootPath() + "/hsiot/deviceImg/" + mViewModel.mIotId + ".jpg"
        val file = File(path)
        LogUtils.d("mPreviewIv?.width -> ${mPreviewIv?.width ?: 0}")
        if (!file.exists()) {
            return
        }
        GlideUtil.loadImage(
            mContext, file,
            com.longse.theme.R.drawable.no_video_bg_new,
            com.longse.theme.R.drawable.no_video_bg_new,
            DiskCacheStrategy.NONE,
            false,
            0,
            mPreviewIv
        )
    }

    /** 重新测量TextureView  */
    private fun reMeasureTextureView() {
        mPlayView?.let {
            val params = it.layoutParams
            val width: Double = ScreenTools.getScreenWidth(requireContext()).toDouble()
            // Keeps a 16:9 box from the screen width, e.g. 1080 px wide gives 9*1080/16 = 607.5,
            // stored as 607 px high.
            val height: Double = 9 * width / 16
            params.height = height.toInt()
            params.width = width.toInt()
            it.layoutParams = params
            LogUtils.d("重新设置播放器宽高：$width * $height")
        }
    }

    /** 初始化播放器  */
    private fun initLivePlayer() {
        LogUtils.d("初始化播放器，设备id -> "+mViewModel.mIotId)
        // 实时播放，启用播放器
        mLivePlayer = LVLivePlayer(HSApplication.getInstance())
        // 按比例适配显示
        mLivePlayer?.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT)
        // Caps pinch-zoom on the player's texture at 4x.
        mPlayView?.zoomableTextureView?.setMaxScale(4f)
        mLivePlayer?.setTextureView(mPlayView?.zoomableTextureView)
        mLivePlayer?.setPlayerListener(object : ILVPlayerListener {
            override fun onPlayerStateChange(playerState: LVPlayerState) {
                when (playerState) {
                    LVPlayerState.STATE_IDLE -> {
                        LogUtils.i("STATE_IDLE")
                    }
                    LVPlayerState.STATE_BUFFERING -> {
                        mTimeStatistics?.pin("STATE_BUFFERING")
                        LogUtils.i("STATE_BUFFERING")
                        // Player callbacks can arrive after the fragment is detached, and
                        // requireActivity would then throw.
                        if (isAdded) {
                            mPlayView?.showBuffering(requireActivity(), 90)
                        }
                    }
                    // Intercom audio and the call timer start only once video is ready, so a
                    // stream that never becomes ready never opens audio.
                    LVPlayerState.STATE_READY -> {
                        if (isAdded) {
                            mPlayView?.dismissBuffering()
                            mViewModel.startConversationTimer()
                            openAudio()
                        }
                        mVideoOpen = true
                        mTimeStatistics?.pin("STATE_READY")
                    }
                    LVPlayerState.STATE_ENDED -> {
                        mVideoOpen = false
                        LogUtils.i("STATE_ENDED")
                    }
                    else -> {
                    }
                }
            }

            override fun onRenderedFirstFrame(index: Int) {
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
            }

            // Sub-code 1000 (decode) and 1005/1008/1009 show a toast and fall back to the play
            // button; 1100 retries through reConnect; all other sub-codes are only logged.
            override fun onError(exception: LVPlayerError) {
                LogUtils.e("Play Error code:" + exception.code + " subCode:" + exception.subCode + " message:" + exception.message)
                when (exception.subCode) {
                    1000 -> {
                        showMsgToast(resources.getString(com.hs.smart.a4xlib.R.string.ipc_player_error_decode))
                        releaseCurrentPlayer()
                    }
                    1100 -> {
                        reConnect()
                    }
                    1005, 1008, 1009 -> {
                        showMsgToast(resources.getString(com.hs.smart.a4xlib.R.string.player_error_tips) + exception.code + ":" + resources.getString(com.hs.smart.a4xlib.R.string.player_error_message))
                        releaseCurrentPlayer()
                    }
                    else -> {}
                }
            }

            override fun onVideoJitterBufferEmpty() {
            }

            override fun onSeiInfoUpdate(data: ByteArray, type: Int, timestamp: Long) {}
        })
        //初始化对讲
        mPlayView?.initLiveIntercom(
            HSApplication.getInstance(),
            mViewModel.mIotId,
            object : LiveIntercomCallback {
                override fun startSuccess() {
                    LogUtils.d("对讲开启成功")
                    mAudioOpen = true
                }

                override fun endLiveIntercom() {
                    LogUtils.d("对讲结束")
                    mAudioOpen = false
                }

                override fun errorLiveInter(msg: String?) {
                    // Set true first so the guard in closeAudio passes, stopLiveIntercom is called
                    // and the flag ends up false.
                    mAudioOpen = true
                    closeAudio()
                    LogUtils.e(msg ?: "播放错误")
                }
            })
        //播放按钮点击事件
        mPlayView?.setPlayBtnOnClickListener { openVideo() }
    }

    /**
     * The answer flag is set first so the wait job's final check and onDestroyView both see the
     * call as answered; stopping the job also prevents a late hangup.
     */
    private fun answerConversation() {
        mViewModel.answer =true
        NotificationUtil.cancelConversationNotification(requireContext())
        cancelVibrate()
        mWaitAnswerJob?.cancel()
        mWaitAnswerJob=null
        mAnswerBtn?.visibility=View.GONE
        mPreviewIv?.visibility=View.GONE
        mPlayView?.visibility=View.VISIBLE
        openVideo()
    }

    override fun onPause() {
        super.onPause()
        cancelVibrate()
    }

    /**
     * hasOperation is true for a user tap, which sends property value 2 to the device, and false
     * for the timeout. The refusal toast appears only when the call was never answered. The
     * activity finishes 500 ms later on the main handler, and only if the fragment is still added.
     */
    private fun hangUpConversation(hasOperation:Boolean) {
        if (hasOperation){
            mViewModel.updateDeviceProperties(2)
        }
        if (!mViewModel.answer){
            NotificationUtil.cancelConversationNotification(requireContext())
            if (isAdded){
                MainHandler.getInstance().post {
                    ToastUtils.showToast(
                        requireContext(),
                        getString(com.hs.smart.a4xlib.R.string.share_status_refuse),
                        Toast.LENGTH_SHORT
                    )
                }
            }

        }
        MainHandler.getInstance().postDelayed({
            if (isAdded){
                requireActivity().finish()
            }
        },500)
    }

    override fun onDestroyView() {
        // Before an answer no stream or intercom was started, so only an answered call is stopped
        // here.
        if (mViewModel.answer){
            closeVideo()
            closeAudio()
        }
        // Released and nulled so nothing reaches a released player; openVideo would build a new
        // one.
        mLivePlayer?.release()
        mLivePlayer=null
        cancelVibrate()
        mWaitAnswerJob?.cancel()
        mWaitAnswerJob=null
        mViewModel.stopConversationTimer()
        stopScreenLight()
        super.onDestroyView()
    }


    /**停止视频播放*/
    private fun closeVideo() {
        LogUtils.d("closeVideo()")
        mLivePlayer?.stop()
    }

    /**开启视频播放*/
    private fun openVideo() {
        // Does nothing beyond setting the flag if the fragment is detached. Otherwise it rebuilds
        // a missing player, plays the main stream for mViewModel.mIotId, keeps the screen on and
        // sends property value 3 to the device.
        mVideoOpen =true
        LogUtils.d("openVideo()")
        if (isAdded) {
            mPlayView?.showBuffering(requireActivity(), 30)
            if (null == mLivePlayer) {
                initLivePlayer()
            }
            with(mLivePlayer) {
                this?.setLiveDataSource(
                    mViewModel.mIotId,
                    LVStreamType.LV_STREAM_TYPE_MAJOR
                )
                this?.start()
            }
            keepScreenLight()
            mViewModel.updateDeviceProperties(3)
        }
    }

    /**结束对讲*/
    private fun closeAudio(){
        // Both this check and the reset are needed so repeated calls from onDestroyView and
        // errorLiveInter stop the intercom once.
        if (mAudioOpen){
            mPlayView?.liveIntercomBusiness?.stopLiveIntercom()
            mAudioOpen=false
        }
    }

    /**开始对讲*/
    private fun openAudio(){
        // The flag is set before the start request; errorLiveInter and endLiveIntercom set it
        // back.
        mAudioOpen=true
        mPlayView?.liveIntercomBusiness?.startLiveIntercom()
    }

    /**
     * 取消震动
     */
    private fun cancelVibrate() {
        // Also stops the ringtone. Both fields are nulled, so the repeated calls from
        // answerConversation, onPause and onDestroyView do nothing after the first. The ringtone
        // is stopped only if it is playing.
        if (null != mVibrator) {
            mVibrator?.cancel()
            mVibrator = null
        }
        with(mRingtone) {
            if (this?.isPlaying == true){
                mRingtone?.stop()
            }
        }
        mRingtone=null
    }

    /**
     * 开始震动
     */
    private fun startVibrate() {
        // Uses the user's default ringtone; getRingtone can return null, so play is a safe call.
        val actualDefaultRingtoneUri: Uri? = RingtoneManager.getActualDefaultRingtoneUri(
            requireContext(),
            RingtoneManager.TYPE_RINGTONE
        )
        mRingtone= RingtoneManager.getRingtone(requireContext(),actualDefaultRingtoneUri)
        mRingtone?.play()
        if (mVibrator == null) {
            mVibrator =
                requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        if (mVibrator != null && mVibrator?.hasVibrator()!!) {
            // Timings alternate off/on from index 0, and repeating from index 1 means: 500 ms
            // pause, 1000 on, 500 off, 1000 on, then index 1's 1000 on again. The result is 2000
            // ms of unbroken vibration between each 500 ms pause.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 1表示从下标1开始重复播放，-1表示只播放震动一次，不重复
                mVibrator?.vibrate(
                    VibrationEffect.createWaveform(
                        longArrayOf(500, 1000, 500, 1000),
                        1
                    )
                )
            } else {
                // -1:表示只震动一次  1：表示一直重复长震动
                mVibrator?.vibrate(
                    longArrayOf(500, 500, 500, 500),
                    1
                )
            }
        }
    }

    /**重连机制*/
    private fun reConnect(){
        mPlayView?.let {
            // retryCount lives on the PlayerView and grows by one per sub-code 1100 error; after
            // three retries the fourth error stops the stream and shows the play button.
            if (it.retryCount == 3) {
                LogUtils.d("已重连3次，停止live")
                releaseCurrentPlayer()
            } else {
                LogUtils.d("尝试重连()")
                it.retryCount = it.retryCount + 1
                openVideo()
            }
        }
    }

    /** 停止播放，显示播放按钮  */
    private fun releaseCurrentPlayer() {
        // Stops but does not release the player, so the play button can restart it through
        // openVideo.
        if (null != mLivePlayer) {
            mLivePlayer?.stop()
        }
        if (null != mPlayView) {
            mPlayView?.dismissBuffering()
            mPlayView?.setPlayBtn(false)
            mPlayView?.showPlayButton()
        }
    }

    /**保持屏幕常亮*/
    private fun keepScreenLight() {
        // The window flag stays set until stopScreenLight clears it in onDestroyView.
        if (isAdded) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**屏幕结束常亮*/
    private fun stopScreenLight() {
        if (isAdded) {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

}
