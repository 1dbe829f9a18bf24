/*
 * Wraps the two page steps a Bluetooth camera scan needs, each reporting Succeed or Failed to the
 * given callback.
 */
package com.ai.addxbase.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.addx.common.steps.PageStep;
import com.ai.addxbase.R;

/** The steps a Bluetooth scan for cameras needs: the location service, then the scan permissions. */
public class A4xPermissionHelper {

    /**
     * Succeeds at once when location is on; otherwise it shows the settings dialog and fails.
     */
    public static void requestLocationServiceForBleScan(Activity activity, PageStep.StepResultCallback callback) {
        new ServicePageStep(activity).execute(callback);
    }

    /** Location permissions, and from Android 12 on the Bluetooth scan and connect ones. */
    public static void requestBleScanPermission(Activity activity, PageStep.StepResultCallback callback) {
        // From Android 12 (API S), BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions,
        // so older releases ask only for location.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The rationale and settings dialogs show the same text, and the step succeeds only when
        // every listed permission is granted.
        new PermissionPageStep(activity)
                .setRequestedPermissions(permissions)
                .setTitleMessage(R.string.location_permission)
                .setRationaleMessage(R.string.location_permission_tips)
                .setSettingsMessage(R.string.location_permission_tips)
                .setGuideIcon(R.mipmap.permission_location)
                .execute(callback);
    }
}
