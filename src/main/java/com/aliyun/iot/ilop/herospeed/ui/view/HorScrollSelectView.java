/*
 * Draws a three-stop horizontal slider and turns touches into a stop index. A touch-down reports
 * onDownView and then, like every move, puts the thumb at the finger's x clamped to the track. A
 * lift or cancel rounds that x to the nearest stop through setCurPosition, which also clears the
 * free thumb position, and then reports the index through onUpView. onDraw puts the thumb at the
 * free x during a drag and at the stop of curPosition otherwise.
 */
package com.aliyun.iot.ilop.herospeed.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider with three stops (low, middle, high): the thumb follows the finger and, when
 * it is lifted, snaps to the nearest stop, whose index goes to the callback.
 */
public class HorScrollSelectView extends View {

    public interface IHorScrollSelectViewCallback {
        void onDownView();

        void onUpView(int index);
    }

    private static final int STOPS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IHorScrollSelectViewCallback callback;
    private int curPosition;
    /**
     * -1 means the thumb rests on the stop of curPosition; during a drag it holds the clamped
     * finger x, which onDraw uses instead.
     */
    private float thumbX = -1;

    public HorScrollSelectView(Context context) {
        this(context, null);
    }

    public HorScrollSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(IHorScrollSelectViewCallback callback) {
        this.callback = callback;
    }

    public void setCurPosition(int position) {
        // Clamps to 0..2, so rounding that lands past either end still gives a valid stop, e.g. -1
        // becomes 0 and 5 becomes 2.
        curPosition = Math.max(0, Math.min(STOPS - 1, position));
        thumbX = -1;
        invalidate();
    }

    public int getCurPosition() {
        return curPosition;
    }

    private float radius() {
        return getHeight() / 2f;
    }

    private float stopX(int index) {
        // Stops are spaced evenly between the thumb centres at the two ends; with width 300 and
        // height 40, radius 20 gives x of 20, 150 and 280.
        return radius() + index * (getWidth() - 2 * radius()) / (STOPS - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    callback.onDownView();
                }
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                thumbX = Math.max(radius(), Math.min(getWidth() - radius(), event.getX()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float step = (getWidth() - 2 * radius()) / (STOPS - 1);
                // With width 300 and height 40 the step is 130, so a lift at x 200 gives round(180
                // / 130) = 1, the middle stop, and a lift at x 230 gives round(1.615) = 2.
                setCurPosition(Math.round((event.getX() - radius()) / step));
                if (callback != null) {
                    callback.onUpView(curPosition);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 32 dp converted to pixels with the screen density; the width
        // takes what the parent offers.
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#D1D1D6"));
        paint.setStrokeWidth(cy / 3);
        canvas.drawLine(radius(), cy, getWidth() - radius(), cy, paint);
        for (int i = 0; i < STOPS; i++) {
            canvas.drawCircle(stopX(i), cy, cy / 3, paint);
        }
        paint.setColor(Color.parseColor("#007AFF"));
        canvas.drawCircle(thumbX >= 0 ? thumbX : stopX(curPosition), cy, radius() * 0.8f, paint);
    }
}
