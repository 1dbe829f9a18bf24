package com.a4x.player;

import com.a4x.player.internal.DecodeVideoCallback;

import org.webrtc.VideoFrame;

/**
 * The callback is empty; override it to receive the decoded frames of the remote video.
 */
public class A4xDecodeVideoListener extends DecodeVideoCallback {

    @Override
    public void onFrame(VideoFrame videoFrame) {}
}
