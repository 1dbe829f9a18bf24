/*
 * Stand-in for SmartRefreshLayout 1.0 (the library is not served by the registry): not the real
 * library. A FrameLayout around the list: a pull down past a threshold while the list is at its top
 * starts a refresh, a pull up while it is at its end starts a load-more; finish* ends them.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int THRESHOLD_DP = 64;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean loadmoreFinished;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The content is not dragged along with the finger. Only the distance from down to
            // release counts, and every event still passes to the list below, unlike the real
            // layout, which moves the content and shows a header or footer during the pull.
            float dy = ev.getY() - downY;
            float threshold = THRESHOLD_DP * getResources().getDisplayMetrics().density;
            View content = content();
            if (dy > threshold && (content == null || !content.canScrollVertically(-1))) {
                startRefresh();
            } else if (-dy > threshold && (content == null || !content.canScrollVertically(1))) {
                startLoadmore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Starts a refresh as a pull down does. */
    public boolean autoRefresh() {
        return startRefresh();
    }

    /** Starts a refresh after the given delay in milliseconds. */
    public boolean autoRefresh(int delayed) {
        handler.postDelayed(this::startRefresh, delayed);
        return true;
    }

    /** True once all data has loaded: pulls up no longer start a load-more. */
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    private boolean startRefresh() {
        if (!enableRefresh || refreshing || loading || refreshListener == null) {
            return false;
        }
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    private boolean startLoadmore() {
        if (!enableLoadmore || loadmoreFinished || refreshing || loading || loadmoreListener == null) {
            return false;
        }
        loading = true;
        loadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed, boolean success) {
        // The success flag is ignored, so a failed load looks the same as a good one, whereas the
        // real footer shows its failed text when success is false.
        handler.postDelayed(() -> loading = false, delayed);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        // The flag is ignored, so a load-more here starts only from a pull up, whereas the real
        // layout with auto load-more on starts one when the list is scrolled to its end.
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
