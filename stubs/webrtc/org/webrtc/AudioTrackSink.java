/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. Receives the PCM of an
 * audio track.
 */
package org.webrtc;

import java.nio.ByteBuffer;

public interface AudioTrackSink {
    void onData(ByteBuffer audioData, int bitsPerSample, int sampleRate, int numberOfChannels,
                int numberOfFrames, long absoluteCaptureTimestampMs);
}
