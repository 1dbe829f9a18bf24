/*
 * Keeps a list of zones plus one edited zone and redraws on every change. Points are fractions of
 * the view's size, so the same zone scales to any view or thumbnail. The edited zone is drawn
 * last, over the others, with a circle on each point. A touch picks the nearest of those points
 * within 32 dp, and moves then write straight into that ZonePoint. ZoneAddxVideoView reads the
 * same Zone object back through getEditZone to save it.
 */
package com.ai.addxvideo.addxvideoplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws activity zones over a camera's picture: each zone is an outline of points given as fractions
 * (0..1) of the view, filled and bordered in its colours. The zone being edited shows its points,
 * which a finger drags.
 */
public class ZoneView extends View {

    /** One point of an outline, as fractions of the picture's width (x) and height (y). */
    public static class ZonePoint {
        public float x;
        public float y;

        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /** A zone; one not yet saved has the id NEW_ZONE_ID. */
    public static class Zone {
        public static final int NEW_ZONE_ID = -1000;

        /**
         * ZoneAddxVideoView's Save checks this value to call onAdd rather than onUpdate.
         */
        private int zoneId = NEW_ZONE_ID;
        private String zoneName;
        /**
         * An empty array means the edit loops in onDraw and nearest do nothing, and drawZone draws
         * nothing.
         */
        private ZonePoint[] zonePoints = new ZonePoint[0];
        private int zoneBorderColor;
        private int zoneFillColor;

        public int getZoneId() { return zoneId; }
        public void setZoneId(int zoneId) { this.zoneId = zoneId; }
        public String getZoneName() { return zoneName; }
        public void setZoneName(String zoneName) { this.zoneName = zoneName; }
        public ZonePoint[] getZonePoints() { return zonePoints; }
        public void setZonePoints(ZonePoint[] zonePoints) { this.zonePoints = zonePoints; }
        public int getZoneBorderColor() { return zoneBorderColor; }
        public void setZoneBorderColor(int zoneBorderColor) { this.zoneBorderColor = zoneBorderColor; }
        public int getZoneFillColor() { return zoneFillColor; }
        public void setZoneFillColor(int zoneFillColor) { this.zoneFillColor = zoneFillColor; }
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Zone> zones = new ArrayList<>();
    private Zone editZone;
    /**
     * The edited zone's own ZonePoint, so a drag changes the zone the caller passed in, not a
     * copy.
     */
    private ZonePoint dragged;

    public ZoneView(Context context) {
        this(context, null);
    }

    public ZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setStyle(Paint.Style.FILL);
        border.setStyle(Paint.Style.STROKE);
        // 3 dp in pixels; at density 2 this is 6 px.
        border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** The zones to show; the edited one is left out. */
    public void setZones(List<Zone> zones) {
        this.zones.clear();
        if (zones != null) {
            this.zones.addAll(zones);
        }
        invalidate();
    }

    /** The zone to edit, or null to edit none. */
    public void setEditZone(Zone zone) {
        editZone = zone;
        invalidate();
    }

    public Zone getEditZone() {
        return editZone;
    }

    /** Draws one zone on canvas of the given size (also used for the zone list's thumbnails). */
    public static void drawZone(Canvas canvas, Zone zone, int width, int height, Paint fill, Paint border) {
        ZonePoint[] points = zone.getZonePoints();
        // A closed path needs two points; with exactly two it closes into a line.
        if (points == null || points.length < 2) {
            return;
        }
        Path path = new Path();
        path.moveTo(points[0].x * width, points[0].y * height);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x * width, points[i].y * height);
        }
        path.close();
        // The two Paints are shared by all zones, so each call recolours them before drawing.
        fill.setColor(zone.getZoneFillColor());
        border.setColor(zone.getZoneBorderColor());
        canvas.drawPath(path, fill);
        canvas.drawPath(path, border);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Zone zone : zones) {
            // Matching by id keeps the listed copy of the edited zone from showing under it; while
            // a new zone is edited, any listed zone with NEW_ZONE_ID is hidden too.
            if (editZone == null || zone.getZoneId() != editZone.getZoneId()) {
                drawZone(canvas, zone, getWidth(), getHeight(), fill, border);
            }
        }
        if (editZone != null) {
            drawZone(canvas, editZone, getWidth(), getHeight(), fill, border);
            float radius = 8 * getResources().getDisplayMetrics().density;
            border.setColor(editZone.getZoneBorderColor());
            for (ZonePoint p : editZone.getZonePoints()) {
                canvas.drawCircle(p.x * getWidth(), p.y * getHeight(), radius, border);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass when nothing is edited; a zero size would also divide
        // by zero below.
        if (editZone == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Clamping pins a dragged point to the edge: width 400, touch at 500 gives 1.25, kept as
        // 1.
        float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        float y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only when a point is in reach is the gesture taken; otherwise the later MOVE
                // events don't come here.
                dragged = nearest(event.getX(), event.getY());
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.set(x, y);
                    invalidate();
                }
                return true;
            // Up, cancel and any other action end the drag.
            default:
                dragged = null;
                return true;
        }
    }

    private ZonePoint nearest(float px, float py) {
        float reach = 32 * getResources().getDisplayMetrics().density;
        ZonePoint best = null;
        // Starting at reach squared keeps only points within 32 dp; squared distances avoid a
        // square root, and <= lets a later tied point win. At density 2, reach is 64 px (4096
        // squared): a point 30 px across and 40 px down gives 900 + 1600 = 2500, so it is taken.
        float bestDistance = reach * reach;
        for (ZonePoint p : editZone.getZonePoints()) {
            float dx = p.x * getWidth() - px;
            float dy = p.y * getHeight() - py;
            float d = dx * dx + dy * dy;
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }
}
