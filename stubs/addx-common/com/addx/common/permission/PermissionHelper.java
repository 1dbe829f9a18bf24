/*
 * Stand-in for the addx common library's com.addx.common.permission.PermissionHelper: not the real
 * library, only the members the app calls. Whether runtime permissions are granted.
 */
package com.addx.common.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static boolean isPermissionsAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether pictures and videos may be saved (no permission needed from Android 10 on). */
    public static boolean isPermissionsStorgeGranted(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || isPermissionsAllGranted(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
}
