/*
 * Builds the app's storage folders under base paths from FileUtils and creates each folder on
 * first use. It also names downloaded clips, reads the version from the package manager, measures
 * and empties the internal and external cache folders, pins a launcher shortcut and saves bitmaps
 * as JPEG files. Cache size and cleanup visit the external cache only while external storage is
 * mounted. Version lookups fall back to an empty string or 0 when the package lookup throws.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.hs.smart.projectutils.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the app keeps the videos and pictures it saves, its caches, and its version.
 */
public class FileUtil {

    /**
     * Creates the folder and any missing parents when it is absent, then returns the same File, so
     * each path getter builds its path in one expression.
     */
    private static File dir(File f) {
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    /** The gallery folder of saved recordings and snapshots (no trailing separator). */
    public static String getVideoSavePath() {
        return dir(new File(FileUtils.getAndroidRootPath(), "hsiot/gallary")).getAbsolutePath();
    }

    /** The folder downloaded cloud videos go to. */
    public static String getVideoSaveFolderPath() {
        return dir(new File(FileUtils.getAppDCIMPath(), "hsiot")).getAbsolutePath();
    }

    /** The folder the HLS segments of one device's download are cached in. */
    public static String getTsVideoCacheFolderPath(String iotId) {
        return dir(new File(FileUtils.getAppRootPath(), "hsiot/ts/" + iotId)).getAbsolutePath();
    }

    /** deviceName_yyyyMMddHHmmss.mp4 for a clip starting at startTimeMs. */
    public static String getDownloadFileName(String deviceName, long startTimeMs) {
        // The start time is formatted in the default time zone with a US locale, which keeps the
        // digits ASCII.
        return deviceName + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(startTimeMs)) + ".mp4";
    }

    /** The app's version name without a leading "V". */
    public static String getNotShowVVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String name = info.versionName == null ? "" : info.versionName;
            // Removes the first character only when it is V or v; a null versionName is treated as
            // empty.
            return name.startsWith("V") || name.startsWith("v") ? name.substring(1) : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static long getVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The size of the app's caches, e.g. "12.5KB". */
    public static String getTotalCacheSize(Context context) {
        long size = size(context.getCacheDir());
        // The external cache counts only while external storage is mounted; a null
        // getExternalCacheDir result goes through size as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += size(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            delete(context.getExternalCacheDir());
        }
    }

    /**
     * Sums file lengths recursively; folders add nothing themselves, and a folder whose listFiles
     * gives null counts as 0.
     */
    private static long size(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long s = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                s += size(c);
            }
        }
        return s;
    }

    /** Empties a folder, keeping the folder itself. */
    private static void delete(File f) {
        File[] children = f == null ? null : f.listFiles();
        if (children != null) {
            for (File c : children) {
                // Each child is emptied before it is deleted, because File.delete removes a folder
                // only when it is empty; the folder passed in is kept.
                delete(c);
                c.delete();
            }
        }
    }

    /**
     * Steps by powers of 1024 and shows up to two decimals: 1023 gives 1023B, 12800 gives 12.5KB
     * and 1572864 gives 1.5MB.
     */
    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024d / 1024) + "MB";
        }
        return df.format(size / 1024d / 1024 / 1024) + "GB";
    }

    /** Asks the launcher to pin a shortcut that opens the app. */
    public static void addLauncher(Context context, int nameRes, int iconRes) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Nothing happens without a launch intent or when the launcher can't pin shortcuts.
        if (launch == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        launch.setAction(Intent.ACTION_MAIN);
        // The shortcut id is the package name plus .launcher, so repeated calls refer to the same
        // shortcut.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, context.getPackageName() + ".launcher")
                .setShortLabel(context.getString(nameRes))
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(launch)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    /** Saves the bitmap as a JPEG in the gallery folder and tells the media scanner. */
    public static File saveBitmap2file(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        // The file is named by the current time in milliseconds; getVideoSavePath creates the
        // gallery folder if needed.
        File file = new File(getVideoSavePath(), "qrcode-" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        // The broadcast comes after try-with-resources has closed the stream, so the scanner sees
        // the finished file; a write error returns null before it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
