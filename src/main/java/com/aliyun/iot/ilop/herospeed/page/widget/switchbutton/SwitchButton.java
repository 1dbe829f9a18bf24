/*
 * Draws a two-state switch and keeps its state in one field. A tap, toggle() and setChecked all go
 * through setChecked. If the new value equals the current one, it does nothing; otherwise it
 * stores the value, asks for a redraw and calls the listener. onMeasure asks for 48 by 28 dp.
 * onDraw derives the track and thumb from the view's actual size, so the drawing follows whatever
 * size the parent grants.
 */
package com.aliyun.iot.ilop.herospeed.page.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch of the settings screens: a rounded track with a round thumb, green and to the
 * right when on. A tap toggles it and tells the listener, as setChecked does when the state changes.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The click goes through setChecked, so a tap redraws and notifies exactly as a change
        // made from code does.
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // An equal value returns here with no redraw and no listener call, so setting the state
        // the switch already has never calls the listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wanted size unless the spec limits it; on a screen of density 2.0
        // the wish is 96 x 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#34C759") : Color.parseColor("#C7C7CC"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb radius is h/2 - h/10, leaving a gap of h/10 to the track edge; for h = 56 the
        // radius is 22.4 and the gap 5.6.
        float radius = h / 2 - h / 10;
        // The thumb centre sits h/2 from the right end when checked and h/2 from the left end when
        // not, so it is centred in the rounded end cap.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, radius, paint);
    }
}
