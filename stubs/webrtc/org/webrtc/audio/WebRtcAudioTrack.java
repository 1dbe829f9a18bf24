/*
 * Stand-in for the WebRTC Android library (org.webrtc.audio, with this app's public record-callback
 * hook): not the real library. The audio that is played out also goes to the record callback, if one
 * is set: first its format, then each block.
 */
package org.webrtc.audio;

import android.media.AudioFormat;

import java.nio.ByteBuffer;

public class WebRtcAudioTrack {

    public interface WebRtcAudioRecordCallback {
        void onWebRtcAudioTrackInit(int audioFormat, int sampleRate, int channels);

        void onWebRtcAudioTracking(ByteBuffer dataBuffer, int dataSize, boolean is16Bit);
    }

    private static WebRtcAudioRecordCallback recordCallback;
    private static boolean initReported;

    public static synchronized void setWebRtcRecordCallback(WebRtcAudioRecordCallback callback) {
        recordCallback = callback;
        initReported = false;
    }

    static synchronized void played(byte[] pcm, int sampleRate) {
        if (recordCallback == null) {
            return;
        }
        if (!initReported) {
            recordCallback.onWebRtcAudioTrackInit(AudioFormat.ENCODING_PCM_16BIT, sampleRate, 1);
            initReported = true;
        }
        recordCallback.onWebRtcAudioTracking(ByteBuffer.wrap(pcm), pcm.length, true);
    }
}
