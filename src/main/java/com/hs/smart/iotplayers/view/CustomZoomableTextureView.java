/*
 * Extends ZoomableTextureView with listener interfaces typed to this class, plus a PTZ position
 * report while zoomed in. Each listener's default methods cast the base view and forward to the
 * typed methods, so an implementer writes only the typed ones. onTransformChanged tracks the zoom:
 * it reports show and hide once per change across scale 1 and sends a degree on every transform
 * while zoomed.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;

/**
 * The player's texture view: zooms and pans like ZoomableTextureView, takes listeners typed to this
 * class, and reports the electronic PTZ position (where the zoomed picture looks, as a degree from -90
 * at the left edge to 90 at the right) while zoomed in.
 */
public class CustomZoomableTextureView extends ZoomableTextureView {

    /**
     * The default methods cast the view they receive. A listener set on a ZoomableTextureView that
     * is not a CustomZoomableTextureView would throw ClassCastException.
     */
    public interface OnZoomableTextureListener extends ZoomableTextureView.OnZoomableTextureListener {
        boolean onSingleTapConfirmed(CustomZoomableTextureView view, MotionEvent e);

        boolean onDoubleTap(CustomZoomableTextureView view, MotionEvent e);

        void onLongPress(CustomZoomableTextureView view, MotionEvent e);

        void onScaleChanged(CustomZoomableTextureView view, float scale);

        @Override
        default boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
            return onSingleTapConfirmed((CustomZoomableTextureView) view, e);
        }

        @Override
        default boolean onDoubleTap(ZoomableTextureView view, MotionEvent e) {
            return onDoubleTap((CustomZoomableTextureView) view, e);
        }

        @Override
        default void onLongPress(ZoomableTextureView view, MotionEvent e) {
            onLongPress((CustomZoomableTextureView) view, e);
        }

        @Override
        default void onScaleChanged(ZoomableTextureView view, float scale) {
            onScaleChanged((CustomZoomableTextureView) view, scale);
        }
    }

    public interface OnViewEdgeListener extends ZoomableTextureView.OnViewEdgeListener {
        void onLeftEdge(CustomZoomableTextureView view, float move);

        void onTopEdge(CustomZoomableTextureView view, float move);

        void onRightEdge(CustomZoomableTextureView view, float move);

        void onBottomEdge(CustomZoomableTextureView view, float move);

        @Override
        default void onLeftEdge(ZoomableTextureView view, float move) {
            onLeftEdge((CustomZoomableTextureView) view, move);
        }

        @Override
        default void onTopEdge(ZoomableTextureView view, float move) {
            onTopEdge((CustomZoomableTextureView) view, move);
        }

        @Override
        default void onRightEdge(ZoomableTextureView view, float move) {
            onRightEdge((CustomZoomableTextureView) view, move);
        }

        @Override
        default void onBottomEdge(ZoomableTextureView view, float move) {
            onBottomEdge((CustomZoomableTextureView) view, move);
        }
    }

    public interface OnViewPtzStatusListener {
        void onLeftOrRight(int degree);

        void onHidePtzStatus();

        void onShowPtzStatus();
    }

    private OnViewPtzStatusListener ptzStatusListener;
    /**
     * Remembers whether show was the last state reported, so show and hide each fire once per
     * change instead of on every transform.
     */
    private boolean ptzShown;

    public CustomZoomableTextureView(Context context) {
        super(context);
    }

    public CustomZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPtzStatusListener(OnViewPtzStatusListener listener) {
        ptzStatusListener = listener;
    }

    /** Sets the zoom; zoomEnable false keeps the view at its whole picture. */
    public void setZoomScale(boolean zoomEnable, float scale) {
        setScale(zoomEnable ? scale : 1f);
    }

    @Override
    protected void onTransformChanged(float scale, float dx, float dy) {
        // Without a listener nothing is tracked, and ptzShown keeps its old value.
        if (ptzStatusListener == null) {
            return;
        }
        if (scale <= 1f) {
            if (ptzShown) {
                ptzShown = false;
                ptzStatusListener.onHidePtzStatus();
            }
            return;
        }
        if (!ptzShown) {
            ptzShown = true;
            ptzStatusListener.onShowPtzStatus();
        }
        // hidden is the picture width beyond the view. Width 1000 at scale 2 gives 1000; dx 0
        // gives -90, dx -500 gives 0 and dx -1000 gives 90. When the width is 0 (before layout),
        // the centre value 0.5 is used, which gives 0.
        float hidden = getWidth() * (scale - 1f);
        float looked = hidden > 0 ? -dx / hidden : 0.5f;
        ptzStatusListener.onLeftOrRight(Math.round((looked - 0.5f) * 180));
    }
}
