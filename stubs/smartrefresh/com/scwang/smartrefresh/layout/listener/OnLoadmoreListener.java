/*
 * Stand-in for SmartRefreshLayout 1.0's OnLoadmoreListener: not the real library.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
