package com.hs.smart.a4xlib.utils;

import android.graphics.Bitmap;

import com.ai.addx.model.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves pictures of addx cameras. */
public class BitmapUtil {

    /** Saves a frame as the camera's thumbnail (AddxThumbUtil's path), which the device lists show. */
    public static boolean saveImageToFileByDeviceBean(Bitmap bitmap, DeviceBean deviceBean) {
        if (bitmap == null || deviceBean == null) {
            return false;
        }
        File file = new File(AddxThumbUtil.getThumbByDeviceBean(deviceBean));
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
