/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. Hardware encoders with
 * software fallback.
 */
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
    }
}
