/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. A local track carries
 * its factory's microphone PCM to the peer's remote track; an enabled remote track plays it out
 * through its factory's audio device at its volume and hands it to its sinks.
 */
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioTrack extends MediaStreamTrack {
    private final List<AudioTrackSink> sinks = new CopyOnWriteArrayList<>();
    final List<AudioTrack> remotes = new CopyOnWriteArrayList<>();
    private volatile double volume = 1.0;
    /** For a remote track: the connection it arrives on. */
    PeerConnection receiver;

    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void addSink(AudioTrackSink sink) {
        sinks.add(sink);
    }

    public void removeSink(AudioTrackSink sink) {
        sinks.remove(sink);
    }

    /** 16-bit mono PCM from the microphone, sent to the peers while this local track is enabled. */
    void onCaptured(byte[] pcm, int sampleRate) {
        if (!enabled || state == State.ENDED) {
            return;
        }
        for (AudioTrack remote : remotes) {
            remote.onReceived(pcm, sampleRate);
        }
    }

    void onReceived(byte[] pcm, int sampleRate) {
        if (receiver != null) {
            receiver.countReceived(pcm.length);
        }
        if (!enabled || state == State.ENDED) {
            return;
        }
        byte[] out = new byte[pcm.length];
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (int) Math.round((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)) * volume);
            sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
            out[i] = (byte) sample;
            out[i + 1] = (byte) (sample >> 8);
        }
        for (AudioTrackSink sink : sinks) {
            sink.onData(ByteBuffer.wrap(out), 16, sampleRate, 1, out.length / 2, System.currentTimeMillis());
        }
        if (receiver != null) {
            receiver.factory.playOut(out, sampleRate);
        }
    }
}
