/*
 * Hooks into a video track's encoded-image sink and the audio track's static data callback. start
 * sets the flag that needProcessEncodeImage reports, registers this object as an encode sink on
 * the track and installs the audio callback; stop undoes all three. Encoded images are only
 * logged. Each audio buffer goes to OnEncodeAudio with the format last reported by
 * onWebRtcAudioTrackInit, and OnEncodeAudio has an empty body here.
 */
package com.a4x.player.internal;

import java.nio.ByteBuffer;

import org.webrtc.EncodeVideoSink;
import org.webrtc.EncodedImage;
import org.webrtc.VideoFrame;
import org.webrtc.VideoTrack;
import org.webrtc.audio.WebRtcAudioTrack;

public class EncodeAVCallback implements EncodeVideoSink, WebRtcAudioTrack.WebRtcAudioRecordCallback {
    private String TAG = "EncodeVideoCallback";
    private boolean mEncodeVideoCallback = false;
    private VideoTrack mVideoTrack;
    /**
     * Used until onWebRtcAudioTrackInit reports a format: 48000 Hz, one channel, 16 bits, with the
     * first field passed through unchanged.
     */
    private AudioFormat mAudioFormat = new AudioFormat(1, 48000, 1, 16);

    @Override
    public void onFrame(VideoFrame videoFrame) {
    }

    @Override
    public boolean needProcessEncodeImage() {
        // True only between start and stop.
        return mEncodeVideoCallback;
    }

    @Override
    public void OnEncodeImage(EncodedImage encodedImage) {
        Logger.d(TAG,"onEncodeImage");
    }

    @Override
    public void onWebRtcAudioTrackInit(int audioFormat, int sampleRate, int channels) {
        // The bit depth is always recorded as 16; the is16Bit flag that later arrives with each
        // buffer is ignored.
        mAudioFormat = new AudioFormat(audioFormat, sampleRate, channels, 16);
        Logger.d(TAG,"onWebRtcAudioTrackInit, audioformat=" + audioFormat + ", sampleRate=" + sampleRate + ", channels=" + channels);
    }

    @Override
    public void onWebRtcAudioTracking(ByteBuffer dataBuffer, int data_size, boolean is16Bit) {
        OnEncodeAudio(mAudioFormat, dataBuffer, data_size);
    }

    public void start(VideoTrack videoTrack){
        mEncodeVideoCallback = true;
        mVideoTrack = videoTrack;
        // With a null track the flag is still set, but neither the sink nor the audio callback is
        // registered.
        if(mVideoTrack != null)
        {
            mVideoTrack.addEncodeSink(this);
            // The audio callback is static, so only one instance at a time receives audio; a later
            // start replaces it, and any instance's stop clears it.
            WebRtcAudioTrack.setWebRtcRecordCallback(this);
        }
    }
    public void stop(){
        mEncodeVideoCallback = false;
        if(mVideoTrack != null)
        {
            Logger.d(TAG,"====stop remove sink");
            mVideoTrack.removeSink(this);
            WebRtcAudioTrack.setWebRtcRecordCallback(null);
        }
    }
    public void OnEncodeAudio(AudioFormat audioFormat, ByteBuffer dataBuffer, int data_size){

    };
    /**
     * Plain value holder; the package-private constructor limits creation to this package.
     */
    public static class AudioFormat{
        public int format;
        public int sampleRate;
        public int channels;
        public int bits;
        AudioFormat(int format, int sampleRate, int channels, int bits){
            this.format = format;
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.bits = bits;
        }
    }
}
