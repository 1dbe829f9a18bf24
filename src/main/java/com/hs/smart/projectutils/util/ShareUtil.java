/*
 * Sends a file to other apps through a chooser. shareImage and shareVideo only fix the MIME type
 * and pass on to shareFile, which builds an ACTION_SEND intent carrying the file's URI with read
 * permission granted, then starts the chooser.
 */
package com.hs.smart.projectutils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/** Hands a saved picture or video to another app through the system share sheet. */
public class ShareUtil {

    public static void shareImage(Context context, File file, String title) {
        shareFile(context, file, "image/*", title);
    }

    public static void shareVideo(Context context, File file, String title) {
        shareFile(context, file, "video/*", title);
    }

    public static void shareFile(Context context, File file, String mimeType, String title) {
        // A null or missing file is silently ignored, and no chooser appears.
        if (file == null || !file.exists()) {
            return;
        }
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file)
                : Uri.fromFile(file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mimeType);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
