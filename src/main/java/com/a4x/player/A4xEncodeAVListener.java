/*
 * Gives empty handlers for encoded video frames and audio buffers, so a subclass overrides only
 * the callbacks it needs.
 */
package com.a4x.player;

import com.a4x.player.internal.EncodeAVCallback;

import java.nio.ByteBuffer;

import org.webrtc.EncodedImage;

public class A4xEncodeAVListener extends EncodeAVCallback {

    @Override
    public void OnEncodeImage(EncodedImage encodedImage) {}

    @Override
    public void OnEncodeAudio(AudioFormat format,  ByteBuffer buffer, int size) {}
}
