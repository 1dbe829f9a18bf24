/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. A source of media for
 * tracks.
 */
package org.webrtc;

public class MediaSource {
    public enum State { INITIALIZING, LIVE, ENDED, MUTED }

    volatile State state = State.LIVE;

    public State state() {
        return state;
    }

    public void dispose() {
        state = State.ENDED;
    }
}
