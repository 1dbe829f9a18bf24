/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library.
 */
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    /** Called once with the next rendered frame as a bitmap, then removed. */
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
