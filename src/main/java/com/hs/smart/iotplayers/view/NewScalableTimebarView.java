/*
 * Maps times to positions along the view with the current time fixed at the view's middle. length
 * is the number of pixels the whole range from the leftmost to the rightmost time would fill, and
 * every conversion goes through pixelsPerMs. A one-finger drag moves the current time. A pinch, or
 * scaleTimebarByProgressBar, changes length within getMinWidth..getMaxWidth, and listeners hear
 * the visible start and end times and the current time. onDraw and onTouchEvent read vertical() to
 * swap axes, so the same code can run along the height.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The playback time ruler: a time range laid along the view, the spans that have recordings, and a
 * cursor in the middle at the current time. Dragging moves the time; pinching (or the zoom bar
 * through scaleTimebarByProgressBar) changes how long the whole range is drawn, from one view
 * length (everything visible) to ten minutes per view length.
 */
public class NewScalableTimebarView extends View {

    /**
     * onBarMove fires for each drag step and OnBarMoveFinish once when a drag that moved ends.
     */
    public interface OnBarMoveListener {
        void onBarMove(long left, long right, long current);

        void OnBarMoveFinish(long left, long right, long current);
    }

    /**
     * onBarScaled fires for each scale step and onBarScaleFinish when the pinch ends; the zoom-bar
     * path fires both at once.
     */
    public interface OnBarScaledListener {
        void onBarScaled(long left, long right, long current);

        void onBarScaleFinish(long left, long right, long current);
    }

    /**
     * Receives the new length in pixels after a pinch.
     */
    public interface ScalChangeListener {
        void moveWidthChange(int moveWidth);
    }

    /**
     * Seconds of time shown across one view length at the deepest zoom.
     */
    private static final long MIN_SECONDS_PER_VIEW = 600;

    private OnBarMoveListener onBarMoveListener;
    private OnBarScaledListener onBarScaledListener;
    private ScalChangeListener scalChangeListener;
    /**
     * The range bounds and the current time are epoch milliseconds; drags clamp the current time
     * into the range.
     */
    private long mostLeftTimeInMillisecond;
    private long mostRightTimeInMillisecond;
    private long currentTimeInMillisecond;
    /**
     * 0 means not yet set, and getLength then uses the minimum, one view length.
     */
    private int length;
    /**
     * Holds the caller's list as given; the getter hands back that same list.
     */
    private List<RecordDataExistTimeSegment> segments = new ArrayList<>();
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastTouch;
    private boolean moved;

    public NewScalableTimebarView(Context context) {
        this(context, null);
    }

    public NewScalableTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // By default the range is the last 24 hours and the cursor is at its right end.
        currentTimeInMillisecond = System.currentTimeMillis();
        mostLeftTimeInMillisecond = currentTimeInMillisecond - 24L * 3600 * 1000;
        mostRightTimeInMillisecond = currentTimeInMillisecond;
        // 12 sp converted to pixels so the labels follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // length is multiplied by the pinch factor and clamped by setLength; a factor of
                // 1.5 on 2000 px asks for 3000.
                setLength((int) (getLength() * detector.getScaleFactor()));
                // The clamped length is reported, not the requested one.
                notifyScaleChange(getLength());
                if (onBarScaledListener != null) {
                    onBarScaledListener.onBarScaled(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (onBarScaledListener != null) {
                    onBarScaledListener.onBarScaleFinish(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                }
            }
        });
    }

    /** The view's extent along the time axis. */
    protected int axisSize() {
        // Before layout the width is 0, so the screen width is used so that zoom limits and
        // visible times can be computed early.
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A protected hook: a subclass that returns true gets y in place of x and the ruler runs along
     * the height.
     */
    protected boolean vertical() {
        return false;
    }

    protected void notifyScaleChange(int newLength) {
        if (scalChangeListener != null) {
            scalChangeListener.moveWidthChange(newLength);
        }
    }

    /**
     * At least 1 ms, so pixelsPerMs never divides by zero when both ends are equal.
     */
    private long rangeMs() {
        return Math.max(1, mostRightTimeInMillisecond - mostLeftTimeInMillisecond);
    }

    /** The whole range drawn on one view length. */
    public int getMinWidth() {
        return axisSize();
    }

    /** Ten minutes per view length. */
    public int getMaxWidth() {
        // For a 24 h range on 1080 px, 1080 * 86400 / 600 = 155520 px; a range shorter than ten
        // minutes falls back to the minimum.
        return (int) Math.max(getMinWidth(), (long) axisSize() * (rangeMs() / 1000) / MIN_SECONDS_PER_VIEW);
    }

    private int getLength() {
        return length > 0 ? length : getMinWidth();
    }

    private void setLength(int newLength) {
        // Every length change is clamped, so the scale is never below one view length or beyond
        // ten minutes per view.
        length = Math.max(getMinWidth(), Math.min(getMaxWidth(), newLength));
        invalidate();
    }

    /**
     * Takes a length in pixels; callers should use the getMinWidth..getMaxWidth scale.
     */
    public void scaleTimebarByProgressBar(int newLength) {
        setLength(newLength);
        if (onBarScaledListener != null) {
            onBarScaledListener.onBarScaled(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
            onBarScaledListener.onBarScaleFinish(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
        }
    }

    /**
     * With 1080 px over 24 h this gives about 0.0000125 px per ms, so one hour is 45 px.
     */
    private float pixelsPerMs() {
        return (float) getLength() / rangeMs();
    }

    public void initTimebarLengthAndPosition(long mostLeftTimeInMillisecond, long mostRightTimeInMillisecond, long currentTimeInMillisecond) {
        this.mostLeftTimeInMillisecond = mostLeftTimeInMillisecond;
        this.mostRightTimeInMillisecond = mostRightTimeInMillisecond;
        this.currentTimeInMillisecond = currentTimeInMillisecond;
        // The zoom limits depend on the range, so the current length is clamped again against the
        // new range.
        setLength(getLength());
    }

    public void setRecordDataExistTimeClipsList(List<RecordDataExistTimeSegment> list) {
        // null is stored as an empty list so onDraw can loop without a check.
        segments = list != null ? list : new ArrayList<>();
        invalidate();
    }

    public List<RecordDataExistTimeSegment> getRecordDataExistTimeClipsList() {
        return segments;
    }

    public long getCurrentTimeInMillisecond() {
        return currentTimeInMillisecond;
    }

    public void setCurrentTimeInMillisecond(long currentTimeInMillisecond) {
        this.currentTimeInMillisecond = currentTimeInMillisecond;
        invalidate();
    }

    public long getScreenLeftTimeInMillisecond() {
        // Half the view length converted to time on each side of the cursor; at one view length
        // for 24 h this is 12 h either way. The result may lie outside the range.
        return currentTimeInMillisecond - (long) (axisSize() / 2f / pixelsPerMs());
    }

    public long getScreenRightTimeInMillisecond() {
        return currentTimeInMillisecond + (long) (axisSize() / 2f / pixelsPerMs());
    }

    public void setTimeZone(TimeZone timeZone) {
        labelFormat.setTimeZone(timeZone);
        invalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        onBarMoveListener = listener;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        onBarScaledListener = listener;
    }

    public void setScalChangeListener(ScalChangeListener listener) {
        scalChangeListener = listener;
    }

    private float position(long time) {
        // The cursor time sits at the middle; one hour after it at 45 px per hour lands 45 px past
        // the middle.
        return axisSize() / 2f + (time - currentTimeInMillisecond) * pixelsPerMs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size across the axis: height when horizontal, width when vertical.
        int across = vertical() ? getWidth() : getHeight();
        for (RecordDataExistTimeSegment s : segments) {
            // File type 1 is drawn orange, any other type green; each span fills from a third of
            // the cross size to the far edge.
            paint.setColor(s.getFileType() == 1 ? Color.rgb(0xFF, 0x8F, 0x00) : Color.rgb(0x4C, 0xAF, 0x50));
            float a = position(s.getStartTimeInMillisecond()), b = position(s.getEndTimeInMillisecond());
            if (vertical()) {
                canvas.drawRect(across / 3f, a, across, b, paint);
            } else {
                canvas.drawRect(a, across / 3f, b, across, paint);
            }
        }
        // A tick and a label every hour, or every ten minutes when zoomed in.
        long step = (pixelsPerMs() * 3600_000L > axisSize() / 3f) ? 600_000L : 3600_000L;
        paint.setColor(Color.GRAY);
        // Ticks start at the leftmost time rounded down to a multiple of the step in epoch
        // milliseconds. The 10-minute step is chosen once an hour takes more than a third of the
        // view; on 1080 px that means more than 360 px per hour, so a length above 8640 px for 24
        // h.
        for (long t = mostLeftTimeInMillisecond - mostLeftTimeInMillisecond % step; t <= mostRightTimeInMillisecond; t += step) {
            float p = position(t);
            // Ticks more than one step beyond either edge are skipped; ticks just outside are kept
            // so their labels can slide in.
            if (p < -step * pixelsPerMs() || p > axisSize() + step * pixelsPerMs()) {
                continue;
            }
            // The label uses the time zone given to setTimeZone, or the device default.
            String label = labelFormat.format(t);
            if (vertical()) {
                canvas.drawLine(0, p, across / 4f, p, paint);
                canvas.drawText(label, 2, p - 2, paint);
            } else {
                canvas.drawLine(p, 0, p, across / 4f, paint);
                canvas.drawText(label, p + 2, across / 3f - 2, paint);
            }
        }
        paint.setColor(Color.WHITE);
        // The cursor line is drawn last, on top of the spans and ticks.
        float mid = axisSize() / 2f;
        if (vertical()) {
            canvas.drawLine(0, mid, across, mid, paint);
        } else {
            canvas.drawLine(mid, 0, mid, across, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so a pinch is tracked even while this method
        // handles drags.
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            // When the first pointer lifts, the pointer at index 1 stays down, so its position is
            // kept; otherwise the next drag step would jump.
            int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastTouch = vertical() ? event.getY(keep) : event.getX(keep);
            // Clearing moved means a pinch that ends with a lift does not also report a
            // move-finish.
            moved = false;
            return true;
        }
        float p = vertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = p;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging toward larger x moves back in time: 90 px at 45 px per hour goes 2 h
                // earlier.
                long t = currentTimeInMillisecond - (long) ((p - lastTouch) / pixelsPerMs());
                // The cursor stays inside the range, so dragging past either end stops at that
                // end.
                currentTimeInMillisecond = Math.max(mostLeftTimeInMillisecond, Math.min(mostRightTimeInMillisecond, t));
                lastTouch = p;
                moved = true;
                invalidate();
                if (onBarMoveListener != null) {
                    onBarMoveListener.onBarMove(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no movement reports nothing.
                if (moved && onBarMoveListener != null) {
                    onBarMoveListener.OnBarMoveFinish(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                }
                moved = false;
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
