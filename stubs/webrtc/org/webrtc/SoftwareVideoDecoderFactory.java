/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. Software decoders only.
 */
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
