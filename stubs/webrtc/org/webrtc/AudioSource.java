/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. The microphone source
 * of local audio tracks.
 */
package org.webrtc;

public class AudioSource extends MediaSource {
}
