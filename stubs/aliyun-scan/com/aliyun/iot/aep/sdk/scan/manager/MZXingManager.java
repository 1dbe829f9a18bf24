/*
 * Stand-in for the Aliyun IoT scan SDK (com.aliyun.iot.aep.sdk.scan): not the real SDK, only the members
 * the app calls. Codes are decoded with ZXing; the camera is a stand-in lens (CameraManager.show) that
 * is shown pictures instead of filming.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.aliyun.iot.aep.sdk.scan.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans codes for an activity: through its camera while awake (wakeup() to dormant()), and from picture
 * files (decodefrompic). Results reach the listener on the main thread.
 */
public class MZXingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CameraManager cameraManager = new CameraManager();
    private OnDecodeOverListener listener;
    private float scanAreaPosition = 0.5f;

    public MZXingManager(Activity activity, SurfaceView preview) {
    }

    public void scanAreaVerticalPosition(float position) {
        scanAreaPosition = position;
    }

    public void setOnDecodeResultListener(OnDecodeOverListener listener) {
        this.listener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Starts filming: pictures shown to the camera are read. */
    public void wakeup() {
        cameraManager.open(picture -> {
            String text = decode(picture);
            main.post(() -> {
                if (listener != null) {
                    if (text != null) {
                        listener.onDecodeSucess(text);
                    } else {
                        listener.onDecodeFail();
                    }
                }
            });
        });
    }

    /** Stops filming until the next wakeup(). */
    public void dormant() {
        cameraManager.close();
    }

    public void releaseSelf() {
        cameraManager.close();
        listener = null;
    }

    /** Reads the code in the picture file at path. */
    public void decodefrompic(String path) {
        new Thread(() -> {
            String text;
            try (java.io.InputStream in = new java.io.FileInputStream(path)) {
                text = decode(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                text = null;
            }
            String result = text;
            main.post(() -> {
                if (listener != null) {
                    if (result != null) {
                        listener.onDecodeSucessFormPic(result);
                    } else {
                        listener.onDecodeFailFromPic();
                    }
                }
            });
        }, "MZXingManager-decode").start();
    }

    private static String decode(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
