package com.ai.addxsettings.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A list of the settings pages that a pull from its top refreshes. */
public class CustomerRecycleView extends PullToRefreshBase<RecyclerView> {

    public CustomerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }
}
