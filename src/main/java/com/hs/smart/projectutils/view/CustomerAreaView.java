/*
 * Renders a single polygon held in an AreaBean over an optional 4x4 grid. Corners are stored as
 * fractions of the view size, so the area scales with the view, and onDraw turns them into pixels
 * on each frame. In edit mode, onTouchEvent picks the nearest corner on touch-down and moves that
 * same AreaPoint object on each move, so edits land directly in the bean that getAreaBean returns.
 * Setters that change what is drawn call invalidate; setEditMode does not, so corner dots appear
 * or vanish only at the next redraw.
 */
package com.hs.smart.projectutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one alarm area over the live picture: a polygon whose corners are fractions (0..1) of the
 * view's width and height, with an optional grid behind it. In edit mode a corner follows the finger
 * that touches it, so the user can draw the area.
 */
public class CustomerAreaView extends View {

    /** One corner of an area, as fractions of the view's width (x) and height (y). */
    public static class AreaPoint {
        /**
         * Values are meant to lie in 0..1. Dragging clamps them into that range, but values set
         * directly are not checked.
         */
        public float x;
        public float y;

        public AreaPoint() {
        }

        public AreaPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /** An area: its corners, name, colours and whether it is empty. */
    public static class AreaBean {
        private int areaId;
        private String areaName;
        /**
         * With the default red border and transparent fill, a new area shows only its outline.
         */
        private int areaBorderColor = Color.RED;
        private int areaFillColor = Color.TRANSPARENT;
        /**
         * When true, onDraw skips the polygon entirely, whatever points are set.
         */
        private boolean nullArea;
        /**
         * This field is never null: the initializer and setAreaPoints both substitute an empty
         * array, which onDraw and nearest rely on.
         */
        private AreaPoint[] areaPoints = new AreaPoint[0];

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public int getAreaBorderColor() {
            return areaBorderColor;
        }

        public void setAreaBorderColor(int areaBorderColor) {
            this.areaBorderColor = areaBorderColor;
        }

        public int getAreaFillColor() {
            return areaFillColor;
        }

        public void setAreaFillColor(int areaFillColor) {
            this.areaFillColor = areaFillColor;
        }

        public boolean isNullArea() {
            return nullArea;
        }

        public void setNullArea(boolean nullArea) {
            this.nullArea = nullArea;
        }

        public AreaPoint[] getAreaPoints() {
            return areaPoints;
        }

        public void setAreaPoints(AreaPoint[] areaPoints) {
            this.areaPoints = areaPoints != null ? areaPoints : new AreaPoint[0];
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * setAreaBean stores the caller's bean itself, so dragged corners change the caller's
     * AreaPoint objects.
     */
    private AreaBean areaBean = new AreaBean();
    private boolean editMode;
    private boolean needGridLine;
    private int gridColor = Color.WHITE;
    private int bgColor = Color.TRANSPARENT;
    /**
     * The corner being dragged. It is chosen on ACTION_DOWN and cleared by any action other than
     * DOWN or MOVE.
     */
    private AreaPoint dragging;

    public CustomerAreaView(Context context) {
        this(context, null);
    }

    public CustomerAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setNeedGridLine(boolean needGridLine) {
        this.needGridLine = needGridLine;
        invalidate();
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public AreaBean getAreaBean() {
        return areaBean;
    }

    public void setAreaBean(AreaBean areaBean) {
        this.areaBean = areaBean;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside edit mode, touches get the default View handling and the area cannot change.
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        // The touch becomes a clamped fraction, so dragging past an edge pins the corner on it.
        // For example, x = 540 in a 1080-wide view gives 0.5, and x = -20 gives 0.
        float x = Math.max(0, Math.min(1, event.getX() / getWidth()));
        float y = Math.max(0, Math.min(1, event.getY() / getHeight()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = nearest(x, y);
                // Returning false when no corner is near declines the gesture, so this view gets
                // no MOVE events for it.
                return dragging != null;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    dragging.x = x;
                    dragging.y = y;
                    invalidate();
                }
                return true;
            // UP, CANCEL and every other action end the drag.
            default:
                dragging = null;
                return true;
        }
    }

    /** The corner within a tenth of the view from the touch, if any. */
    private AreaPoint nearest(float x, float y) {
        AreaPoint best = null;
        // Distance mixes width and height fractions, so on a non-square view the reach in pixels
        // differs per axis. Among several corners in reach, the closest wins; on a tie, the
        // earlier one in the array wins, because the comparison is strict.
        double bestDistance = 0.1;
        for (AreaPoint point : areaBean.getAreaPoints()) {
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = point;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The background goes first so the grid and the area sit on top of it.
        canvas.drawColor(bgColor);
        if (needGridLine) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(gridColor);
            // i = 1..3 draws three vertical and three horizontal lines at the quarters, making 4x4
            // cells; e.g. w = 400 puts vertical lines at 100, 200 and 300.
            for (int i = 1; i < 4; i++) {
                canvas.drawLine(w * i / 4f, 0, w * i / 4f, h, paint);
                canvas.drawLine(0, h * i / 4f, w, h * i / 4f, paint);
            }
        }
        AreaPoint[] points = areaBean.getAreaPoints();
        if (areaBean.isNullArea() || points.length == 0) {
            return;
        }
        // The one Path is reused on every frame, so it must be cleared of the last frame's
        // corners.
        path.reset();
        for (int i = 0; i < points.length; i++) {
            if (i == 0) {
                path.moveTo(points[i].x * w, points[i].y * h);
            } else {
                path.lineTo(points[i].x * w, points[i].y * h);
            }
        }
        // Closing joins the last corner back to the first, so the fill and the border form a
        // closed polygon.
        path.close();
        // The fill is drawn before the border so the stroke stays visible on top of it.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(areaBean.getAreaFillColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The border is 3 dp wide, converted to pixels with the density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(areaBean.getAreaBorderColor());
        canvas.drawPath(path, paint);
        // The corner dots take the border colour, since the paint still holds it from the stroke
        // above.
        if (editMode) {
            paint.setStyle(Paint.Style.FILL);
            for (AreaPoint point : points) {
                canvas.drawCircle(point.x * w, point.y * h, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
