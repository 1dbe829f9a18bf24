/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. Chooses video decoders.
 */
package org.webrtc;

public interface VideoDecoderFactory {
}
