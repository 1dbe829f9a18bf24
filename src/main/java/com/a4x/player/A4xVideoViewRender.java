/*
 * Wraps the EGL surface renderer as the public video view. It adds log lines on init and release
 * and otherwise passes frames and calls straight to the parent.
 */
package com.a4x.player;

import android.content.Context;
import android.util.AttributeSet;

import com.a4x.player.internal.EglSurfaceViewRenderer;
import com.a4x.player.internal.Logger;

import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;

public class A4xVideoViewRender extends EglSurfaceViewRenderer {

    public A4xVideoViewRender(Context context) {
        super(context);
    }

    public A4xVideoViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void release() {
        super.release();
        Logger.d(TAG, "=====release");
    }

    /**
     * Takes the narrower IVideoRenderEvent so callers use this package's own listener type.
     */
    public void init(IVideoRenderEvent listener) {
        Logger.d(TAG, "=====init");
        super.init(listener);
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        super.onFrame(videoFrame);
    }

    /**
     * Redeclares the two renderer events so callers implement them through this package's type.
     */
    public interface IVideoRenderEvent extends RendererCommon.RendererEvents
    {
        @Override
        void onFirstFrameRendered();

        @Override
        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

}
