/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. Where a capturer
 * delivers its frames.
 */
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
