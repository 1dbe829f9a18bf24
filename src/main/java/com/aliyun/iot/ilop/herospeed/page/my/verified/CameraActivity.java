/*
 * Runs a camera page built entirely in code: a full-screen SurfaceView preview with a shutter
 * button at the bottom. The legacy Camera is opened when the surface is created and released when
 * it is destroyed, so the shutter works only while the preview surface exists. A successful shot
 * writes the JPEG bytes to the icon file directory, sets the path as the result and finishes. If
 * the write fails, the page shows a toast and restarts the preview for another try.
 */
package com.aliyun.iot.ilop.herospeed.page.my.verified;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hs.smart.projectutils.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The certificate camera of the real-name check: a camera preview with a shutter button; the picture
 * is saved as JPEG and handed back with result code 20 (read it with getResult). A phone without a
 * camera gets a toast and the page closes.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Callers must check for 20 here, not RESULT_OK.
     */
    public static final int RESULT_CODE = 20;
    private static final String KEY_TYPE = "certificate_type";
    private static final String KEY_PATH = "certificate_path";

    private Camera camera;
    private int type;

    /** Opens the camera for the front (1) or back (2) of the ID card; the request code is the type. */
    public static void openCertificateCamera(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivityForResult(intent, type);
    }

    /** The saved picture's path from the result, or null. */
    public static String getResult(Intent data) {
        return data == null ? null : data.getStringExtra(KEY_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the type defaults to 1; the type is only used in the saved file's
        // name.
        type = getIntent().getIntExtra(KEY_TYPE, 1);
        // With no camera at all, the page closes before any view or surface exists.
        if (Camera.getNumberOfCameras() == 0) {
            Toast.makeText(this, com.hs.smart.a4xlib.R.string.camera_permi, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        Button shutter = new Button(this);
        shutter.setText(com.hs.smart.a4xlib.R.string.verified_upload_photo_tip);
        shutter.setOnClickListener(v -> takePicture());
        root.addView(shutter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no id returns null when there is no back-facing camera.
            // setPreviewDisplay then throws and lands in the same catch, which shows a toast and
            // finishes. A camera that did open stays in the field and is released by
            // surfaceDestroyed.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, com.hs.smart.a4xlib.R.string.camera_permi, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // camera can be null here if opening failed or nothing was ever opened.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        // A tap before the surface is created, or after it is destroyed, does nothing.
        if (camera == null) {
            return;
        }
        // The third argument is the JPEG callback. The preview stops once a picture is taken,
        // which is why the failure path calls startPreview again.
        camera.takePicture(null, null, (data, cam) -> {
            // The millisecond stamp keeps repeated shots apart, giving names such as
            // "id_card_2_<millis>.jpg".
            File file = new File(FileManager.getIconFileDir(), "id_card_" + type + "_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(file)) {
                os.write(data);
                // The result is set only after the bytes are fully written. The page finishes
                // after try-with-resources has closed the stream.
                setResult(RESULT_CODE, new Intent().putExtra(KEY_PATH, file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, com.hs.smart.a4xlib.R.string.verified_photo_save_fail, Toast.LENGTH_SHORT).show();
                if (camera != null) {
                    camera.startPreview();
                }
                return;
            }
            finish();
        });
    }
}
