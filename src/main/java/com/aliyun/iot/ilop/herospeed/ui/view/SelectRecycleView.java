package com.aliyun.iot.ilop.herospeed.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that hands each touch event to a listener before dispatching it, so a grid of
 * cells can be selected by dragging over it.
 */
public class SelectRecycleView extends RecyclerView {

    public interface OnDispatchTouchListener {
        void onDispatchTouch(MotionEvent ev);
    }

    private OnDispatchTouchListener mOnDispatchTouchListener;

    public SelectRecycleView(Context context) {
        super(context);
    }

    public SelectRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnDispatchTouchListener(OnDispatchTouchListener listener) {
        mOnDispatchTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnDispatchTouchListener != null) {
            mOnDispatchTouchListener.onDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
