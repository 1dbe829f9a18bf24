/*
 * Stand-in for the WebRTC Android library (org.webrtc, with the hooks this app's build of it adds):
 * not the real library. A4xLog is that build's log hook; here it writes to the Android log.
 */
package org.webrtc;

import android.util.Log;

public class A4xLog {
    public static void log(String message) {
        Log.d("A4xLog", message);
    }
}
