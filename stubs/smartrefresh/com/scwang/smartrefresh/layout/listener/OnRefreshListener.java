/*
 * Stand-in for SmartRefreshLayout 1.0's OnRefreshListener: not the real library.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
