/*
 * Stand-in for the WebRTC Android library's factory (org.webrtc): not the real library. Makes peer
 * connections, sources and tracks. Its audio device stands in for the phone's: while one of its local
 * audio tracks is sent to a connected peer, the microphone "records" silence in 20 ms blocks (16-bit
 * mono, 48 kHz), which go to the device module's samples callback and to the peer; received audio is
 * played out through the device module.
 */
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Builds peer connections, sources and tracks over one audio device module. The first audio track
 * starts a 20 ms timer that hands each block to the device module and to every local audio track
 * being sent.
 */
public class PeerConnectionFactory {
    private static final int SAMPLE_RATE = 48000;
    private static volatile Context applicationContext;

    public static class InitializationOptions {
        final Context context;

        private InitializationOptions(Context context) {
            this.context = context;
        }

        public static Builder builder(Context context) {
            return new Builder(context);
        }

        public static class Builder {
            private final Context context;

            Builder(Context context) {
                this.context = context;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(context);
            }
        }
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class Builder {
        private AudioDeviceModule audioDeviceModule;
        private VideoEncoderFactory encoderFactory;
        private VideoDecoderFactory decoderFactory;
        private Options options;

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory decoderFactory) {
            this.decoderFactory = decoderFactory;
            return this;
        }

        /**
         * The options and the video encoder factory set on this builder are dropped here, whereas
         * the library's builder passes both on to the factory.
         */
        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(audioDeviceModule != null ? audioDeviceModule
                    : JavaAudioDeviceModule.builder(applicationContext).createAudioDeviceModule(), decoderFactory);
        }
    }

    /**
     * Only stores the context; the library also loads and initializes its native code here.
     */
    public static void initialize(InitializationOptions options) {
        applicationContext = options.context;
    }

    public static Builder builder() {
        return new Builder();
    }

    private final AudioDeviceModule audioDeviceModule;
    private final VideoDecoderFactory decoderFactory;
    private final List<PeerConnection> connections = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService microphone;

    private PeerConnectionFactory(AudioDeviceModule audioDeviceModule, VideoDecoderFactory decoderFactory) {
        this.audioDeviceModule = audioDeviceModule;
        this.decoderFactory = decoderFactory;
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
        PeerConnection connection = new PeerConnection(this, config, observer);
        connections.add(connection);
        return connection;
    }

    /**
     * The constraints are ignored in this stub.
     */
    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public synchronized AudioTrack createAudioTrack(String id, AudioSource source) {
        if (microphone == null) {
            microphone = Executors.newSingleThreadScheduledExecutor();
            microphone.scheduleAtFixedRate(this::recordBlock, 20, 20, TimeUnit.MILLISECONDS);
        }
        return new AudioTrack(id);
    }

    /**
     * The screencast flag is ignored in this stub.
     */
    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        VideoTrack track = new VideoTrack(id);
        source.tracks.add(track);
        return track;
    }

    public synchronized void dispose() {
        for (PeerConnection connection : connections) {
            connection.dispose();
        }
        connections.clear();
        if (microphone != null) {
            microphone.shutdownNow();
            microphone = null;
        }
        audioDeviceModule.release();
    }

    private void recordBlock() {
        List<AudioTrack> sending = new CopyOnWriteArrayList<>();
        for (PeerConnection connection : connections) {
            sending.addAll(connection.sendingAudio());
        }
        if (sending.isEmpty()) {
            return;
        }
        byte[] block = new byte[SAMPLE_RATE / 50 * 2];
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) audioDeviceModule).recorded(block, SAMPLE_RATE);
        }
        for (AudioTrack track : sending) {
            track.onCaptured(block, SAMPLE_RATE);
        }
    }

    void playOut(byte[] pcm, int sampleRate) {
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) audioDeviceModule).played(pcm, sampleRate);
        }
    }
}
