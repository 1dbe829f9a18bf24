package org.webrtc;

/** Video sink that can also receive encoded images. */
public interface EncodeVideoSink extends VideoSink {
    /**
     * Encoded counterpart to VideoSink's onFrame; one sink can receive both.
     */
    void OnEncodeImage(EncodedImage encodedImage);

    /** Whether this sink wants encoded images delivered. */
    boolean needProcessEncodeImage();
}
