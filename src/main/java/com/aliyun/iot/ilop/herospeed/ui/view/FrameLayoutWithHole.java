package com.aliyun.iot.ilop.herospeed.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A dark veil over the camera preview with a clear oval in the middle, where the face goes in the
 * real-name video.
 */
public class FrameLayoutWithHole extends FrameLayout {
    private final Path hole = new Path();

    public FrameLayoutWithHole(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        hole.reset();
        hole.setFillType(Path.FillType.EVEN_ODD);
        hole.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        hole.addOval(getWidth() * 0.15f, getHeight() * 0.15f, getWidth() * 0.85f, getHeight() * 0.65f, Path.Direction.CW);
        canvas.drawColor(Color.TRANSPARENT);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(0x99000000);
        canvas.drawPath(hole, paint);
    }
}
