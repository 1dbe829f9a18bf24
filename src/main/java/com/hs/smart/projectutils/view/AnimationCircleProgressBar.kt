/*
 * Draws a ring in the progress color, covers its unfinished part with a white pie wedge, and can
 * fill the ring over a given time. A java.util.Timer fires every 36 ms. Each firing posts to the
 * UI thread, which adds a fixed step to mProgress, redraws and reports whole elapsed seconds to
 * onTick. Once progress passes the max, stopAnimation cancels the timer, resets progress to zero
 * and fires the end callback. startTimer calls stopAnimation first, so starting again ends a
 * running animation and fires its end callback.
 */
package com.hs.smart.projectutils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.hs.smart.projectutils.R
import java.util.Timer
import java.util.TimerTask

class AnimationCircleProgressBar : View {
    private var mPaint = Paint();
    private var mArcPaint = Paint();
    private var mProgressColor = context.resources.getColor(R.color.app_main_color)

    private var mStrokeWidth = 50f
    private var mCircleX = 0f
    private var mCircleY = 0f
    private var mRadius = 0f

    private var mTimer: Timer? =null
    private var mTimerTask: TimerTask? = null

    private var mProgress = 30f
    private var mMaxProgress = 100f

    private var mTimeToEnd = 10L
    private var mCurrentProgressTimeInMs = 0L;

    private var mAnimationPeriodProgress = 0f

    private var mOnAnimationEnd:(() -> Unit)? =null
    private var mOnTick: ((timePassedInSecond: Int) -> Unit)? =null

    constructor(context: Context):this( context,null,)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)

    constructor(context: Context,attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AnimationCircleProgressBar)

        mProgressColor = a.getColor(R.styleable.AnimationCircleProgressBar_progress_color,context.resources.getColor(R.color.app_main_color))
        // The stroke defaults to 4 pixels when the attribute is absent.
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.AnimationCircleProgressBar_stroke_width,4)*1f
        mProgress = a.getFloat(R.styleable.AnimationCircleProgressBar_android_progress,0f)
        mMaxProgress = a.getFloat(R.styleable.AnimationCircleProgressBar_android_max,100f)
        a.recycle()

        mPaint.color = mProgressColor
        mPaint.isAntiAlias = true;
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mStrokeWidth

        mArcPaint.color = Color.WHITE
        mArcPaint.style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        mCircleX = measuredWidth/2f
        mCircleY = measuredHeight/2f

        // The radius comes from the width only and leaves twice the stroke as margin, e.g. width
        // 200 and stroke 4 give 92.
        mRadius = mCircleX - mStrokeWidth*2
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(mCircleX,mCircleY,mRadius,mPaint)
        // A negative sweep runs counterclockwise from the top. Progress 30 of 100 gives -252
        // degrees, so the white wedge hides 70% of the ring and leaves visible the 30% clockwise
        // from the top.
        var sectorPercent = -(360f * (mMaxProgress - mProgress)/mMaxProgress)
        canvas.drawArc(0f,0f,width*1f,height*1f,270f,sectorPercent,true,mArcPaint)
    }

    fun setProgress(progress:Int,
                    timeToEndInSecond :Int) {
        if (timeToEndInSecond==0) {
            mProgress = progress.toFloat()
            invalidate()
            return;
        }
        mTimeToEnd = timeToEndInSecond*1000L
        // This is the step per 36 ms tick. For example, 10 s gives 10000/36 = 277 ticks (Long
        // division) and a step of 100/277, about 0.36. The run starts from zero because the
        // stopAnimation call in startTimer resets mProgress.
        mAnimationPeriodProgress = mMaxProgress/(mTimeToEnd/36)
        startTimer()
    }

    fun setProgress(progress:Int) {
        setProgress(progress,0)
    }

    fun startProgressAnimation(progress:Int,
                               timeToEndInSecond :Int,
                               onAnimationStart:() ->Unit,
                               onTick: (timePassedInSecond: Int) -> Unit,
                               onAnimationEnd:() -> Unit) {
        // With zero seconds no timer runs: the start and end callbacks fire at once, around the
        // redraw request.
        if (timeToEndInSecond==0) {
            mProgress = progress.toFloat()
            onAnimationStart.invoke()
            invalidate()
            onAnimationEnd.invoke()
            return;
        }
        mTimeToEnd = timeToEndInSecond*1000L
        mAnimationPeriodProgress = mMaxProgress/(mTimeToEnd/36)
        startTimer()
        onAnimationStart.invoke()
        // The callbacks are stored after startTimer because its stopAnimation call clears them.
        mOnAnimationEnd = onAnimationEnd
        mOnTick = onTick
    }

    private fun startTimer() {
        stopAnimation()
        var task = object: TimerTask(){
            override fun run() {
                val self = this
                post {
                    // A block still queued from a cancelled or replaced task finds another task,
                    // or null, in mTimerTask and does nothing.
                    if (mTimerTask !== self) return@post
                    mProgress += mAnimationPeriodProgress
                    invalidate();
                    // Elapsed time is counted as 36 ms per tick rather than read from the clock.
                    // onTick gets whole seconds, so 1008 ms reports 1.
                    mCurrentProgressTimeInMs +=36
                    mOnTick?.invoke((mCurrentProgressTimeInMs/1000).toInt())
                    if (mProgress>mMaxProgress) {
                        // This runs on the first tick that pushes progress past the max, and the
                        // reset leaves the view showing zero progress.
                        stopAnimation()
                    }
                }
            }
        }
        mTimerTask = task;
        mTimer = Timer().apply {
            schedule(task,0,36)
        }
    }

    /**
     * Cancels the task and the timer, resets progress and tick time, and redraws. The end callback
     * fires at most once per stored callback, because it is cleared right after it is invoked.
     */
    fun stopAnimation() {
        mTimerTask?.cancel()
        mTimerTask = null;
        mTimer?.cancel()
        mTimer = null;
        mProgress = 0f;
        mOnAnimationEnd?.invoke()
        mOnAnimationEnd = null; //防止释放前timer 没有cancel 重复调用回调
        mOnTick = null
        mCurrentProgressTimeInMs = 0L
        invalidate();
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching from the window stops the timer and fires any pending end callback.
        stopAnimation()
    }

}
