/*
 * Helpers for views: a chronometer tick listener that formats elapsed recording time, and a check
 * of whether a view is visible within a rect the size of its Activity's display, which also stores
 * the view's window y position as its tag.
 */
package com.hs.smart.projectutils.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import java.util.Locale;

public class MyViewUtils {
    /** Shows a recording's chronometer as HH:MM:SS, also past its first hour. */
    public static final Chronometer.OnChronometerTickListener RECORD_TIME_TICK = chronometer -> {
        // Whole seconds since the base; for example, 3725 s prints as 01:02:05, and hours past 99
        // print with more digits.
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
    };

    public static boolean getLocalVisibleRect(Context context, View v, int rv) {
        boolean visible = false;
        try {
            Point p = new Point();
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(p);

            int mScreenWidth = p.x;
            int mScreenHeight = p.y;

            Rect currentViewRect = new Rect(0, 0, mScreenWidth, mScreenHeight);
            int postions[] = new int[2];
            postions[1] = postions[1] + rv;
            v.getLocationInWindow(postions);
            v.setTag(postions[1]);
            visible = v.getLocalVisibleRect(currentViewRect);
        } catch (Exception e) {
            // Any exception, such as a context that is not an Activity, counts as visible.
            return true;
        }
        if (visible) {
            return true;
        } else {
            return false;
        }
    }
}
