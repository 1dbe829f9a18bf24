/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. One encoded video
 * frame (H.264 Annex-B here), as the library hands it to encoded-frame sinks.
 */
package org.webrtc;

import java.nio.ByteBuffer;

public class EncodedImage {
    public enum FrameType { EmptyFrame, VideoFrameKey, VideoFrameDelta }

    public final ByteBuffer buffer;
    public final int encodedWidth;
    public final int encodedHeight;
    public final long captureTimeNs;
    public final FrameType frameType;

    EncodedImage(ByteBuffer buffer, int encodedWidth, int encodedHeight, long captureTimeNs, FrameType frameType) {
        this.buffer = buffer;
        this.encodedWidth = encodedWidth;
        this.encodedHeight = encodedHeight;
        this.captureTimeNs = captureTimeNs;
        this.frameType = frameType;
    }
}
