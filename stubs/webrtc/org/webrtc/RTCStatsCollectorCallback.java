/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library.
 */
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
