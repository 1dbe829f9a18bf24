/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. Passes the frames a
 * capturer delivers to the tracks made from it.
 */
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
    final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            state = success ? State.LIVE : State.ENDED;
        }

        @Override
        public void onCapturerStopped() {
            state = State.ENDED;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            for (VideoTrack track : tracks) {
                track.onCaptured(frame);
            }
        }
    };

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
