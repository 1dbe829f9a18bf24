/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. Hardware decoders with
 * software fallback.
 */
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
