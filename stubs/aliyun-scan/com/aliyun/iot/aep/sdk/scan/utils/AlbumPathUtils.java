/*
 * Stand-in for the Aliyun IoT scan SDK (com.aliyun.iot.aep.sdk.scan): not the real SDK, only the members
 * the app calls. Codes are decoded with ZXing; the camera is a stand-in lens (CameraManager.show) that
 * is shown pictures instead of filming.
 */
package com.aliyun.iot.aep.sdk.scan.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class AlbumPathUtils {

    /** The file path of the picture that a gallery pick returned, or null. */
    public static String decodeImagePathFromIntent(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
