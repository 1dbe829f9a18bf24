package com.hs.smart.projectutils.log.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hs.smart.projectutils.data.SharePreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests. Requests need an Activity context; their results come
 * back through the activity's onRequestPermissionsResult with the given request code.
 */
public class MyPermissionUtils {

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        /**
         * Some permissions are missing and may be asked for.
         */
        void onUserHasAlreadyTurnedDown(String... permission);

        /**
         * Some permissions are missing and the system will not ask again ("don't ask again"), so
         * only the app settings can grant them.
         */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> deniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * A missing permission counts as refused for good when it was asked before (the base pages
     * record each asked permission under its own name) and the system no longer shows a rationale.
     */
    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = deniedPermissions(context, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] deniedArray = denied.toArray(new String[0]);
        for (String permission : denied) {
            boolean askedBefore = !TextUtils.isEmpty(SharePreferenceManager.getInstance().getStringCache(permission));
            boolean rationale = context instanceof Activity
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
            if (!askedBefore || rationale) {
                callBack.onUserHasAlreadyTurnedDown(deniedArray);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
    }

    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    /**
     * Calls back at once when every permission is granted; otherwise asks for the missing ones.
     */
    public static void checkAndRequestMorePermissions(Context context, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        List<String> denied = deniedPermissions(context, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
        } else {
            requestMorePermissions(context, denied.toArray(new String[0]), requestCode);
        }
    }

    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
