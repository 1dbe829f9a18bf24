/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. Chooses video encoders.
 */
package org.webrtc;

public interface VideoEncoderFactory {
}
