/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library, and no OpenGL. An EGL
 * context that renderers and codecs share.
 */
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };
    private volatile boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        released = true;
    }
}
