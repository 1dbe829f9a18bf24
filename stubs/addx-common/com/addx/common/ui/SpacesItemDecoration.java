/*
 * Stand-in for the addx common library's com.addx.common.ui.SpacesItemDecoration: not the real library,
 * only the members the app calls.
 */
package com.addx.common.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space above each row and a divider line of a colour and height under it, indented on the left. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int dividerHeight;
    private final int leftMargin;
    private final Paint paint = new Paint();

    public SpacesItemDecoration(int space, int dividerColor, int dividerHeight, int leftMargin) {
        this.space = space;
        this.dividerHeight = dividerHeight;
        this.leftMargin = leftMargin;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, space, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() + leftMargin, child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, paint);
        }
    }
}
