/*
 * Lays out nine points in a centred square whose side is the smaller of the view's width and
 * height, numbered 0-8 row by row. Touches build an ordered path of point indices, each point at
 * most once. On lift the path becomes a digit string and goes to the callback together with a
 * Result. The last pattern stays drawn until the callback calls setRight, which colours it and
 * clears it 500 ms later; a new touch also clears it first.
 */
package com.aliyun.iot.ilop.herospeed.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of points to draw an unlock pattern on. When the finger lifts, the callback gets the
 * touched points in order as digits 1-9 (e.g. "1235") and a Result, on which it marks the pattern right
 * (blue) or wrong (red); the grid clears a moment later.
 */
public class GestureLockView extends View {

    public interface GestureLockCallback {
        void onFinish(String gestureStr, Result result);
    }

    /** The verdict on a finished pattern, given by the callback. */
    public class Result {
        public void setRight(boolean right) {
            // A right pattern keeps the blue used while drawing; only a wrong one turns red.
            state = right ? STATE_RIGHT : STATE_WRONG;
            invalidate();
            // The grid clears on the UI thread 500 ms later, so the verdict colour stays visible
            // for that long.
            postDelayed(GestureLockView.this::clear, 500);
        }
    }

    private static final int STATE_DRAWING = 0, STATE_RIGHT = 1, STATE_WRONG = 2;
    private final List<Integer> path = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureLockCallback callback;
    private int state = STATE_DRAWING;
    /**
     * -1 means no finger is down, and onDraw then draws no trailing line.
     */
    private float touchX = -1, touchY = -1;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(GestureLockCallback callback) {
        this.callback = callback;
    }

    private float cell() {
        // This is the side of one of the nine cells; a 900 x 1200 view gives 300.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float cx(int i) {
        // The column is i % 3, and the first term centres the grid horizontally; for a 900 x 1200
        // view, i = 4 gives x = 0 + 300 * 1.5 = 450.
        return (getWidth() - cell() * 3) / 2 + cell() * (i % 3 + 0.5f);
    }

    private float cy(int i) {
        // The row is i / 3; for a 900 x 1200 view the top margin is (1200 - 900) / 2 = 150, so i =
        // 4 gives y = 150 + 450 = 600.
        return (getHeight() - cell() * 3) / 2 + cell() * (i / 3 + 0.5f);
    }

    private void clear() {
        path.clear();
        state = STATE_DRAWING;
        touchX = touchY = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any earlier pattern and verdict before its first point is
                // tested.
                clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                for (int i = 0; i < 9; i++) {
                    float dx = touchX - cx(i), dy = touchY - cy(i);
                    // A point counts as hit within cell / 3 of its centre, compared as squared
                    // distances against cell² / 9; with a cell of 300 that is 100 px. Within one
                    // event, newly hit points are added in index order.
                    if (!path.contains(i) && dx * dx + dy * dy <= cell() * cell() / 9) {
                        path.add(i);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = touchY = -1;
                // A lift with no point touched sends nothing to the callback.
                if (path.isEmpty()) {
                    return true;
                }
                StringBuilder sb = new StringBuilder();
                for (int i : path) {
                    // Indices 0-8 become digits 1-9, so the path 0, 1, 2, 4 gives "1235".
                    sb.append(i + 1);
                }
                if (callback != null) {
                    // Without a callback the pattern stays drawn until the next touch clears it.
                    callback.onFinish(sb.toString(), new Result());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = state == STATE_WRONG ? Color.RED : Color.rgb(0x2C, 0x9E, 0xFF);
        // The point radius is an eighth of a cell, 37.5 px for a cell of 300, smaller than the
        // cell / 3 hit zone.
        float radius = cell() / 8;
        for (int i = 0; i < 9; i++) {
            paint.setStyle(path.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(path.contains(i) ? color : Color.GRAY);
            canvas.drawCircle(cx(i), cy(i), radius, paint);
        }
        paint.setColor(color);
        paint.setStrokeWidth(8);
        for (int k = 1; k < path.size(); k++) {
            canvas.drawLine(cx(path.get(k - 1)), cy(path.get(k - 1)), cx(path.get(k)), cy(path.get(k)), paint);
        }
        // While the finger is down, a line runs from the last point hit to the finger.
        if (!path.isEmpty() && touchX >= 0) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(cx(last), cy(last), touchX, touchY, paint);
        }
    }
}
