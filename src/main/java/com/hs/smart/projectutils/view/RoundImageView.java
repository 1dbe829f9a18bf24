/*
 * Clips an image view's drawing to a rounded rectangle. The rectangle is rebuilt from the current
 * size on every draw, with a fixed 8 dp corner radius.
 */
package com.hs.smart.projectutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView whose picture is clipped to rounded corners (a circle when square and fully rounded). */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        // The radius is capped at half the shorter side. At density 3, 8 dp is 24 px: a 60x60 view
        // keeps 24, but a 30x30 view gets 15, which makes it a circle.
        float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
        clip.addRoundRect(bounds, r, r, Path.Direction.CW);
        // save and restore limit the clip to this view's own drawing, so the canvas is left
        // unclipped for whatever is drawn after it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
