/*
 * A vertical ruler with one tick per integer from mMin to mMax, spaced mScaleMargin pixels apart,
 * with a long labelled tick every 15. The selected value is the tick under a red pointer at the
 * vertical middle of the view. It is worked out from the scroller's final Y and sent to the
 * listener on each draw. A drag scrolls by the finger's movement and refuses to go past either
 * end. Release snaps the scroller's target to a whole tick.
 */
package com.aliyun.iot.ilop.herospeed.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * <p>
 * 竖直滑动刻度
 */
public class VerticalScaleScrollView extends BaseScaleView {


    public VerticalScaleScrollView(Context context) {
        super(context);
    }


    public VerticalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public VerticalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public VerticalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initVar() {
        // With the defaults, the height is (720 - 0) * 10 = 7200 px and the width is 20 * 8 = 160
        // px.
        mRectHeight = (mMax - mMin) * mScaleMargin;
        mRectWidth = mScaleHeight * 8;
        mScaleMaxHeight = mScaleHeight * 2;
        setLayoutParams(new ViewGroup.MarginLayoutParams(mRectWidth, mRectHeight));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mScaleScrollViewRange = getMeasuredHeight();
        // Both fields are set to the value at the middle when unscrolled. For example, a height of
        // 600 and a margin of 10 give 600 / 10 / 2 + mMin = 30 + mMin.
        mTempScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
        mMidCountScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
    }

    @Override
    protected void onDrawLine(Canvas canvas, Paint paint) {
        canvas.drawLine(0, 0, 0, mRectHeight, paint);
    }

    @Override
    protected void onDrawScale(Canvas canvas, Paint paint) {
        // A quarter of the width gives 40 px text with the default sizes.
        paint.setTextSize(mRectWidth / 4);
        int textPrinter = mMin;//文字指针
        for (int i = 0; i <= mMax - mMin; i++) {//每个条目

            // Every 15th tick is long and labelled. The label grows by 15 per long tick, so tick
            // 30 reads mMin + 30.
            if (i % 15 == 0) {
                canvas.drawLine(0, i * mScaleMargin, mScaleMaxHeight, i * mScaleMargin, paint);//每15个小格子显示一条大线
                // The label sits 40 px right of the long tick, and the y is offset by a third of
                // the text size so the label lines up near the tick.
                canvas.drawText(String.valueOf(textPrinter), mScaleMaxHeight + 40, i * mScaleMargin + paint.getTextSize() / 3, paint);
                textPrinter = textPrinter + 15;
            } else {
                canvas.drawLine(0, i * mScaleMargin, mScaleHeight, i * mScaleMargin, paint);
            }
        }

    }

    @Override
    protected void onDrawPointer(Canvas canvas, Paint paint) {
        paint.setColor(Color.RED);
        // Index of the tick at the middle of the visible height.
        int mSelectIndex = mScaleScrollViewRange / mScaleMargin / 2;
        int scrollPaddingY = mScroller.getFinalY();

        // rint rounds to the nearest tick, with halves going to even. For a margin of 10, a finalY
        // of 26 gives 3 and a finalY of 25 gives 2, so with selectIndex 30 and min 0 the value is
        // 33 or 32.
        mCountScale = mSelectIndex + (int) Math.rint(scrollPaddingY / (mScaleMargin * 1.0)) + mMin;
        // Sent on every draw, so the same value may be reported many times.
        if (mScrollListener != null) {
            mScrollListener.onScaleScroll(mCountScale);
        }
        // Adding the scroll offset keeps the pointer at the view's middle while the ruler content
        // moves under it.
        canvas.drawLine(0, mSelectIndex * mScaleMargin + scrollPaddingY, mScaleMaxHeight + mScaleHeight + 500,
                mSelectIndex * mScaleMargin + scrollPaddingY, paint);
    }

    @Override
    public void scrollToScale(int currentScale) {
        if (currentScale >= mMin && currentScale <= mMax) {
            // Example: from 33 to 50 with a margin of 10, the view scrolls by 170 px.
            int offset = currentScale - mCountScale;
            smoothScrollBy(0, offset * mScaleMargin);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running animation where it is, so the drag starts from the current
                // position.
                if (mScroller != null && !mScroller.isFinished()) {//停止滑动
                    mScroller.abortAnimation();
                }
                mScrollLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up, which scrolls toward larger values.
                int dy = mScrollLastY - y;
                // Comparing with the value seen at the last move gives the direction of travel. At
                // or past an end, and still pushing outward, the move goes to View's default
                // handling instead of scrolling.
                if (mCountScale - mTempScale < 0) {
                    if (mCountScale <= mMin && dy <= 0) {
                        return super.onTouchEvent(event);
                    }
                } else if (mCountScale - mTempScale > 0) {
                    if (mCountScale >= mMax && dy >= 0) {
                        return super.onTouchEvent(event);
                    }
                }
                smoothScrollBy(0, dy);
                mScrollLastY = y;
                postInvalidate();
                // mCountScale still holds the last drawn value, because the postInvalidate above
                // has not run yet.
                mTempScale = mCountScale;
                return true;

            case MotionEvent.ACTION_UP:
                // Clamps to the range before snapping.
                if (mCountScale < mMin) {
                    mCountScale = mMin;
                }
                if (mCountScale > mMax) {
                    mCountScale = mMax;
                }
                // Example: with mCountScale 33, mid 30 and a margin of 10, finalY is 30. The next
                // onDrawPointer then gives 30 + 3 + 0 = 33, the same value.
                int finalY = (mCountScale - mMidCountScale) * mScaleMargin;
                mScroller.setFinalY(finalY);
                postInvalidate();
                return true;
        }
        // Other actions, such as cancel, get View's default handling.
        return super.onTouchEvent(event);
    }
}
