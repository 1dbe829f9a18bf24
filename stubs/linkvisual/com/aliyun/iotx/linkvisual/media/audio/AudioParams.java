/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. The intercom opens a talk session with the camera; nothing is recorded or played.
 */
package com.aliyun.iotx.linkvisual.media.audio;

public class AudioParams {
    public static final AudioParams AUDIOPARAM_MONO_8K_G711A = new AudioParams(1, 8000, "G711A");

    public final int channels;
    public final int sampleRate;
    public final String encoding;

    public AudioParams(int channels, int sampleRate, String encoding) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.encoding = encoding;
    }
}
