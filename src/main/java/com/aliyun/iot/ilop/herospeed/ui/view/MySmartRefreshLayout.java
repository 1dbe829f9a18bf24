/*
 * Adds nothing to SmartRefreshLayout; it exposes only the two-argument constructor that layout
 * inflation calls.
 */
package com.aliyun.iot.ilop.herospeed.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The pull-to-refresh container of the sharing lists.
 */
public class MySmartRefreshLayout extends SmartRefreshLayout {

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
