/*
 * Extends WebRTC's SurfaceViewRenderer so that, besides drawing, it keeps an I420 copy of the
 * latest frame for snapshots and fires a callback when the first frame arrives. init takes the
 * shared EGL context from PeerConnectionFactoryProxy. onFrame swaps the held copy under a lock on
 * the TAG string. getCaptureBitmap converts that copy to an ARGB bitmap under the same lock, and
 * release frees it. setWaitFirstFrame re-arms the first-frame callback.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import java.nio.ByteBuffer;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

public class EglSurfaceViewRenderer extends SurfaceViewRenderer {
    public String TAG = "EglSurfaceViewRenderer";

    public IFirstFrameRecvEvent mFirstFrameRecvEvent;
    /**
     * If no listener is set when frames arrive, this stays true, and the callback fires on the
     * first frame after a listener is assigned.
     */
    public boolean mWaitFistFrame = true;

    public EglSurfaceViewRenderer(Context context) {
        super(context);
    }

    public EglSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(RendererCommon.RendererEvents rendererEvents){
        Logger.d(TAG,"EglSurfaceViewRender, init, " + this);
        try {
            // An EGL setup failure is logged and swallowed, so the caller is not told the view was
            // left uninitialized.
            init(PeerConnectionFactoryProxy.instance().getEglContext(), rendererEvents);
        }catch (RuntimeException e){
            Logger.e(TAG,"EglSurfaceViewRender, failed,e=" + e);
        }
    }
    @Override
    public void release(){
        Logger.d(TAG,"EglSurfaceViewRender, release, " + this);
        super.release();
        // Locks on the TAG string instance; every method that touches mPendingFrame takes this
        // same lock.
        synchronized (TAG) {
            if (mPendingFrame != null) {
                mPendingFrame.release();
                mPendingFrame = null;
            }
        }
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        super.init(sharedContext, rendererEvents, configAttributes, drawer);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d(TAG,"======onAttachedToWindow, " + Integer.toHexString(this.hashCode()));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.e("======onDetachedFromWindow, ", Integer.toHexString(this.hashCode()));
    }

    @Override
    public void onFrame(VideoFrame frame) {
        super.onFrame(frame);
        // toI420 gives this class its own buffer reference, so the copy stays usable after the
        // incoming frame is released; the frame it replaces is released below so that buffers do
        // not pile up.
        VideoFrame held = new VideoFrame(frame.getBuffer().toI420(), frame.getRotation(), frame.getTimestampNs());
        synchronized (TAG) {
            if (mPendingFrame != null) {
                mPendingFrame.release();
            }
            mPendingFrame = held;
        }
        // Fires on the frame-delivery thread, then stays off until setWaitFirstFrame(true) is
        // called.
        if(mWaitFistFrame && mFirstFrameRecvEvent != null)
        {
            mFirstFrameRecvEvent.onFirstFrameRecv();
            mWaitFistFrame = false;
        }
    }
    public void setWaitFirstFrame(boolean b){
        mWaitFistFrame = b;
    }

    /**
     * Replaced in onFrame and cleared in release; each replaced frame is released first.
     */
    private VideoFrame mPendingFrame = null;
    public Bitmap getCaptureBitmap() {
        synchronized (TAG) {
            // Returns null before any frame has arrived and after release.
            if(mPendingFrame == null)
            {
                return null;
            }
            // These rotated sizes are only logged; the conversion below uses the unrotated buffer
            // size.
            int width = mPendingFrame.getRotatedWidth();
            int height = mPendingFrame.getRotatedHeight();
            Logger.d(TAG, "======getCaptureBitmap, width=" + width + ", height=" + height);
            int[] argb = null;
            VideoFrame.I420Buffer i420 = null;
            try {
                // A second I420 reference is taken so the finally block can release it without
                // disturbing mPendingFrame.
                i420 = mPendingFrame.getBuffer().toI420();
                ByteBuffer yUnit = i420.getDataY();
                ByteBuffer uUnit = i420.getDataU();
                ByteBuffer vUnit = i420.getDataV();
                int bufWidth = i420.getWidth();
                int bufHeight = i420.getHeight();
                argb = new int[bufWidth * bufHeight];
                // I420 chroma planes are half width and half height, so one U/V sample covers a
                // 2x2 luma block. For example, pixel (5,3) reads chroma index 1*strideU+2.
                int strideY = i420.getStrideY();
                int strideU = i420.getStrideU();
                int strideV = i420.getStrideV();
                int colorI420 = 0;
                int R, G, B, Y, U, V;
                for (int y = 0; y < bufHeight; y++) {
                    for (int x = 0; x < bufWidth; x++) {
                        // Rows are addressed by stride, which can be larger than the width when
                        // rows are padded.
                        int yIdx = y * strideY + x;
                        int uIdx = (y / 2) * strideU + x / 2;
                        int vIdx = (y / 2) * strideV + x / 2;

                        Y = yUnit.get(yIdx) & 0xFF;
                        U = uUnit.get(uIdx) & 0xFF;
                        V = vUnit.get(vIdx) & 0xFF;

                        // Limited-range conversion in which white is Y=235 with U=V=128, giving
                        // 1.164*219, about 254.9, which rounds to 255.
                        if (Y < 16) Y = 16;
                        R = Math.round(1.164f * (Y - 16) + 1.596f * (V - 128));
                        G = Math.round(1.164f * (Y - 16) - 0.813f * (V - 128) - 0.391f * (U - 128));
                        B = Math.round(1.164f * (Y - 16) + 2.018f * (U - 128));

                        // Clamping keeps each channel in one byte so the shifts below cannot spill
                        // into the next channel. For example, Y=235 with V=255 gives R of about
                        // 458, which clamps to 255.
                        R = R < 0 ? 0 : R > 255 ? 255 : R;
                        G = G < 0 ? 0 : G > 255 ? 255 : G;
                        B = B < 0 ? 0 : B > 255 ? 255 : B;

                        // Alpha is fixed at 0xFF. Red goes in bits 16-23, green in 8-15 and blue
                        // in 0-7.
                        colorI420 = 0xFF000000 | (R << 16) | (G << 8) | B;

                        argb[y * bufWidth + x] = colorI420;

                    }
                }

                Bitmap bmL = Bitmap.createBitmap(bufWidth, bufHeight, Bitmap.Config.ARGB_8888);
                bmL.setPixels(argb, 0, bufWidth, 0, 0, bufWidth, bufHeight);
                // Rotation is in degrees; a 640x480 buffer with rotation 90 becomes a filtered
                // 480x640 bitmap, which matches the rotated size logged above.
                if (mPendingFrame.getRotation() != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(mPendingFrame.getRotation());
                    bmL = Bitmap.createBitmap(bmL, 0, 0, bufWidth, bufHeight, matrix, true);
                }

                Logger.d(TAG, "======getCaptureBitmap leave");
                return bmL;
            } catch (Exception e) {
                Logger.e("Sys", "Error:" + e.getMessage());
                return null;
            } finally {
                if (i420 != null) {
                    i420.release();
                }
            }
        }
    }

    /**
     * Invoked from onFrame once each time the wait flag is armed.
     */
    public interface IFirstFrameRecvEvent{
        public void onFirstFrameRecv();
    }
}
