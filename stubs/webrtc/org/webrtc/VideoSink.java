/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. Receives video frames.
 */
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
