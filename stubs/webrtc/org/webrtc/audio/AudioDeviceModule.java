/*
 * Stand-in for the WebRTC Android library (org.webrtc.audio): not the real library. The phone's audio
 * device as WebRTC uses it.
 */
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
