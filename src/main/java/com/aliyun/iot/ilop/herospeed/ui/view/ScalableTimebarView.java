/*
 * Draws a horizontally draggable, zoomable time ruler for recorded video. It shows minor and major
 * ticks with HH:mm labels, colored bars for recorded segments, and a cursor marking the current
 * time. The view is made one screen width wider than the timeline itself. It is then positioned
 * through layout so that currentTimeInMillisecond always sits at the screen's horizontal center.
 * Zoom changes travel through layout params: pinch, buttons and resetToStandardWidth set a width,
 * onMeasure derives pixelsPerSecond from it, and onDraw redraws and relayouts around the current
 * time. Dragging moves the left edge, from which the current time is computed back and reported to
 * OnBarMoveListener, while zoom results go to OnBarScaledListener; the view needs layout params
 * before its first draw or any width change.
 */
package com.aliyun.iot.ilop.herospeed.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.hs.smart.a4xlib.R;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.iotplayers.view.RecordDataExistTimeSegment;
import com.hs.smart.iotplayers.view.TimebarTickCriterion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScalableTimebarView extends View {

    /**
     * 时间条
     */
    public static final int SECONDS_PER_DAY = 60 * 60 * 24; //本地时间 24h
    /**
     * Touch modes: DRAG starts on the first finger down, ZOOM replaces it once a second pointer
     * lands, and NONE follows the final lift; only DRAG moves the bar.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * 底部时间条总长度对应的有多少秒，初始时为一天秒数
     */
    private long WHOLE_TIMEBAR_TOTAL_SECONDS;

    /**
     * 时间条每秒占多少像素 , pixelsPerSecond * WHOLE_TIMEBAR_TOTAL_SECONDS = width - screenWidth
     */
    private float pixelsPerSecond = 0;
    private int totalHeight = 0;


    /**
     * True between ACTION_DOWN and ACTION_UP; while set, initTimebarLengthAndPosition ignores
     * calls so outside updates cannot move the bar under the user's finger.
     */
    private boolean touchTimebarview = false;

    /**
     * 动态调整参数变量
     */
    private OnBarMoveListener mOnBarMoveListener; //监听时间条拖动事件
    private OnBarScaledListener mOnBarScaledListener;//监听时间条缩放事件
    private long mostLeftTimeInMillisecond;//底部时间条 最左边时间
    private long mostRightTimeInMillisecond;//底部时间条 最右边时间
    private long screenLeftTimeInMillisecond;//底部时间条 屏幕上显示的最左边时间
    private long screenRightTimeInMillisecond;//底部时间条 屏幕上显示的最右边时间
    /**
     * The time under the center cursor; layout position, drawing and every listener callback are
     * derived from it.
     */
    private long currentTimeInMillisecond;
    /**
     * Read once in init; it is both the visible window and the extra width added to the view, half
     * at each end, so the first and last instants of the range can reach the screen center.
     */
    private int screenWidth;
    /**
     * Set by init and setViewHeight; in the shown code it is read only for init's first
     * pixelsPerSecond value.
     */
    private int screenHeight;
    private int currentTimebarTickCriterionIndex;//当前该用哪个tick解析表
    /**
     * 初始化变量
     */
    Paint timebarPaint = new Paint();
    /**
     * Size and color are set in init; used only for the labels above major ticks.
     */
    TextPaint keyTickTextPaint = new TextPaint(); //文字
    private final int TICK_TEXT_TO_TICK_MARGIN_IN_DP = 2;
    private final int VIEW_HEIGHT_IN_DP = 80;
    private final int COLORED_RECORDBAR_HEIGHT_IN_DP = 50;//录像条高度
    private final int KEY_TICK_TEXT_SIZE_IN_SP = 12; //大刻度文字字号
    private final int BIG_TICK_HEIGHT_IN_DP = 30; //大刻度尺寸
    private final int SMALL_TICK_HEIGHT_IN_DP = 16; //小刻度尺寸
    private final int BIG_TICK_HALF_WIDTH_IN_DP = 2;
    private final int SMALL_TICK_HALF_WIDTH_IN_DP = 1;
    private final int COLORED_RECORDBAR_TO_TICK_TEXT_MARGIN_IN_DP = 5;
    private final int MIDDLE_CURSOR_BITMAP_SCALED_WIDTH_IN_DP = 13;
    /**
     * Pixel sizes are computed once per instance from the dp constants above through
     * SizeUtils.dip2px.
     */
    private final int BIG_TICK_HALF_WIDTH = SizeUtils.dip2px(BIG_TICK_HALF_WIDTH_IN_DP);
    private final int BIG_TICK_HEIGHT = SizeUtils.dip2px(BIG_TICK_HEIGHT_IN_DP);
    private final int SMALL_TICK_HALF_WIDTH = SizeUtils.dip2px(SMALL_TICK_HALF_WIDTH_IN_DP);
    private final int SMALL_TICK_HEIGHT = SizeUtils.dip2px(SMALL_TICK_HEIGHT_IN_DP);
    private final int KEY_TICK_TEXT_SIZE = SizeUtils.dip2px(KEY_TICK_TEXT_SIZE_IN_SP);
    private final int TICK_TEXT_TO_TICK_MARGIN = SizeUtils.dip2px(TICK_TEXT_TO_TICK_MARGIN_IN_DP); // 文字和大刻度间距
    private final int VIEW_HEIGHT = SizeUtils.dip2px(VIEW_HEIGHT_IN_DP);
    private final int COLORED_RECORDBAR_TO_TICK_TEXT_MARGIN = SizeUtils.dip2px(COLORED_RECORDBAR_TO_TICK_TEXT_MARGIN_IN_DP);//彩色录像条距离文字高度
    private final int COLORED_RECORDBAR_HEIGHT = SizeUtils.dip2px(COLORED_RECORDBAR_HEIGHT_IN_DP);//彩色录像条高度

    /**
     * 中间的指示图标Bitmap
     */
    private Bitmap middle_cursor_bitmap;
    /**
     * Field initializers run after the View super constructor, so getResources is usable here;
     * each constructor scales this bitmap to 13 dp wide and VIEW_HEIGHT tall.
     */
    private Bitmap middle_cursor_bitmap_original_size = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_video_middle);
    private boolean middleCursorVisible = true;

    /**
     * 不同scale的tick数据
     */

    private Map<Integer, TimebarTickCriterion> timebarTickCriterionMap = new HashMap<>();

    /**
     * 录像存在时间段
     */
    private List<RecordDataExistTimeSegment> recordDataExistTimeClipsList = new ArrayList<>();
    /**
     * Segments grouped by the day-start values each segment lists in getCoverDateZeroOClockList,
     * so a segment spanning two days appears under both keys; onDraw uses it to find where drawing
     * starts.
     */
    private Map<Long, List<RecordDataExistTimeSegment>> recordDataExistTimeClipsListMap = new HashMap<>();
    /**
     * True until the first onDraw, which only applies the standard width; while true, layout keeps
     * the bounds it is given.
     */
    private boolean notInited = true;

    /**
     * 缩放结束（按钮或手势）后置为 true，下一次 onMeasure 时回调 onBarScaleFinish
     */
    private boolean justScaledByPressingButton = false;
    /**
     * Set just before a zoom-driven setLayoutParams so the next layout pass accepts the parent's
     * bounds once instead of recentering; layout clears it after every pass.
     */
    private boolean setLayoutParamUpdate = false;

    private int mCriteriaIndex = 2;
    /**
     * Number of zoom levels; initTimebarTickCriterionMap sets it to the map size, and it bounds
     * zooming out in scaleByPressingButton.
     */
    private int timebarTickCriterionCount = 5;
    /**
     * When true, clips with fileType 1 and a type list other than "-1" are painted yellow instead
     * of the record color.
     */
    private boolean mAiColor = false;

    /**
     * All three constructors do the same work: scale the cursor bitmap, then run init.
     */
    public ScalableTimebarView(Context context) {
        super(context);
        middle_cursor_bitmap = Bitmap.createScaledBitmap(middle_cursor_bitmap_original_size
                , SizeUtils.dip2px(MIDDLE_CURSOR_BITMAP_SCALED_WIDTH_IN_DP), VIEW_HEIGHT, false);
        init(null);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        middle_cursor_bitmap = Bitmap.createScaledBitmap(middle_cursor_bitmap_original_size
                , SizeUtils.dip2px(MIDDLE_CURSOR_BITMAP_SCALED_WIDTH_IN_DP), VIEW_HEIGHT, false);
        init(attrs);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        middle_cursor_bitmap = Bitmap.createScaledBitmap(middle_cursor_bitmap_original_size
                , SizeUtils.dip2px(MIDDLE_CURSOR_BITMAP_SCALED_WIDTH_IN_DP), VIEW_HEIGHT, false);
        init(attrs);
    }

    public void setViewHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Returns the stored list itself, the same one onDraw indexes into.
     */
    public List<RecordDataExistTimeSegment> getRecordDataExistTimeClipsList() {
        return recordDataExistTimeClipsList;
    }

    /**
     * The list is kept by reference and also indexed by day; onDraw draws from the found day's
     * first segment to the end of this list, so its order decides which segments get drawn.
     */
    public void setRecordDataExistTimeClipsList(List<RecordDataExistTimeSegment> recordDataExistTimeClipsList) {
        this.recordDataExistTimeClipsList = recordDataExistTimeClipsList;
        arrangeRecordDataExistTimeClipsIntoMap(recordDataExistTimeClipsList);
    }

    public long getMostLeftTimeInMillisecond() {
        return mostLeftTimeInMillisecond;
    }

    public long getMostRightTimeInMillisecond() {
        return mostRightTimeInMillisecond;
    }

    public long getScreenLeftTimeInMillisecond() {
        // Half the screen width converted to milliseconds at the current scale: with
        // pixelsPerSecond 0.05 and screenWidth 1080, 540 / 0.05 = 10800 s, so the left edge is
        // three hours before the current time.
        screenLeftTimeInMillisecond = getCurrentTimeInMillisecond() - (long) (screenWidth * 1000f / 2 / pixelsPerSecond);
        return screenLeftTimeInMillisecond;
    }

    public long getScreenRightTimeInMillisecond() {
        // Mirrors the left edge by adding the same half-screen span; both getters also cache their
        // result in the fields.
        screenRightTimeInMillisecond = getCurrentTimeInMillisecond() + (long) (screenWidth * 1000f / 2 / pixelsPerSecond);
        return screenRightTimeInMillisecond;
    }

    private void arrangeRecordDataExistTimeClipsIntoMap(List<RecordDataExistTimeSegment> recordDataExistTimeClipsList) {
        // Rebuilt from scratch on every call, so keys from an earlier list never survive; a null
        // list leaves the index empty and only requests a redraw.
        recordDataExistTimeClipsListMap = new HashMap<>();
        if (recordDataExistTimeClipsList == null) {
            invalidate();
            return;
        }

        for (RecordDataExistTimeSegment segment : recordDataExistTimeClipsList) {
            for (Long dayZeroOClock : segment.getCoverDateZeroOClockList()) {
                List<RecordDataExistTimeSegment> recordDataExistTimeClips = recordDataExistTimeClipsListMap.get(dayZeroOClock);
                if (recordDataExistTimeClips == null) {
                    recordDataExistTimeClips = new ArrayList<>();
                    recordDataExistTimeClipsListMap.put(dayZeroOClock, recordDataExistTimeClips);
                }
                recordDataExistTimeClips.add(segment);
            }
        }
        invalidate();
    }

    /**
     * Sets the range and cursor time, recomputes every zoom level's length for the new span, and
     * snaps the width to the current level. For example, a 24 h range gives 86400 total seconds.
     * Calls made while a finger is down are dropped.
     */
    public void initTimebarLengthAndPosition(long mostLeftTimeInMillisecond, long mostRightTimeInMillisecond, long currentTimeInMillisecond) {
        if (touchTimebarview) {
            return;
        }
        this.mostLeftTimeInMillisecond = mostLeftTimeInMillisecond;
        this.mostRightTimeInMillisecond = mostRightTimeInMillisecond;
        this.currentTimeInMillisecond = currentTimeInMillisecond;
        // Integer division drops any milliseconds beyond whole seconds.
        this.WHOLE_TIMEBAR_TOTAL_SECONDS = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        initTimebarTickCriterionMap();
        resetToStandardWidth();
    }

    public int getCurrentTimebarTickCriterionIndex() {
        return currentTimebarTickCriterionIndex;
    }

    public void setCurrentTimebarTickCriterionIndex(int currentTimebarTickCriterionIndex) {
        this.currentTimebarTickCriterionIndex = currentTimebarTickCriterionIndex;
    }

    /**
     * Starts with a default 24 h window ending now, with the cursor three hours before its right
     * end, and at zoom level 3, the widest span per screen. The pinch listener resizes on every
     * onScale step.
     */
    private void init(AttributeSet attrs) {
        screenWidth = SizeUtils.getScreenResolution(getContext())[0];
        screenHeight = SizeUtils.getScreenResolution(getContext())[1];
        // Example: if it is 15:00 now, the cursor is at 12:00, the right end at 15:00, and the
        // left end at 15:00 the previous day.
        currentTimeInMillisecond = System.currentTimeMillis() - (3600 * 3) * 1000;
        mostRightTimeInMillisecond = currentTimeInMillisecond + (3600 * 3) * 1000;
        mostLeftTimeInMillisecond = mostRightTimeInMillisecond - SECONDS_PER_DAY * 1000;
        WHOLE_TIMEBAR_TOTAL_SECONDS = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        pixelsPerSecond = (float) (getHeight() - screenHeight) / WHOLE_TIMEBAR_TOTAL_SECONDS;
        initTimebarTickCriterionMap();
        setCurrentTimebarTickCriterionIndex(3); // 第一次肯定都是最大尺度
        keyTickTextPaint.setTextSize(KEY_TICK_TEXT_SIZE);
        keyTickTextPaint.setColor(getContext().getResources().getColor(com.longse.theme.R.color.timebar_text_bg));
        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleTimebarByFactor(detector.getScaleFactor(), false);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Reuses the button flag, so a finished pinch also produces one onBarScaleFinish
                // on the next measure.
                justScaledByPressingButton = true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }
        };
        scaleGestureDetector = new ScaleGestureDetector(getContext(), scaleGestureListener);
    }

    /**
     * Multiplies the current timeline length (width minus the screen padding) by the factor. It
     * clamps the result between level 3's and level 0's lengths and picks a level by comparing
     * against the midpoints of neighbouring lengths. Example with screenWidth 1080 and 24 h:
     * lengths are 155520, 25920, 4320 and 720, with midpoints 90720, 15120 and 2520, so a new
     * length of 20000 selects level 1 and keeps 20000 as the width.
     */
    public void scaleTimebarByFactor(float scaleFactor, boolean scaledByButton) {
        int newCalculatedLength = (int) ((getWidth() - screenWidth) * scaleFactor);
        if (newCalculatedLength > timebarTickCriterionMap.get(0).getViewLength()) {
            setCurrentTimebarTickCriterionIndex(0);
            newCalculatedLength = timebarTickCriterionMap.get(0).getViewLength();
        } else if (newCalculatedLength < timebarTickCriterionMap.get(0).getViewLength() && newCalculatedLength >= getAverageWidthForTwoCriterion(0, 1)) {
            setCurrentTimebarTickCriterionIndex(0);
        } else if (newCalculatedLength < getAverageWidthForTwoCriterion(0, 1) && newCalculatedLength >= getAverageWidthForTwoCriterion(1, 2)) {
            setCurrentTimebarTickCriterionIndex(1);
        } else if (newCalculatedLength < getAverageWidthForTwoCriterion(1, 2) && newCalculatedLength >= getAverageWidthForTwoCriterion(2, 3)) {
            setCurrentTimebarTickCriterionIndex(2);
        } else if (newCalculatedLength < getAverageWidthForTwoCriterion(2, 3) && newCalculatedLength >= getAverageWidthForTwoCriterion(2, 3)) {
            setCurrentTimebarTickCriterionIndex(3);
        } else if (newCalculatedLength < getAverageWidthForTwoCriterion(2, 3) && newCalculatedLength >= timebarTickCriterionMap.get(3).getViewLength()) {
            setCurrentTimebarTickCriterionIndex(3);
        } else if (newCalculatedLength < timebarTickCriterionMap.get(3).getViewLength()) {
            setCurrentTimebarTickCriterionIndex(3);
            newCalculatedLength = timebarTickCriterionMap.get(3).getViewLength();
        }
        if (scaledByButton) {
            justScaledByPressingButton = true;
        }
        // The width is applied through layout params, so getLayoutParams must be non-null here;
        // onMeasure then recomputes pixelsPerSecond from the new size.
        ViewGroup.LayoutParams layoutParams;
        layoutParams = getLayoutParams();
        layoutParams.width = newCalculatedLength;
        setLayoutParamUpdate = true;
        setLayoutParams(layoutParams);
    }

    private float getAverageWidthForTwoCriterion(int i, int j) {
        // The int sum is halved with integer division before conversion to float, e.g. (25920 +
        // 4320) / 2 = 15120.
        return (timebarTickCriterionMap.get(i).getViewLength() + timebarTickCriterionMap.get(j).getViewLength()) / 2;
    }

    /**
     * Builds four zoom levels, from 0 (600 s per screen, 6 s minor tick, 60 s key tick) to 3 (36 h
     * per screen, 30 min minor, 6 h key). Each level's viewLength is the timeline length at which
     * one screen width spans its seconds: screenWidth * totalSeconds / secondsPerScreen, e.g. 1080
     * * 86400 / 3600 = 25920 px for level 1. It must rerun whenever screenWidth or the range
     * changes.
     */
    private void initTimebarTickCriterionMap() {
        TimebarTickCriterion timebarTickCriterion;
        timebarTickCriterion = new TimebarTickCriterion();
        timebarTickCriterion.setTotalSecondsInOneScreen(600);
        timebarTickCriterion.setKeyTickInSecond(60);
        timebarTickCriterion.setMinTickInSecond(6);
        timebarTickCriterion.setDataPattern("HH:mm");
        timebarTickCriterion.setViewLength((int) ((float) screenWidth * WHOLE_TIMEBAR_TOTAL_SECONDS / timebarTickCriterion.getTotalSecondsInOneScreen()));
        timebarTickCriterionMap.put(0, timebarTickCriterion);

        timebarTickCriterion = new TimebarTickCriterion();
        timebarTickCriterion.setTotalSecondsInOneScreen(3600);
        timebarTickCriterion.setKeyTickInSecond(600);
        timebarTickCriterion.setMinTickInSecond(60);
        timebarTickCriterion.setDataPattern("HH:mm");
        timebarTickCriterion.setViewLength((int) ((float) screenWidth * WHOLE_TIMEBAR_TOTAL_SECONDS / timebarTickCriterion.getTotalSecondsInOneScreen()));
        timebarTickCriterionMap.put(1, timebarTickCriterion);


        timebarTickCriterion = new TimebarTickCriterion();
        timebarTickCriterion.setTotalSecondsInOneScreen(21600);
        timebarTickCriterion.setKeyTickInSecond(3600);
        timebarTickCriterion.setMinTickInSecond(300);
        timebarTickCriterion.setDataPattern("HH:mm");
        timebarTickCriterion.setViewLength((int) ((float) screenWidth * WHOLE_TIMEBAR_TOTAL_SECONDS / timebarTickCriterion.getTotalSecondsInOneScreen()));
        timebarTickCriterionMap.put(2, timebarTickCriterion);


        timebarTickCriterion = new TimebarTickCriterion();
        timebarTickCriterion.setTotalSecondsInOneScreen(3600 * 36);
        timebarTickCriterion.setKeyTickInSecond(3600 * 6);
        timebarTickCriterion.setMinTickInSecond(30 * 60);
        timebarTickCriterion.setDataPattern("HH:mm");
        timebarTickCriterion.setViewLength((int) ((float) screenWidth * WHOLE_TIMEBAR_TOTAL_SECONDS / timebarTickCriterion.getTotalSecondsInOneScreen()));
        timebarTickCriterionMap.put(3, timebarTickCriterion);

        // Keys 0 to 3 are overwritten on each call, so the map keeps four entries.
        timebarTickCriterionCount = timebarTickCriterionMap.size();
    }

    /**
     * 恢复刻度
     */
    private void resetToStandardWidth() {
        // Snaps the width to the exact length of the current level, dropping any in-between width
        // left by a pinch; clearing setLayoutParamUpdate lets the next layout recenter on the
        // current time.
        setCurrentTimebarTickCriterionIndex(getCurrentTimebarTickCriterionIndex());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getViewLength();
        setLayoutParamUpdate = false;
        setLayoutParams(layoutParams);
    }

    /**
     * After the first draw, and unless a zoom change is pending, the given bounds are replaced.
     * The left edge is set to minus the pixel distance from mostLeft to the current time, which,
     * with the half-screen offset used in drawing, puts the current time at screen center.
     * Example: 3 h past mostLeft at 0.05 px/s gives left -540, and the cursor's in-view x of 540 +
     * 540 lands on screen at 540, the middle of 1080.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        if (!notInited) {
            if (!setLayoutParamUpdate) {
                l = (int) (0 - ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond);
                r = getWidth() - (int) (((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond);
                t = getTop();
                b = getTop() + getHeight();
            }
        }
        super.layout(l, t, r, b);
        // One-shot: the parent's bounds are accepted for a single pass after a zoom change.
        setLayoutParamUpdate = false;
    }

    public long getCurrentTimeInMillisecond() {
        return currentTimeInMillisecond;
    }

    public void setCurrentTimeInMillisecond(long currentTimeInMillisecond) {
        // Only stores the time and redraws; onDraw then relayouts around the new value.
        this.currentTimeInMillisecond = currentTimeInMillisecond;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always VIEW_HEIGHT. A pending scale-finished flag is consumed only when a
        // scale listener is set, so without one it stays pending.
        int width = measureWidth(widthMeasureSpec);
        int height = VIEW_HEIGHT;
        setMeasuredDimension(width, height);
        if (justScaledByPressingButton) {
            if (mOnBarScaledListener != null) {
                justScaledByPressingButton = false;
                mOnBarScaledListener.onBarScaleFinish(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
            }
        }
    }

    /**
     * Under AT_MOST or EXACTLY the spec size is the timeline length: the view is made one screen
     * wider, and pixelsPerSecond becomes spec size over total seconds, e.g. 4320 / 86400 = 0.05
     * px/s. onBarScaled is reported on every such pass. Otherwise the suggested minimum width is
     * used and pixelsPerSecond is left unchanged.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        result = getSuggestedMinimumWidth();

        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize + screenWidth;
            pixelsPerSecond = (float) (specSize) / WHOLE_TIMEBAR_TOTAL_SECONDS;
            if (null != mOnBarScaledListener) {
                mOnBarScaledListener.onBarScaled(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
            }
        }
        return result;
    }

    private String getTimeStringFromLong(long tickInMillisecond) {
        // Formats with the current level's pattern in the default time zone, so labels show local
        // wall-clock time; a new formatter is built per call.
        SimpleDateFormat sdf = new SimpleDateFormat(timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getDataPattern());
        return sdf.format(tickInMillisecond);
    }

    public void setMiddleCursorVisible(boolean visible) {
        this.middleCursorVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first call only applies the standard width and returns; drawing starts with the next
        // pass.
        if (notInited) {
            notInited = false;
            resetToStandardWidth();
            return;
        }
        // Recomputed from the actual width so ticks and bars match the size currently laid out.
        pixelsPerSecond = (float) (getWidth() - screenWidth) / WHOLE_TIMEBAR_TOTAL_SECONDS;

        // Raw zone offset in seconds, used so ticks fall on local clock boundaries; ZONE_OFFSET
        // does not include daylight saving.
        int timezoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000;
        // The scan window is the visible span widened by one minor tick on each side.
        long tempTimeSeconds = (long) (currentTimeInMillisecond / 1000 - screenWidth / pixelsPerSecond / 2
                - timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond());
        long screenRightTime = (long) (currentTimeInMillisecond / 1000 + screenWidth / pixelsPerSecond / 2 + timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond());
        long localTimeTempTimeSeconds = tempTimeSeconds + timezoneOffset;
        long localTimeScreenRightTimeSeconds = screenRightTime + timezoneOffset;
        // 第一个落在小刻度上的时间（秒），找不到时为 -1
        long firstTickTimeSeconds = -1;
        // Finds the first second in the window whose local time is a multiple of the minor tick,
        // then converts it back to UTC seconds; for a 300 s tick and a local window starting at
        // 10:02:10, it stops at 10:05:00.
        for (long i = localTimeTempTimeSeconds; i <= localTimeScreenRightTimeSeconds; i++) {
            if (i % timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond() == 0) {
                firstTickTimeSeconds = i - timezoneOffset;
                break;
            }
        }

        long tickTimeSeconds;
        // j is the number of minor ticks per screen plus two; the loop covers 20 ticks before the
        // first one and about a dozen beyond the right edge.
        int j = (int) (screenWidth / pixelsPerSecond / timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond() + 2);
        for (int index = -20; index <= (j + 10); index++) {
            tickTimeSeconds = firstTickTimeSeconds + index * timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond();
            long localTickTimeSeconds = tickTimeSeconds + timezoneOffset;
            // Ticks whose local time is a multiple of the key interval get a label and a tall bar;
            // the others get a short bar. At level 2 (300 s minor, 3600 s key), every 12th tick is
            // a labeled hour.
            if (localTickTimeSeconds % timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getKeyTickInSecond() == 0) {
                // View x for a time: seconds since mostLeft times pixelsPerSecond, plus half a
                // screen of left padding.
                float keyTickX = pixelsPerSecond * (tickTimeSeconds - mostLeftTimeInMillisecond / 1000) + screenWidth / 2f;

                long tickTimeSecondsCorrectedForTimezone = tickTimeSeconds;
                // The label baseline sits the text margin above the top of the big tick, and the
                // text is centered on the tick.
                float keyTickY = getHeight() - BIG_TICK_HEIGHT - TICK_TEXT_TO_TICK_MARGIN;
                String tickTimeString = getTimeStringFromLong(tickTimeSecondsCorrectedForTimezone * 1000);
                float keyTextWidth = keyTickTextPaint.measureText(tickTimeString);
                canvas.drawText(tickTimeString, keyTickX - keyTextWidth / 2, keyTickY, keyTickTextPaint);

                timebarPaint.setColor(getContext().getResources().getColor(com.longse.theme.R.color.timebar_text_bg));
                timebarPaint.setStyle(Paint.Style.FILL);
                // The rectangle is BIG_TICK_HALF_WIDTH wide in total, centered on the tick, and
                // runs to the bottom edge.
                RectF bigRect = new RectF(keyTickX - BIG_TICK_HALF_WIDTH / 2, getHeight() - BIG_TICK_HEIGHT, keyTickX + BIG_TICK_HALF_WIDTH / 2, getHeight());
                canvas.drawRect(bigRect, timebarPaint);
            } else if (localTickTimeSeconds % timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond() == 0) {
                timebarPaint.setColor(getContext().getResources().getColor(com.longse.theme.R.color.timebar_text_bg));
                timebarPaint.setStyle(Paint.Style.FILL);
                float minTickX = pixelsPerSecond * (tickTimeSeconds - mostLeftTimeInMillisecond / 1000) + screenWidth / 2f;
                RectF smallRect = new RectF(minTickX - SMALL_TICK_HALF_WIDTH / 2, getHeight() - SMALL_TICK_HEIGHT, minTickX + SMALL_TICK_HALF_WIDTH / 2, getHeight());
                canvas.drawRect(smallRect, timebarPaint);
            }
        }
        // A 2 px line along the top, starting 20 minor ticks before the first tick and running one
        // screen width plus 40 minor ticks beyond that start.
        long tenMinRectStartTick = firstTickTimeSeconds + timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond() * -20;
        float tenMinRectStartX = pixelsPerSecond * (tenMinRectStartTick - mostLeftTimeInMillisecond / 1000) + screenWidth / 2f;
        RectF tenMinRect = new RectF(tenMinRectStartX, 0, screenWidth + tenMinRectStartX + (timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond() * 40) * pixelsPerSecond, 2);
        timebarPaint.setColor(getContext().getResources().getColor(com.longse.theme.R.color.timebar_line_bg));
        timebarPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(tenMinRect, timebarPaint);

        // Finds local midnight of the line's start day by formatting it as a date and parsing it
        // back, then looks up that day's segments. If there are none, it tries each following day
        // while the day start is before the right bound: line start plus one screen plus 30 minor
        // ticks.
        if (recordDataExistTimeClipsList != null && recordDataExistTimeClipsList.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String tenMinRectStartTickMorning = sdf.format(tenMinRectStartTick * 1000) + " 00:00:00";
            long tenMinLeftRightMorningTick = (long) (tenMinRectStartTick + screenWidth / pixelsPerSecond
                    + 30 * timebarTickCriterionMap.get(currentTimebarTickCriterionIndex).getMinTickInSecond());
            try {
                Date d = sdf2.parse(tenMinRectStartTickMorning);
                List<RecordDataExistTimeSegment> recordDataExistTimeSegments = recordDataExistTimeClipsListMap.get(d.getTime());
                long nextDayMorningTickMillisecond = d.getTime();
                int dayGap = 1;
                while (recordDataExistTimeSegments == null && nextDayMorningTickMillisecond < tenMinLeftRightMorningTick * 1000) {
                    nextDayMorningTickMillisecond = d.getTime() + dayGap * 24L * 60 * 60 * 1000;
                    recordDataExistTimeSegments = recordDataExistTimeClipsListMap.get(nextDayMorningTickMillisecond);
                    dayGap++;
                }
                int clipIndex;
                if (recordDataExistTimeSegments != null && recordDataExistTimeSegments.size() > 0) {
                    // Drawing starts at the found day's first segment in the full list and
                    // continues to the end of the list; parts outside the view fall outside the
                    // canvas.
                    clipIndex = recordDataExistTimeClipsList.indexOf(recordDataExistTimeSegments.get(0));
                    timebarPaint.setStyle(Paint.Style.FILL);
                    while (clipIndex < recordDataExistTimeClipsList.size()) {
                        float recordRectLeftX = pixelsPerSecond * (recordDataExistTimeClipsList.get(clipIndex).getStartTimeInMillisecond() - mostLeftTimeInMillisecond) / 1000.0f
                                + screenWidth / 2f;
                        float recordRectRightX = pixelsPerSecond *
                                (recordDataExistTimeClipsList.get(clipIndex).getEndTimeInMillisecond() - mostLeftTimeInMillisecond) / 1000.0f
                                + screenWidth / 2f;
                        // fileType 1 clips use the record color, or yellow when mAiColor is on and
                        // the type list is not "-1"; other file types use the ordinary record
                        // color.
                        if(recordDataExistTimeClipsList.get(clipIndex).getFileType()==1){
                            if (mAiColor && !recordDataExistTimeClipsList.get(clipIndex).getIntelligentTypeList().equals("-1")){
                                timebarPaint.setColor(getContext().getResources().getColor(com.longse.theme.R.color.timebar_yellow_bg));
                            }else {
                                timebarPaint.setColor(getContext().getResources().getColor(com.longse.theme.R.color.timebar_record_bg));
                            }
                        }else {
                            timebarPaint.setColor(getContext().getResources().getColor(com.longse.theme.R.color.timebar_record_ordinary_bg));
                        }

                        // The top subtracts tick height, margins, text size and bar height from
                        // the view height: 30 + 2 + 12 + 5 + 50 = 99 dp against an 80 dp view. The
                        // top therefore lies above the view, and the bar covers the full height,
                        // drawn over the ticks where recordings exist.
                        RectF clsRect = new RectF(recordRectLeftX,
                                getHeight() - BIG_TICK_HEIGHT
                                        - TICK_TEXT_TO_TICK_MARGIN
                                        - KEY_TICK_TEXT_SIZE
                                        - COLORED_RECORDBAR_TO_TICK_TEXT_MARGIN
                                        - COLORED_RECORDBAR_HEIGHT, recordRectRightX, getHeight());
                        canvas.drawRect(clsRect, timebarPaint);

                        clipIndex++;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Drawn at the current time's x minus half the bitmap width, so once laid out the cursor
        // is centered on screen.
        if (middleCursorVisible) {
            timebarPaint.setColor(getContext().getResources().getColor(com.longse.theme.R.color.white));
            timebarPaint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(middle_cursor_bitmap,
                    (float) (currentTimeInMillisecond / 1000 - mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + screenWidth / 2f - middle_cursor_bitmap.getWidth() / 2,
                    0, // 图标第一个像素点
                    timebarPaint);
        }

        int desiredLeft;
        // Relayouts around the current time at the freshly computed scale, keeping the cursor time
        // at screen center after width or time changes.
        desiredLeft = (int) (0 - ((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond);
        int desiredTop = getTop();
        int desiredBottom = getTop() + getHeight();

        layout(desiredLeft, desiredTop, getWidth() - (int) (((currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond), desiredBottom);
    }

    /**
     * Drag state: mode tracks the gesture, and lastX holds the previous raw x so each move shifts
     * the view by the finger's delta.
     */
    private int mode = NONE;
    float lastX;
    float lastY;
    private ScaleGestureDetector scaleGestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees every event first; while a pinch is in progress, drag handling
        // is skipped.
        scaleGestureDetector.onTouchEvent(event);
        if (scaleGestureDetector.isInProgress()) {
            return true;
        }
        int action = (event.getAction());
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchTimebarview = true;
                mode = DRAG;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to ZOOM so later moves don't drag; mode returns to NONE
                // only on ACTION_UP.
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    break;
                }
                if (mode == DRAG) {
                    float x = event.getRawX();
                    // Raw screen coordinates are used because the view itself moves under the
                    // finger.
                    int dx = (int) (x - lastX);

                    if (dx == 0) {
                        return true;
                    }
                    int desiredLeft = getLeft() + dx;
                    int desiredTop = getTop();
                    int desiredRight = desiredLeft + getWidth();
                    int desiredBottom = desiredTop + getHeight();
                    // The left edge is never allowed past 0 and the right edge never left of
                    // screenWidth, which keeps the current time between mostLeft and mostRight.
                    if (desiredLeft >= 0) {
                        desiredLeft = 0;
                        desiredRight = desiredLeft + getWidth();
                    }
                    if (desiredRight < screenWidth) {
                        desiredRight = screenWidth;
                        desiredLeft = desiredRight - getWidth();
                    }
                    layout(desiredLeft, desiredTop, desiredRight, desiredBottom);
                    invalidate();
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // Maps the left edge back to a time: its offset over the timeline length,
                    // times the total milliseconds. With length 4320 and 86400 s, left -2160 gives
                    // mostLeft + 12 h, left 0 gives mostLeft, and left -4320 gives mostRight.
                    long dragTargetTimeTick = mostLeftTimeInMillisecond + ((0 - desiredLeft) * WHOLE_TIMEBAR_TOTAL_SECONDS * 1000) / (getWidth() - screenWidth);
                    currentTimeInMillisecond = dragTargetTimeTick;
                    if (null != mOnBarMoveListener) {
                        mOnBarMoveListener.onBarMove(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchTimebarview = false;
                if (mode == DRAG) {
                    // Applies the same mapping to the final left edge, with the long cast keeping
                    // the multiply in 64-bit arithmetic, then reports the finished drag.
                    long dragTargetTimeTick = mostLeftTimeInMillisecond + ((long) (0 - getLeft()) * WHOLE_TIMEBAR_TOTAL_SECONDS * 1000) / (getWidth() - screenWidth);
                    currentTimeInMillisecond = dragTargetTimeTick;
                    if (null != mOnBarMoveListener) {
                        mOnBarMoveListener.OnBarMoveFinish(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                    }
                }
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * Compares the current timeline length with the current level's length. At exactly that
     * length, zooming in steps to the next lower index and zooming out to the next higher,
     * stopping at 0 and the last level. If a pinch left it longer, zooming in steps down a level
     * and zooming out snaps back to the current level. If shorter, zooming in snaps to the current
     * level and zooming out steps up one. Each change sets the flag so the next measure reports
     * onBarScaleFinish.
     */
    public void scaleByPressingButton(boolean shouldScaleUp) {
        int calculatedScreenWidth = timebarTickCriterionMap.get(getCurrentTimebarTickCriterionIndex()).getViewLength();
        int newCalculatedLength;
        if ((getWidth() - screenWidth) == calculatedScreenWidth) {
            if (shouldScaleUp) {
                if ((getCurrentTimebarTickCriterionIndex() - 1) < 0) {
                    return;
                }
                setCurrentTimebarTickCriterionIndex(getCurrentTimebarTickCriterionIndex() - 1);
                newCalculatedLength = timebarTickCriterionMap.get(getCurrentTimebarTickCriterionIndex()).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = newCalculatedLength;
                setLayoutParamUpdate = true;
                setLayoutParams(layoutParams);
            } else {
                if ((getCurrentTimebarTickCriterionIndex() + 1) >= timebarTickCriterionCount) {
                    return;
                }
                setCurrentTimebarTickCriterionIndex(getCurrentTimebarTickCriterionIndex() + 1);
                newCalculatedLength = timebarTickCriterionMap.get(getCurrentTimebarTickCriterionIndex()).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = newCalculatedLength;
                setLayoutParamUpdate = true;
                setLayoutParams(layoutParams);
            }
        } else if ((getWidth() - screenWidth) > calculatedScreenWidth) {
            if (shouldScaleUp) {
                if ((getCurrentTimebarTickCriterionIndex() - 1) < 0) {
                    return;
                }
                setCurrentTimebarTickCriterionIndex(getCurrentTimebarTickCriterionIndex() - 1);
                newCalculatedLength = timebarTickCriterionMap.get(getCurrentTimebarTickCriterionIndex()).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = newCalculatedLength;
                setLayoutParamUpdate = true;
                setLayoutParams(layoutParams);
            } else {
                newCalculatedLength = timebarTickCriterionMap.get(getCurrentTimebarTickCriterionIndex()).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = newCalculatedLength;
                setLayoutParamUpdate = true;
                setLayoutParams(layoutParams);
            }
        } else {
            if (shouldScaleUp) {
                newCalculatedLength = timebarTickCriterionMap.get(getCurrentTimebarTickCriterionIndex()).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = newCalculatedLength;
                setLayoutParamUpdate = true;
                setLayoutParams(layoutParams);
            } else {
                if ((getCurrentTimebarTickCriterionIndex() + 1) >= timebarTickCriterionCount) {
                    return;
                }
                setCurrentTimebarTickCriterionIndex(getCurrentTimebarTickCriterionIndex() + 1);
                newCalculatedLength = timebarTickCriterionMap.get(getCurrentTimebarTickCriterionIndex()).getViewLength();
                justScaledByPressingButton = true;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = newCalculatedLength;
                setLayoutParamUpdate = true;
                setLayoutParams(layoutParams);
            }
        }
    }

    public void setOnBarMoveListener(OnBarMoveListener mOnBarMoveListener) {
        this.mOnBarMoveListener = mOnBarMoveListener;
    }

    /**
     * 是否打开报警颜色
     */
    public void setAiColor(boolean mAiColor) {
        // Takes effect on the next onDraw; no redraw is requested here.
        this.mAiColor = mAiColor;
    }

    public void setOnBarScaledListener(OnBarScaledListener mOnBarScaledListener) {
        this.mOnBarScaledListener = mOnBarScaledListener;
    }

    /**
     * Drag callbacks with the visible left and right edges and the current time in ms: onBarMove
     * on each nonzero move, and OnBarMoveFinish when the finger lifts after a drag.
     */
    public interface OnBarMoveListener {
        void onBarMove(long left, long right, long current);

        void OnBarMoveFinish(long left, long right, long current);
    }

    /**
     * onBarScaled fires from each measure pass with an AT_MOST or EXACTLY width; onBarScaleFinish
     * fires once per finished pinch or button zoom, on the following measure.
     */
    public interface OnBarScaledListener {
        void onBarScaled(long left, long right, long current);

        void onBarScaleFinish(long left, long right, long current);
    }

}
