/*
 * Stand-in for the WebRTC Android library's legacy voice engine (org.webrtc.voiceengine): not the
 * real library. Which audio effects WebRTC applies itself instead of the platform's.
 */
package org.webrtc.voiceengine;

public final class WebRtcAudioUtils {
    private static boolean webRtcBasedAcousticEchoCanceler;
    private static boolean webRtcBasedAutomaticGainControl;
    private static boolean webRtcBasedNoiseSuppressor;

    public static synchronized void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
        webRtcBasedAcousticEchoCanceler = enable;
    }

    public static synchronized boolean useWebRtcBasedAcousticEchoCanceler() {
        return webRtcBasedAcousticEchoCanceler;
    }

    public static synchronized void setWebRtcBasedAutomaticGainControl(boolean enable) {
        webRtcBasedAutomaticGainControl = enable;
    }

    public static synchronized void setWebRtcBasedNoiseSuppressor(boolean enable) {
        webRtcBasedNoiseSuppressor = enable;
    }
}
