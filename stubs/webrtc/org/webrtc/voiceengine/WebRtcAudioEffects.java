/*
 * Stand-in for the WebRTC Android library's legacy voice engine (org.webrtc.voiceengine): not the
 * real library. Whether the platform's acoustic echo canceler can be used; the host has none.
 */
package org.webrtc.voiceengine;

public final class WebRtcAudioEffects {
    public static boolean isAcousticEchoCancelerBlacklisted() {
        return false;
    }

    public static boolean isAcousticEchoCancelerSupported() {
        return false;
    }

    public static boolean canUseAcousticEchoCanceler() {
        return isAcousticEchoCancelerSupported() && !isAcousticEchoCancelerBlacklisted()
                && !WebRtcAudioUtils.useWebRtcBasedAcousticEchoCanceler();
    }
}
