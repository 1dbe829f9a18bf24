/*
 * Draws a semicircular gauge with a grey track over its full half and a blue arc over the part
 * that matches the value. setRealTimeValue clamps the value and redraws, and onDraw sizes the
 * stroke and arc from the view's width.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A half-round gauge showing a value from 0 to 100 (the player's zoom or speed setting). */
public class DashboardView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float realTimeValue;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setRealTimeValue(float value) {
        // Values below 0 become 0 and values above 100 become 100, so the arc never sweeps past
        // the track.
        realTimeValue = Math.max(0f, Math.min(100f, value));
        invalidate();
    }

    public float getRealTimeValue() {
        return realTimeValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twentieth of the width but never under 4 px; a 200 px view gets 10 px.
        float stroke = Math.max(4f, getWidth() / 20f);
        paint.setStrokeWidth(stroke);
        // Both the left-right and top-bottom bounds come from the width, and the inset by one
        // stroke keeps the thick line inside the view.
        RectF arc = new RectF(stroke, stroke, getWidth() - stroke, getWidth() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 180, 180, false, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // The sweep is proportional to the value; 50 sweeps 90 of the 180 degrees, starting from
        // the left (180 degrees).
        canvas.drawArc(arc, 180, 180 * realTimeValue / 100f, false, paint);
    }
}
