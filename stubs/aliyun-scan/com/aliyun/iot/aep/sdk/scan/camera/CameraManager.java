/*
 * Stand-in for the Aliyun IoT scan SDK (com.aliyun.iot.aep.sdk.scan): not the real SDK, only the members
 * the app calls. Codes are decoded with ZXing; the camera is a stand-in lens (CameraManager.show) that
 * is shown pictures instead of filming.
 */
package com.aliyun.iot.aep.sdk.scan.camera;

import android.graphics.Bitmap;

/**
 * The scanner's camera. It has no sensor: show() puts a picture in front of the lens, and the awake
 * scanner reads it.
 */
public class CameraManager {
    private static volatile CameraManager active;
    private volatile boolean torch;
    private volatile Listener listener;

    public interface Listener {
        void onPicture(Bitmap picture);
    }

    public void open(Listener listener) {
        this.listener = listener;
        active = this;
    }

    public void close() {
        if (active == this) {
            active = null;
        }
        listener = null;
        torch = false;
    }

    public void setTorch(boolean on) {
        torch = on;
    }

    /** Holds the picture in front of the camera that is filming now; false when none is. */
    public static boolean show(Bitmap picture) {
        CameraManager camera = active;
        Listener l = camera == null ? null : camera.listener;
        if (l == null) {
            return false;
        }
        l.onPicture(picture);
        return true;
    }
}
