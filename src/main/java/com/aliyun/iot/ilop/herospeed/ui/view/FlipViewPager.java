package com.aliyun.iot.ilop.herospeed.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The album slide show's pager. The show drives it with synthetic swipes (source -1) while fliping
 * is set; a touch of the user's own stops the show, and lifting the finger starts it again.
 */
public class FlipViewPager extends ViewPager {

    public interface AlbumMovieCallback {
        void startMovie();

        void stopMovie();
    }

    private static final int AUTO_SOURCE = -1;
    public volatile boolean fliping;
    private AlbumMovieCallback callback;

    public FlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlbumMovieCallback(AlbumMovieCallback callback) {
        this.callback = callback;
    }

    public int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getClientHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getSource() != AUTO_SOURCE && callback != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                callback.stopMovie();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                callback.startMovie();
            }
        }
        return super.onTouchEvent(ev);
    }
}
