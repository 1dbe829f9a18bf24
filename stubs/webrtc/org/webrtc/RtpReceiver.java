/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. The receiving end of
 * one remote track.
 */
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public String id() {
        return track.id();
    }
}
