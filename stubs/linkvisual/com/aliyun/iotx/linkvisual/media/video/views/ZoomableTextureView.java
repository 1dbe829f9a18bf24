/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls.
 */
package com.aliyun.iotx.linkvisual.media.video.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

/** A TextureView that zooms with a pinch or a double tap, pans while zoomed, and tells when a drag hits an edge. */
public class ZoomableTextureView extends TextureView {

    public interface OnZoomableTextureListener {
        boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e);

        boolean onDoubleTap(ZoomableTextureView view, MotionEvent e);

        void onLongPress(ZoomableTextureView view, MotionEvent e);

        void onScaleChanged(ZoomableTextureView view, float scale);
    }

    public interface OnViewEdgeListener {
        void onViewEdgeFirstTouched();

        void onLeftEdge(ZoomableTextureView view, float move);

        void onTopEdge(ZoomableTextureView view, float move);

        void onRightEdge(ZoomableTextureView view, float move);

        void onBottomEdge(ZoomableTextureView view, float move);
    }

    private OnZoomableTextureListener zoomListener;
    private OnViewEdgeListener edgeListener;
    private float maxScale = 4f;
    private float scale = 1f;
    private float dx, dy;
    private boolean edgeTouched;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public ZoomableTextureView(Context context) {
        this(context, null);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                edgeTouched = false;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return zoomListener != null && zoomListener.onSingleTapConfirmed(ZoomableTextureView.this, e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomListener != null && zoomListener.onDoubleTap(ZoomableTextureView.this, e)) {
                    return true;
                }
                setScale(scale > 1f ? 1f : Math.min(2f, maxScale));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (zoomListener != null) {
                    zoomListener.onLongPress(ZoomableTextureView.this, e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                pan(-distanceX, -distanceY);
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnZoomableTextureListener(OnZoomableTextureListener listener) {
        zoomListener = listener;
    }

    public void setOnViewEdgeListener(OnViewEdgeListener listener) {
        edgeListener = listener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = Math.max(1f, maxScale);
    }

    public float getScale() {
        return scale;
    }

    /** Back to the whole picture. */
    public void zoomOut(boolean animate) {
        setScale(1f);
    }

    protected void setScale(float s) {
        float n = Math.max(1f, Math.min(maxScale, s));
        if (n != scale) {
            scale = n;
            pan(0, 0);
            if (zoomListener != null) {
                zoomListener.onScaleChanged(this, scale);
            }
        }
    }

    /** Moves the zoomed picture; at an edge (or unzoomed) the drag goes to the edge listener. */
    protected void pan(float x, float y) {
        float maxX = getWidth() * (scale - 1f), maxY = getHeight() * (scale - 1f);
        float nx = Math.max(-maxX, Math.min(0, dx + x)), ny = Math.max(-maxY, Math.min(0, dy + y));
        if (edgeListener != null && (x != 0 || y != 0)) {
            if (!edgeTouched) {
                edgeTouched = true;
                edgeListener.onViewEdgeFirstTouched();
            }
            if (x > 0 && nx == 0 && dx == 0) {
                edgeListener.onLeftEdge(this, x);
            } else if (x < 0 && nx == -maxX && dx == -maxX) {
                edgeListener.onRightEdge(this, x);
            }
            if (y > 0 && ny == 0 && dy == 0) {
                edgeListener.onTopEdge(this, y);
            } else if (y < 0 && ny == -maxY && dy == -maxY) {
                edgeListener.onBottomEdge(this, y);
            }
        }
        dx = nx;
        dy = ny;
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(dx, dy);
        setTransform(m);
        onTransformChanged(scale, dx, dy);
    }

    /** After each zoom or pan: the scale and the picture's offset (0 or less) in pixels. */
    protected void onTransformChanged(float scale, float dx, float dy) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }
}
