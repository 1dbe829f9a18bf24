/*
 * Stand-in for the OpenAccount UI SiderBar, a vertical letter index (A-Z, #): not the real SDK.
 * Touching a letter tells the listener.
 */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SiderBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("(?!^)");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private float interval;

    public SiderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInterval(float interval) {
        this.interval = interval;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = (getHeight() - interval * LETTERS.length) / LETTERS.length;
        paint.setTextSize(Math.max(8f, h * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, (h + interval) * i + h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = (int) (event.getY() / Math.max(1f, getHeight()) * LETTERS.length);
        if (listener != null && i >= 0 && i < LETTERS.length) {
            listener.onTouchingLetterChanged(LETTERS[i]);
        }
        return true;
    }
}
