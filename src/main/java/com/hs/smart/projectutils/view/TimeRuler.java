/*
 * Maps time to x linearly around currentTime, which sits at the view's centre. span() gives the
 * milliseconds shown across the full width for the current scale, and xOf converts a time to a
 * pixel with it. onDraw paints the recorded bars, then the ticks with labels, then the centre
 * marker. onTouchEvent passes every event to the scale detector first; a single-finger drag shifts
 * currentTime by the time the moved pixels stand for, and the listener hears the result only on
 * finger-up after a drag.
 */
package com.hs.smart.projectutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.hs.smart.projectutils.interfaces.IVideo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A horizontal time axis for playback: the centre line marks the current time, the recorded ranges
 * (setData) show as coloured bars, ticks carry the hour and minute. Dragging moves the time and, on
 * release, reports it; pinching (or setScale) changes how much time the width shows, from ten
 * minutes (scale 0) to a whole day (scale 1).
 */
public class TimeRuler extends View {

    public interface OnTimeSelectListener {
        void onTimeSelect(long timeInMillis, int timeRawOffset);
    }

    public interface OnScaleListener {
        void onScale(float scale);
    }

    /**
     * These bounds are in milliseconds, and scale interpolates linearly between them.
     */
    private static final long MIN_SPAN = 10 * 60 * 1000L;
    private static final long MAX_SPAN = 24 * 60 * 60 * 1000L;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final ScaleGestureDetector scaleDetector;
    private final List<IVideo> videos = new ArrayList<>();
    /**
     * Holds the moment of construction until setCurrentTime replaces it.
     */
    private long currentTime = System.currentTimeMillis();
    private int timeRawOffset;
    /**
     * The default 0.5 gives 10 min + 0.5 × 1430 min = 725 minutes across the width.
     */
    private float scale = 0.5f;
    private float lastX;
    private boolean dragged;
    private OnTimeSelectListener onTimeSelectListener;
    private OnScaleListener onScaleListener;

    public TimeRuler(Context context) {
        this(context, null);
    }

    public TimeRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(2);
        textPaint.setColor(Color.DKGRAY);
        // The text size and the stroke width are raw pixels, not scaled by density.
        textPaint.setTextSize(24);
        // The formatter is pinned to UTC and onDraw adds timeRawOffset before formatting, so
        // labels show the time at that offset whatever the device's own zone is.
        labelFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers gives a factor above 1, which lowers scale and shows less
                // time; e.g. scale 0.5 with factor 2 gives 0.25. The listener receives the value
                // after clamping.
                setScale(scale / detector.getScaleFactor());
                if (onScaleListener != null) {
                    onScaleListener.onScale(scale);
                }
                return true;
            }
        });
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        onScaleListener = listener;
    }

    /** 0 shows ten minutes across the width, 1 a whole day. */
    public void setScale(float scale) {
        // A pinch that would reach 1.3 stays at 1.
        this.scale = Math.max(0f, Math.min(1f, scale));
        invalidate();
    }

    /** The offset (ms) from UTC in which the tick labels are read. */
    public void setTimeRawOffset(int timeRawOffset) {
        this.timeRawOffset = timeRawOffset;
        invalidate();
    }

    public void setCurrentTime(long timeInMillis) {
        currentTime = timeInMillis;
        invalidate();
    }

    public void setData(List<? extends IVideo> list) {
        videos.clear();
        if (list != null) {
            // The entries are copied into the internal list, so later changes to the caller's list
            // do not show until setData is called again.
            videos.addAll(list);
        }
        invalidate();
    }

    private long span() {
        return MIN_SPAN + (long) ((MAX_SPAN - MIN_SPAN) * scale);
    }

    private float xOf(long time, long span) {
        // The centre plus the time difference in pixels: at width 1000 and a span of 600000 ms, a
        // time 60000 ms after currentTime lands at 500 + 60000 × 1000 / 600000 = 600.
        return getWidth() / 2f + (time - currentTime) * getWidth() / (float) span;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long span = span();
        int h = getHeight();
        for (IVideo video : videos) {
            barPaint.setColor(video.getColor());
            // Bars fill the lower half. Ranges partly or wholly off-screen are still drawn, and
            // the canvas clips them.
            canvas.drawRect(xOf(video.getBeginTimeInMs(), span), h / 2f, xOf(video.getEndTimeInMs(), span), h, barPaint);
        }
        // Ticks fall every 10 minutes while the span is at most 2 hours and every hour beyond
        // that, so the default 725-minute span uses hourly ticks.
        long step = span <= 2 * 60 * 60 * 1000L ? 10 * 60 * 1000L : 60 * 60 * 1000L;
        // Integer division rounds down to a multiple of step for positive times, so the first tick
        // sits at or left of the left edge.
        long first = (currentTime - span / 2) / step * step;
        for (long t = first; t <= currentTime + span / 2 + step; t += step) {
            float x = xOf(t, span);
            canvas.drawLine(x, 0, x, h / 3f, linePaint);
            canvas.drawText(labelFormat.format(t + timeRawOffset), x + 4, h / 3f + textPaint.getTextSize(), textPaint);
        }
        // linePaint is shared with the ticks, so it is set back to dark grey for the next frame.
        linePaint.setColor(Color.RED);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, h, linePaint);
        linePaint.setColor(Color.DKGRAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can track a second pointer even while a drag
        // is under way.
        scaleDetector.onTouchEvent(event);
        // While pinching, or while more than one finger is down, no drag is applied.
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // When one of two fingers lifts, lastX moves to the other finger, so the next
                // single-finger MOVE does not jump by the distance between them.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves time back by pixel delta × span / width; e.g. 100 px on a
                // 1000 px view at a 10-minute span subtracts 60000 ms. Math.max avoids dividing by
                // zero before layout.
                currentTime -= (long) ((event.getX() - lastX) * span() / Math.max(1, getWidth()));
                lastX = event.getX();
                dragged = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap without movement reports nothing. The listener gets the time together with
                // the current offset.
                if (dragged && onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(currentTime, timeRawOffset);
                }
                return true;
            default:
                return true;
        }
    }
}
