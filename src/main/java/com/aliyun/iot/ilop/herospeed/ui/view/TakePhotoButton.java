/*
 * Draws a red disc inside a grey ring and sweeps a blue arc clockwise from the top as progress
 * runs from 0 to 1. A tap reaches the listener's onClick only while no ring animation is running,
 * so a recording can't be restarted part-way. Each start() builds a new linear ten-second
 * animator. Its update listener stores the progress, redraws, and calls onFinish when the value
 * reaches 1.
 */
package com.aliyun.iot.ilop.herospeed.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The record button of the real-name video: a tap tells the listener (which calls start()), then a
 * ring fills over the recording time and onFinish() follows when it is full.
 */
public class TakePhotoButton extends View {

    public interface OnProgressTouchListener {
        void onClick(TakePhotoButton takePhotoButton);

        void onFinish();
    }

    /**
     * Time for one fill of the ring, in milliseconds.
     */
    private static final long DURATION = 10_000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressTouchListener listener;
    private ValueAnimator animator;
    private float progress;

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && (animator == null || !animator.isRunning())) {
                listener.onClick(this);
            }
        });
    }

    public void setOnProgressTouchListener(OnProgressTouchListener listener) {
        this.listener = listener;
    }

    /** Starts the ring; the listener's onFinish comes when it is full. */
    public void start() {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
            if (progress >= 1f && listener != null) {
                listener.onFinish();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow half the shorter side: a 100 px view gives r 50, a disc radius of 35, a
        // ring radius of 45 and a stroke of 7.5.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.7f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.15f);
        paint.setColor(Color.LTGRAY);
        RectF ring = new RectF(getWidth() / 2f - r * 0.9f, getHeight() / 2f - r * 0.9f, getWidth() / 2f + r * 0.9f, getHeight() / 2f + r * 0.9f);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2C, 0x9E, 0xFF));
        // A start angle of -90 begins the arc at the top; the sweep is 360 * progress, so 0.25
        // after 2.5 s draws a quarter ring.
        canvas.drawArc(ring, -90, 360 * progress, false, paint);
    }
}
