package com.a4x.player.internal;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Receives the decoded frames of the remote video track while it is added as a sink.
 */
public class DecodeVideoCallback implements VideoSink {
    private String TAG = "DecodeVideoCallback";

    @Override
    public void onFrame(VideoFrame videoFrame) {
        Logger.d(TAG, "onFrame");
    }
}
