package com.aliyun.iot.ilop.herospeed.page.my.contact.scan;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * The capture camera of the QR scan: turns one preview frame (Y plane first) into the luminance
 * source that ZXing reads.
 */
final class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();

    static CameraManager get() {
        return INSTANCE;
    }

    /** The whole frame, as the frame's width and height give it. */
    PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
