/*
 * Abstract base for a scrollable tick ruler. init reads min, max, tick spacing and tick height
 * from XML attributes, with defaults of 0, 720, 10 px and 20 px. It then creates a Scroller and
 * calls initVar so a subclass can size itself from those values. Each onDraw builds a fresh gray
 * stroke paint and has the subclass draw the line, the ticks and the pointer in that order.
 * smoothScrollBy stacks offsets on the scroller's final position, and computeScroll plays them out
 * frame by frame. Subclasses report the selected value through OnScrollListener.
 */
package com.aliyun.iot.ilop.herospeed.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.fenlenia.lsapp.bitdogbro.R;

/**
 * <p>
 * 滑动刻度view基类
 */
public abstract class BaseScaleView extends View {
    /**
     * 属性索引
     */
    public static final int LF_SCALE_MIN = 0;
    /**
     * Each index selects an entry of ATTR when reading the TypedArray, so ATTR's order must match
     * these constants.
     */
    public static final int LF_SCALE_MAX = 1;
    public static final int LF_SCALE_MARGIN = 2;
    public static final int LF_SCALE_HEIGHT = 3;
    public static final int LF_SCALE_CURRENT = 4;
    public static final int[] ATTR = new int[]{
            R.attr.lf_scale_view_min, R.attr.lf_scale_view_max, R.attr.lf_scale_view_margin
            , R.attr.lf_scale_view_height
    };


    /**
     * 滚动器
     */
    protected Scroller mScroller;

    /**
     * 尺寸与刻度状态
     */
    protected int mRectHeight, mRectWidth, mMax, mMin, mScaleMargin, mScaleHeight, mScaleMaxHeight,
            mCountScale, mMidCountScale, mScaleScrollViewRange, mTempScale;


    /**
     * 上次触摸位置
     */
    protected int mScrollLastY;

    /**
     * Null means no listener, and the selected value is then not reported.
     */
    protected OnScrollListener mScrollListener;

    public BaseScaleView(Context context) {
        super(context);
        init(null);
    }


    public BaseScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(21)
    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }


    /**
     * Attributes are read before initVar because the subclass sizes depend on them. initVar runs
     * inside the superclass constructor, before subclass field initializers, so it should use only
     * the fields set here.
     */
    protected void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, ATTR);
        mMin = array.getInteger(LF_SCALE_MIN, 0);
        mMax = array.getInteger(LF_SCALE_MAX, 720);
        // The defaults are raw pixel counts, not dp.
        mScaleMargin = array.getDimensionPixelOffset(LF_SCALE_MARGIN, 10);
        mScaleHeight = array.getDimensionPixelOffset(LF_SCALE_HEIGHT, 20);
        array.recycle();
        mScroller = new Scroller(getContext());
        initVar();
    }

    protected abstract void initVar();

    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint is made on each draw, so a color change made in one step, such as the red
        // pointer, does not carry into the next frame. Steps earlier in the order can still affect
        // later ones.
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        onDrawLine(canvas, paint);
        onDrawScale(canvas, paint);
        onDrawPointer(canvas, paint);
        super.onDraw(canvas);
    }

    //绘制背景直线
    protected abstract void onDrawLine(Canvas canvas, Paint paint);

    //绘制刻度
    protected abstract void onDrawScale(Canvas canvas, Paint paint);

    //绘制指针
    protected abstract void onDrawPointer(Canvas canvas, Paint paint);

    /**
     * 刻度滚动到当前位置
     */
    public abstract void scrollToScale(int currentScale);


    /**
     * 设置滚动的当前刻度
     *
     * @param curScale 当前刻度
     */
    public void setCurScale(int curScale) {
        // Out-of-range values are dropped silently and nothing scrolls.
        if (curScale < mMin || curScale > mMax) {
            return;
        }
        scrollToScale(curScale);
        postInvalidate();
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset stays true while an animation runs. Each invalidate brings another
        // computeScroll call, and the loop ends when the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starting from the final position rather than the current one makes calls add up. Two
        // calls of dy 10 made during one animation end 20 px further on.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
    }

    public void smoothScrollTo(int fx, int fy) {
        // The distance is measured from the scroller's final target, not from where the view is
        // now.
        smoothScrollBy(fx - mScroller.getFinalX(), fy - mScroller.getFinalY());
    }


    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }


    public interface OnScrollListener {
        //当前选中的刻度
        void onScaleScroll(int currentScale);
    }


}
