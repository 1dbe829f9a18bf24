/*
 * Maps a time to x as (time - left) * width / span, where left is pointTime minus half the span,
 * so the pointer always sits at the middle. slices is the map that setSlices was given, not a
 * copy, so the owner's later changes appear after a redraw. A drag moves pointTime against the
 * finger and reports a crossed midnight through onScrollToNewDay; release or cancel runs
 * scrollIdle.
 */
package com.ai.addxsettings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.addx.common.utils.TimeUtils;
import com.ai.addx.model.VideoSliceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A time axis of one day's recordings: the recorded slices are bars, the pointer is the middle of
 * the view. Dragging moves the time under the pointer; letting go tells the listener whether the
 * pointer stands on a recording, and where. The span shown is one of the scale levels (ms), cut by
 * the zoom rate.
 */
public class PlaybackAxisView extends View {

    public interface TimeAxisListener {
        /**
         * Called for each slice drawn, with index counting only the slices visible in this draw.
         */
        void onDrawItem(int index, long startTime, long endTime, long pointTime);

        /**
         * setLevel passes the zoom rate and the level's span in ms here.
         */
        void onScale(float distance, long currentTextColor);

        void onScrollStart();

        /** The pointer stopped; hitEvent: it stands on the slice [eventStart, eventEnd], played from liveStartTime. */
        void onScrollIdle(long containStartTime, long containEndTime, long finalEventStartTme, long finalEventEndTime, boolean hitEvent, long liveStartTime);

        void onScrollToNewDay(long timeInMillis, boolean scrollRight);

        void onLevelChanged(long[] levels, int currentLevelIndex);
    }

    /**
     * 24 h, 6 h, 1 h, 20 min and 5 min in ms; levelIndex starts at 2, which is one hour.
     */
    public static final long[] LEVELS = {24 * 3600_000L, 6 * 3600_000L, 3600_000L, 20 * 60_000L, 5 * 60_000L};
    private static final int SLICE_COLOR = 0xFF2E8BF0;
    private static final int POINTER_COLOR = 0xFFFF5A36;

    private TimeAxisListener listener;
    /** Slices by start (ms); their times are in seconds. */
    private TreeMap<Long, VideoSliceBean> slices = new TreeMap<>();
    private long pointTime = System.currentTimeMillis();
    private int levelIndex = 2;
    /**
     * Divides the level's span: rate 2 at level 2 shows 30 minutes.
     */
    private float scaleRate = 1;
    private float lastX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public PlaybackAxisView(Context context) {
        this(context, null);
    }

    public PlaybackAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(TimeAxisListener listener) {
        this.listener = listener;
    }

    public void setSlices(TreeMap<Long, VideoSliceBean> slices) {
        this.slices = slices;
        invalidate();
    }

    public long getPointTime() {
        return pointTime;
    }

    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
        invalidate();
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    /** Zooms to the level, cut by rate (1 = the level's whole span). */
    public void setLevel(int levelIndex, float rate) {
        boolean changed = levelIndex != this.levelIndex;
        // Out-of-range levels are clamped; for example, -1 gives 0 and 9 gives 4.
        this.levelIndex = Math.max(0, Math.min(LEVELS.length - 1, levelIndex));
        this.scaleRate = rate;
        if (listener != null) {
            listener.onScale(rate, LEVELS[this.levelIndex]);
            if (changed) listener.onLevelChanged(LEVELS, this.levelIndex);
        }
        invalidate();
    }

    /** The span (ms) the view's width shows. */
    private long span() {
        return (long) (LEVELS[levelIndex] / scaleRate);
    }

    /** The slice that holds time, or null. */
    public VideoSliceBean sliceAt(long time) {
        // floorEntry finds the latest slice starting at or before time, and the slice's end is
        // exclusive: a slice of 100..160 s holds 130_000 ms but not 160_000.
        Map.Entry<Long, VideoSliceBean> e = slices.floorEntry(time);
        return e != null && e.getValue().getEndTime() * 1000 > time ? e.getValue() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        long span = span();
        long left = pointTime - span / 2;
        int index = 0;
        paint.setColor(SLICE_COLOR);
        for (VideoSliceBean s : slices.values()) {
            long start = s.getStartTime() * 1000, end = s.getEndTime() * 1000;
            // Slices wholly outside [left, left + span] are skipped and are not passed to
            // onDrawItem.
            if (end < left || start > left + span) continue;
            // For example, a width of 1000 px, a span of 3_600_000 and a start 900_000 ms after
            // left put the bar's left edge at x = 250.
            canvas.drawRect((start - left) * w / (float) span, h / 3f, (end - left) * w / (float) span, h * 2 / 3f, paint);
            if (listener != null) listener.onDrawItem(index++, start, end, pointTime);
        }
        paint.setColor(POINTER_COLOR);
        canvas.drawRect(w / 2f - 2, 0, w / 2f + 2, h, paint);
        paint.setColor(Color.DKGRAY);
        // Placing the baseline at the text size keeps the time text inside the top of the view.
        canvas.drawText(timeFormat.format(new Date(pointTime)), w / 2f + 8, paint.getTextSize(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (listener != null) listener.onScrollStart();
                // Claiming ACTION_DOWN is what makes the view receive the moves that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                long before = pointTime;
                // Dragging right moves the time back: 100 px on a 1000 px view spanning an hour is
                // 360_000 ms earlier. max(1, width) keeps the division away from zero before
                // layout.
                pointTime -= (long) ((event.getX() - lastX) * span() / Math.max(1, getWidth()));
                lastX = event.getX();
                long day = TimeUtils.getDayBeginTime(before);
                if (TimeUtils.getDayBeginTime(pointTime) != day && listener != null) {
                    // scrollRight is true when the new time is later than the time before this
                    // move.
                    listener.onScrollToNewDay(pointTime, pointTime > before);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollIdle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Tells the listener where the pointer stopped. */
    public void scrollIdle() {
        if (listener == null) return;
        // containStart and containEnd report the visible range around the stopped pointer.
        long left = pointTime - span() / 2;
        VideoSliceBean hit = sliceAt(pointTime);
        if (hit != null) {
            listener.onScrollIdle(left, left + span(), hit.getStartTime() * 1000, hit.getEndTime() * 1000, true, pointTime);
        } else {
            // A miss reports 0 for both slice bounds and false for hitEvent.
            listener.onScrollIdle(left, left + span(), 0, 0, false, pointTime);
        }
    }
}
