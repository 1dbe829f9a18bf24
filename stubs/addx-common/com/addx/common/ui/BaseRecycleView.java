/*
 * Stand-in for the addx common library's com.addx.common.ui.BaseRecycleView: not the real library, a
 * plain RecyclerView.
 */
package com.addx.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecycleView extends RecyclerView {
    public BaseRecycleView(Context context) {
        super(context);
    }

    public BaseRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
