package com.ai.addxsettings.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ai.addx.model.ZoneBean;
import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.view.ZoneView;

/** Turns the cloud's zones into the zones ZoneView draws. */
public class ZoneUtils {
    private static final int[] BORDER = {R.color.zone_border_color_1, R.color.zone_border_color_2, R.color.zone_border_color_3};
    private static final int[] FILL = {R.color.zone_fill_color_1, R.color.zone_fill_color_2, R.color.zone_fill_color_3};

    /** The zone of a ZoneBean; unreadable numbers of its outline count as 0. */
    public static ZoneView.Zone parseZone(ZoneBean bean) {
        ZoneView.Zone zone = new ZoneView.Zone();
        zone.setZoneId(bean.getId());
        zone.setZoneName(bean.getZoneName());
        float[] numbers = numbers(bean.getVertices());
        ZoneView.ZonePoint[] points = new ZoneView.ZonePoint[numbers.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new ZoneView.ZonePoint();
            points[i].set(numbers[2 * i], numbers[2 * i + 1]);
        }
        zone.setZonePoints(points);
        return zone;
    }

    private static float[] numbers(String vertices) {
        if (vertices == null || vertices.trim().isEmpty()) {
            return new float[0];
        }
        String[] parts = vertices.split(",");
        float[] out = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                out[i] = Float.parseFloat(parts[i].trim());
            } catch (NumberFormatException e) {
                out[i] = 0f;
            }
        }
        return out;
    }

    /** The colours of the zone at index of the camera's list (1st, 2nd, 3rd set, then again). */
    public static void setZoneColor(Context context, ZoneView.Zone zone, int index) {
        int i = Math.abs(index) % BORDER.length;
        zone.setZoneBorderColor(ContextCompat.getColor(context, BORDER[i]));
        zone.setZoneFillColor(ContextCompat.getColor(context, FILL[i]));
    }

    /**
     * A zone that can't be used: its outline is not pairs of numbers, has fewer than three points,
     * or leaves the picture (a number outside 0..1).
     */
    public static boolean checkZoneIsBad(ZoneBean bean) {
        String vertices = bean.getVertices();
        if (vertices == null || vertices.trim().isEmpty()) {
            return true;
        }
        String[] parts = vertices.split(",");
        if (parts.length % 2 != 0 || parts.length < 6) {
            return true;
        }
        for (String part : parts) {
            try {
                float v = Float.parseFloat(part.trim());
                if (v < 0f || v > 1f) {
                    return true;
                }
            } catch (NumberFormatException e) {
                return true;
            }
        }
        return false;
    }
}
