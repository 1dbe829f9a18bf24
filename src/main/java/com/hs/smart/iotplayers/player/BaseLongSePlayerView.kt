/*
 * A player overlay that inflates a fixed layout, hosts a render view supplied from outside, and
 * shows or hides its play, wake-up, status, buffering and error widgets according to a
 * LongSePlayState. setStatus is where those visibilities are decided. showLoading runs a simulated
 * percentage counter on a background coroutine and calls dismissLoading once the counter reaches
 * its target; dismissLoading resets the progress and stops the spinner. Recording indicators use a
 * Chronometer with a blinking tag, and the full-screen and ratio methods size the root and render
 * container from the screen width and height. The loading job is shared state, cancelled by
 * dismissLoading and onDetachedFromWindow.
 */
package com.hs.smart.iotplayers.player

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hs.smart.iotplayers.R
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.iotplayers.utils.ScreenUtil
import com.hs.smart.projectutils.log.LogUtils

import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BaseLongSePlayerView:ConstraintLayout{
    /**
     * Starts as ON_STOP, so the constructor's setStatus call shows only the play button.
     */
    private var mStatus: LongSePlayState = LongSePlayState.ON_STOP;
    private val mRenderViewContainer: FrameLayout
    private val mPlayBtn: ImageButton
    private val mDeviceStatusTv: TextView
    private val mWakeUpBtn: Button
    private val mVideoBufferingBar: ImageView
    private val mLoadingProgressTv: TextView
    private var mLoadingAnimation: RotateAnimation? = null
    private val mRecordTimeTv: Chronometer
    private val mRecordTagIv: ImageView
    private val mErrorTv: TextView
    /**
     * Non-null while a progress counter is running, so showLoading never starts a second one.
     */
    private var mLoadingTask: Job? = null

    /**需要显示的进度*/
    private var mDestinationProgress = 0

    /**当前进度*/
    private var mCurrentProgress = 0
    /**
     * Source of the random 0 to 2 steps the simulated progress advances by.
     */
    private val mRandom = Random()

    /**
     * Every view field is a non-null val, so each must be assigned here before setStatus reads
     * them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val root =
            LayoutInflater.from(context).inflate(R.layout.base_longse_playerview, this, true)
        mRenderViewContainer = root.findViewById(R.id.renderViewContainer)
        mPlayBtn = root.findViewById(R.id.video_play_btn)
        mDeviceStatusTv = root.findViewById(R.id.device_status_tv)
        mWakeUpBtn = root.findViewById(R.id.wakeup_btn)
        mVideoBufferingBar = root.findViewById(R.id.video_buffering_bar)
        mLoadingProgressTv = root.findViewById(R.id.tv_loading_progress)
        mRecordTimeTv = root.findViewById(R.id.record_time_tv)
        mRecordTagIv = root.findViewById(R.id.record_tag_iv)
        mErrorTv = root.findViewById(R.id.tv_error_tips)

        // Has a visible effect only when the context is an Activity; otherwise only mStatus is
        // stored.
        setStatus(mStatus)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun setRealRenderView(view:View){
        LogUtils.d("RenderView add to window")
        // Stretches the render view over the container; each call adds another child on top of
        // those already there.
        mRenderViewContainer.addView(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * mStatus is updated at once, but the visibility changes are posted through runOnUiThread, so
     * this may be called from any thread. If the context is not an Activity, nothing on screen
     * changes.
     */
    fun setStatus(status: LongSePlayState) {
        mStatus = status
        // 获取当前上下文对象
        val context = context
        // 判断上下文对象是否为Activity
        if (context is Activity) {
            context.runOnUiThread {
                when (status) {
                    // Video is showing, so every overlay widget is hidden.
                    LongSePlayState.ON_READY-> {
                        LogUtils.d("LongSePlayerStatus->STATUS_PLAYING")
                        mPlayBtn.visibility = GONE
                        mWakeUpBtn.visibility = GONE
                        mDeviceStatusTv.visibility = GONE
                        mLoadingProgressTv.visibility = GONE
                        mVideoBufferingBar.visibility = GONE
                        mErrorTv.visibility = GONE
                    }
                    LongSePlayState.ON_STOP -> {
                        LogUtils.d("PlayerView->STATUS_STOP")
                        mPlayBtn.visibility = VISIBLE
                        mWakeUpBtn.visibility = GONE
                        mDeviceStatusTv.visibility = GONE
                        mLoadingProgressTv.visibility = GONE
                        mVideoBufferingBar.visibility = GONE
                        mErrorTv.visibility = GONE
                    }
                    LongSePlayState.SLEEPING -> {
                        LogUtils.d("LongSePlayerStatus->STATUS_SLEEPING")
                        mPlayBtn.visibility = GONE
                        mWakeUpBtn.visibility = VISIBLE
                        mDeviceStatusTv.visibility = VISIBLE
                        mLoadingProgressTv.visibility = GONE
                        mVideoBufferingBar.visibility = GONE
                        mErrorTv.visibility = GONE
                    }
                    // The only state that shows the percentage text and the spinner, and the
                    // spinner's rotation is started here as well.
                    LongSePlayState.BUFFERING -> {
                        LogUtils.d("LongSePlayerStatus->STATUS_LOADING")
                        mPlayBtn.visibility = GONE
                        mWakeUpBtn.visibility = GONE
                        mDeviceStatusTv.visibility = GONE
                        mLoadingProgressTv.visibility = VISIBLE
                        mVideoBufferingBar.visibility = VISIBLE
                        mErrorTv.visibility = GONE
                        startLoadingAnimation()
                    }
                    else -> {
                        // Any state not listed above falls here and shows only the error text.
                        LogUtils.d("LongSePlayerStatus->STATUS:$status")
                        mPlayBtn.visibility = GONE
                        mWakeUpBtn.visibility = GONE
                        mDeviceStatusTv.visibility = GONE
                        mLoadingProgressTv.visibility = GONE
                        mVideoBufferingBar.visibility = GONE
                        mErrorTv.visibility = VISIBLE
                    }
                }
            }
        }

    }

    fun startLoadingAnimation() {
        // Skips the work while a rotation already exists; dismissLoading clears the field so that
        // the next buffering builds a new one.
        if (mLoadingAnimation == null) {
            // One full turn about the view's own centre, since both pivots are 0.5 relative to
            // itself.
            mLoadingAnimation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            // 1.5 seconds per turn, repeated until dismissLoading cancels it.
            mLoadingAnimation!!.duration = 1500
            mLoadingAnimation!!.repeatCount = Animation.INFINITE
            mVideoBufferingBar.clearAnimation()
            mVideoBufferingBar.animation = mLoadingAnimation
            mLoadingAnimation!!.start()
        }
    }

    fun showLoading(destinationProgress: Int) {
        // Targets lower than the current one are ignored, so shown progress never falls back;
        // after a target of 60, a call with 40 is dropped and a call with 60 is accepted.
        if (destinationProgress < mDestinationProgress) {
            return
        }
        mDestinationProgress = destinationProgress
        setStatus(LongSePlayState.BUFFERING)
        startLoadingAnimation()
        // While a job runs, later calls only raise mDestinationProgress, which the running loop
        // reads on each pass.
        if (mLoadingTask == null) {
            // Runs off the main thread and shares mCurrentProgress and mDestinationProgress with
            // UI-thread code.
            mLoadingTask = GlobalScope.launch() {
                // At most 100 passes, each adding 0, 1 or 2 and then waiting one second; a target
                // of 50 takes about 50 seconds, and the count can pass the target by one, as in 49
                // + 2 = 51.
                repeat(100) {
                    if (mCurrentProgress < mDestinationProgress) {
                        mCurrentProgress += mRandom.nextInt(3)
                        LogUtils.d("当前进度：$mCurrentProgress")
                        launch(Dispatchers.Main) {
                            // Views are only touched on Main, and the text uses whatever
                            // mCurrentProgress holds when this block runs.
                            mLoadingProgressTv.text = "${mCurrentProgress}%"
                        }
                        delay(1000)
                    }else{
                        launch(Dispatchers.Main) {
                            // Switches to ON_STOP, which hides the loading widgets and cancels
                            // this job.
                            dismissLoading(LongSePlayState.ON_STOP)
                        }
                    }
                }
            }
        }
    }

     fun startRecordingCountDown(){
        // Stopping first makes every start count again from zero and replace any earlier blink
        // animation.
        stopRecordingCountDown()
        LogUtils.d("PlayerView->startRecordingCountDown")
        mRecordTimeTv.visibility = VISIBLE
        mRecordTagIv.visibility = VISIBLE
        // Blink loop on the recording tag, shown only while recording is active.
        val animation = AnimationUtils.loadAnimation(context, R.anim.alpha_loop)
        mRecordTagIv.animation = animation
        animation.start()
        mRecordTimeTv.base = SystemClock.elapsedRealtime()
        //计算得出分钟
        val minute = ((SystemClock.elapsedRealtime() - mRecordTimeTv.base) / 1000 / 60).toInt()
        mRecordTimeTv.format = "0$minute:%s"
        mRecordTimeTv.start()
    }

     fun stopRecordingCountDown(){
        LogUtils.d("PlayerView->stopRecordingCountDown")
        mRecordTimeTv.base = SystemClock.elapsedRealtime()//计时器清零
        mRecordTimeTv.stop()
        mRecordTagIv.animation?.cancel()
        mRecordTagIv.clearAnimation()
        mRecordTimeTv.visibility = GONE
        mRecordTagIv.visibility = GONE
    }

    /**
     * Posts the new status, cancels the counter and spinner, and sets both progress values to 0 so
     * that the next showLoading accepts any target.
     */
    fun dismissLoading(playerState: LongSePlayState) {
        setStatus(playerState)
        mLoadingTask?.cancel()
        mLoadingTask = null
        mLoadingAnimation?.cancel()
        mVideoBufferingBar.clearAnimation()
        mLoadingAnimation = null
        mDestinationProgress = 0
        mCurrentProgress = 0
    }

    /**
     * 开启全屏
     * @param widthRatio 视口控件宽度比例
     * @param heightRatio 视口控件高度比例
     */
    fun enableFullScreenMode(widthRatio:Int,heightRatio:Int){
        //修改根布局的宽高为全屏大小
        val params = layoutParams
        // layoutParams is used as non-null, so this view must already have layout params from a
        // parent.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = params

        //获取屏幕的宽和高
        var parentRealW = ScreenUtil.getScreenWidth()
        var parentRealH= ScreenUtil.getScreenHeight()

        // Compares screen and video aspect ratios by cross-multiplying integers. For a 2400x1080
        // screen at 16:9, 21600 > 17280, so the width becomes 1080*16/9 = 1920 and the height
        // stays 1080.
        if (parentRealW*heightRatio > widthRatio*parentRealH){
            //如果当前屏幕的宽高比 大于 视频比例时，说明屏幕更宽
            parentRealW = parentRealH*widthRatio/heightRatio;
        }else{
            //如果当前屏幕的宽高比 小于 视频比例时，说明屏幕更高
            parentRealH = parentRealW*heightRatio/widthRatio;
        }

        //设置渲染控件的宽高
        val renderParams = mRenderViewContainer.layoutParams
        renderParams.width = parentRealW
        renderParams.height = parentRealH
        mRenderViewContainer.layoutParams = renderParams
        LogUtils.d("全屏，渲染控件宽高：$parentRealW:$parentRealH")
    }

    /**
     * 非全屏模式
     * @param widthRatio 视口控件宽度比例
     * @param heightRatio 视口控件高度比例
     */
    fun disableFullScreenMode(widthRatio:Int,heightRatio:Int){
        //修改根布局的宽高为预览大小
        val params = layoutParams
        params.width = ScreenUtil.getScreenWidth()  //让它宽度占满屏幕
        // A 1080-wide screen at 16:9 gives 1080*9/16 = 607 (integer division).
        params.height = params.width*heightRatio/widthRatio     //计算得到当前非全屏情况下播放器高度
        layoutParams = params

        //让渲染控件的宽高占满整个父布局
        val renderParams = mRenderViewContainer.layoutParams
        renderParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        renderParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        mRenderViewContainer.layoutParams = renderParams
        LogUtils.d("竖屏，渲染控件宽高：${params.width}:${params.height}")
    }

    /**
     * 修改播放器长宽比
     * @param width 视口控件宽度比例
     * @param height 视口控件高度比例, 默认16:9
     */
    fun changeRootViewRatio(width:Int = 16, height:Int = 9){
        val params = layoutParams
        params.width = ScreenUtil.getScreenWidth()  //让它宽度占满屏幕
        // Divides before multiplying, so 1080 at 16:9 gives 67*9 = 603 rather than 607; a width
        // argument of 0 throws ArithmeticException.
        params.height = params.width/width*height
        layoutParams = params
    }

    /**
     * 修改播放器渲染控件长宽比
     * @param width 视口控件宽度比例
     * @param height 视口控件高度比例，默认16:9
     */
    fun changeRenderRatio(width:Int = 16, height:Int = 9){
        val params = mRenderViewContainer.layoutParams
        params.width = ScreenUtil.getScreenWidth()  //让它宽度占满屏幕
        // Same arithmetic as changeRootViewRatio, applied to the render container instead of the
        // root.
        params.height = params.width/width*height
        mRenderViewContainer.layoutParams = params
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d("${this.javaClass.simpleName}:onDetachedFromWindow")
        // Stops the background counter from posting UI updates after detaching; the progress
        // values and spinner are left unchanged.
        mLoadingTask?.cancel()
        mLoadingTask = null
    }

    override fun onAttachedToWindow() {
        LogUtils.d("${this.javaClass.simpleName}:onAttachedToWindow")
        super.onAttachedToWindow()
    }
}
