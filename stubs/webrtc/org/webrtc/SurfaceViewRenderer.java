/*
 * Stand-in for the WebRTC Android library's video view (org.webrtc, with this app's
 * setDisableCropFrame hook): not the real library, and it draws nothing (no OpenGL). Between init and
 * release it takes frames: it reports the first frame and each change of size to its RendererEvents,
 * and hands the next frame, converted to a bitmap, to each frame listener once.
 */
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes frames between init and release but draws nothing. Frame listeners are cleared under the
 * lock after each frame. Each listener gets its own bitmap, scaled by its own factor and converted
 * on the calling thread.
 */
public class SurfaceViewRenderer extends SurfaceView implements SurfaceHolder.Callback, VideoSink {
    private final Object lock = new Object();
    private final List<FrameListenerItem> frameListeners = new ArrayList<>();
    private RendererCommon.RendererEvents rendererEvents;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private boolean mirror;
    private boolean disableCropFrame;

    private static final class FrameListenerItem {
        final EglRenderer.FrameListener listener;
        final float scale;

        FrameListenerItem(EglRenderer.FrameListener listener, float scale) {
            this.listener = listener;
            this.scale = scale;
        }
    }

    public SurfaceViewRenderer(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        init(sharedContext, rendererEvents, new int[0], null);
    }

    /**
     * The EGL context, config attributes and drawer are ignored here; the library's renderer uses
     * them to set up OpenGL rendering.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes, RendererCommon.GlDrawer drawer) {
        synchronized (lock) {
            this.rendererEvents = rendererEvents;
            initialized = true;
            firstFrameRendered = false;
            frameWidth = 0;
            frameHeight = 0;
        }
    }

    public void release() {
        synchronized (lock) {
            initialized = false;
            frameListeners.clear();
        }
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        synchronized (lock) {
            frameListeners.add(new FrameListenerItem(listener, scale));
        }
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        synchronized (lock) {
            frameListeners.removeIf(item -> item.listener == listener);
        }
    }

    /**
     * Since nothing is drawn, mirroring here only flips the bitmaps handed to frame listeners.
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** The app's hook: show the whole frame instead of cropping it to the view. */
    public void setDisableCropFrame(boolean disable) {
        this.disableCropFrame = disable;
    }

    /** Forgets the last frame, so the next one counts as a first frame again. */
    public void clearImage() {
        synchronized (lock) {
            firstFrameRendered = false;
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        List<FrameListenerItem> listeners;
        RendererCommon.RendererEvents events;
        boolean first;
        boolean resized;
        synchronized (lock) {
            if (!initialized) {
                return;
            }
            events = rendererEvents;
            first = !firstFrameRendered;
            firstFrameRendered = true;
            resized = frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                    || frame.getRotation() != frameRotation;
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
            listeners = new ArrayList<>(frameListeners);
            frameListeners.clear();
        }
        if (events != null) {
            if (first) {
                events.onFirstFrameRendered();
            }
            if (resized) {
                events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(),
                        frame.getRotation());
            }
        }
        for (FrameListenerItem item : listeners) {
            item.listener.onFrame(toBitmap(frame, item.scale));
        }
    }

    private Bitmap toBitmap(VideoFrame frame, float scale) {
        VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
        try {
            int width = Math.max(1, Math.round(i420.getWidth() * scale));
            int height = Math.max(1, Math.round(i420.getHeight() * scale));
            ByteBuffer y = i420.getDataY();
            ByteBuffer u = i420.getDataU();
            ByteBuffer v = i420.getDataV();
            int[] argb = new int[width * height];
            for (int row = 0; row < height; row++) {
                int sy = Math.min(i420.getHeight() - 1, (int) (row / scale));
                for (int col = 0; col < width; col++) {
                    int sx = Math.min(i420.getWidth() - 1, (int) (col / scale));
                    if (mirror) {
                        sx = i420.getWidth() - 1 - sx;
                    }
                    int luma = (y.get(sy * i420.getStrideY() + sx) & 0xff) - 16;
                    int cb = (u.get(sy / 2 * i420.getStrideU() + sx / 2) & 0xff) - 128;
                    int cr = (v.get(sy / 2 * i420.getStrideV() + sx / 2) & 0xff) - 128;
                    int r = clamp(Math.round(1.164f * luma + 1.596f * cr));
                    int g = clamp(Math.round(1.164f * luma - 0.813f * cr - 0.391f * cb));
                    int b = clamp(Math.round(1.164f * luma + 2.018f * cb));
                    argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(argb, 0, width, 0, 0, width, height);
            return bitmap;
        } finally {
            i420.release();
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }

    /**
     * These surface callbacks do nothing here, while the library's renderer creates and releases
     * its EGL surface in them.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
