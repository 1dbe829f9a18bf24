/*
 * Stand-in for the WebRTC Android library (org.webrtc.audio): not the real library, and no audio
 * hardware. What the factory's microphone records goes to the samples callback; what it plays out goes
 * to WebRtcAudioTrack's record callback.
 */
package org.webrtc.audio;

import android.content.Context;
import android.media.AudioFormat;

public class JavaAudioDeviceModule implements AudioDeviceModule {

    public enum AudioTrackStartErrorCode { AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH }

    public enum AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public static class AudioSamples {
        private final int audioFormat;
        private final int channelCount;
        private final int sampleRate;
        private final byte[] data;

        public AudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data) {
            this.audioFormat = audioFormat;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.data = data;
        }

        public int getAudioFormat() {
            return audioFormat;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public byte[] getData() {
            return data;
        }
    }

    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(AudioSamples samples);
    }

    public static class Builder {
        private SamplesReadyCallback samplesReadyCallback;

        Builder(Context context) {
        }

        /**
         * The error callback is dropped in this stub, unlike WebRTC's builder, which keeps it and
         * reports playout errors through it; the record error callback below is dropped the same
         * way.
         */
        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            return this;
        }

        public Builder setSamplesReadyCallback(SamplesReadyCallback callback) {
            samplesReadyCallback = callback;
            return this;
        }

        /**
         * The audio source is ignored here, whereas WebRTC's builder keeps it for the recorder it
         * creates.
         */
        public Builder setAudioSource(int audioSource) {
            return this;
        }

        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(samplesReadyCallback);
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private final SamplesReadyCallback samplesReadyCallback;

    private JavaAudioDeviceModule(SamplesReadyCallback samplesReadyCallback) {
        this.samplesReadyCallback = samplesReadyCallback;
    }

    /** The stand-in factory's microphone recorded a block. */
    public void recorded(byte[] pcm, int sampleRate) {
        if (samplesReadyCallback != null) {
            samplesReadyCallback.onWebRtcAudioRecordSamplesReady(
                    new AudioSamples(AudioFormat.ENCODING_PCM_16BIT, 1, sampleRate, pcm));
        }
    }

    /** The stand-in factory plays received audio out. */
    public void played(byte[] pcm, int sampleRate) {
        WebRtcAudioTrack.played(pcm, sampleRate);
    }

    /**
     * Does nothing in this stub, unlike WebRTC, where release frees the native audio device
     * module.
     */
    @Override
    public void release() {
    }
}
