/*
 * Reserves lineWidth, rounded to whole pixels, to the right of and below every child, then paints
 * those strips beneath the children in onDraw.
 */
package com.aliyun.iot.ilop.herospeed.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines of the given width (pixels) and colour below and to the right of every cell.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final float lineWidth;
    private final Paint paint = new Paint();

    public GridItemDecoration(float lineWidth, int color) {
        this.lineWidth = lineWidth;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int w = Math.round(lineWidth);
        // Only right and bottom offsets are set, so the first row and column get no line above or
        // to their left.
        outRect.set(0, 0, w, w);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs lineWidth past the right edge to fill the corner where the two
            // strips meet. Painting uses the unrounded width, so a width of 1.5 reserves 2 px and
            // paints 1.5.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + lineWidth, child.getBottom() + lineWidth, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + lineWidth, child.getBottom(), paint);
        }
    }
}
