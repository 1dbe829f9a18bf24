/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. A sink for WebRTC's
 * log messages, as in the library.
 */
package org.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
