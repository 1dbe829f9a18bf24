/*
 * A view that draws a white needle over an outlined background. The needle is a thin triangle
 * pointing up to a dot near the bottom, and the canvas is rotated by currentDegree about that dot.
 * changeDegree divides its input by 1.25, truncates it to int and calls invalidate so the needle
 * is redrawn.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.utils.SizeUtils;

public class VideoEPTZStatusView extends View {
    private static final String TAG = "VideoEPTZStatusView";
    private Paint pointerPaint;
    private Path pointerPath;
    /**
     * radius is the dot's radius in pixels, converted from 2dp. It also sets the width of the
     * triangle's base.
     */
    private int currentDegree = 0, radius;

    public VideoEPTZStatusView(Context context) {
        this(context, null);
    }

    public VideoEPTZStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEPTZStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.bg_outline);
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setTextSize(14);
        pointerPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setStrokeWidth(4);
        pointerPaint.setColor(Color.WHITE);

        radius = SizeUtils.dp2px(2f, getContext());

        pointerPath = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画指针
        drawPointer(canvas);
    }

    /**
     * 画指针
     */
    private void drawPointer(Canvas canvas) {
        // For example, a 100×50 view gives pivot cx=50 and cy=50−10=40, and a needle tip at
        // y=50/2.5=20.
        int triangleWidth = getWidth() /2;

        float triangleHeight = getHeight() ;
        float degree=currentDegree;
        float cx = triangleWidth;
        float cy = (int)(triangleHeight - triangleHeight / 5f);
        // 画三角形
        canvas.rotate(degree, cx, cy);


        pointerPath.moveTo(cx, (int)(triangleHeight/2.5f));
        // The base runs from cx−radius/2 to cx+radius/2 at the pivot height, so the base is radius
        // pixels wide.
        pointerPath.lineTo(cx + radius/2.0f, cy);
        pointerPath.lineTo(cx - radius/2.0f, cy);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);



        // 画原点
        canvas.drawCircle(cx, cy, radius, pointerPaint);

    }

    public int getCurrentDegree() {
        return currentDegree;
    }

    public void changeDegree(int degreeNew) {

        // For example, 90 becomes 72 and 1 becomes 0, because the cast to int truncates toward
        // zero.
        currentDegree= (int) (degreeNew/1.25f);
        invalidate();

    }


}
