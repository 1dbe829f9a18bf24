/*
 * Tracks open activities through a lifecycle callback object, so that exitApp can finish them; the
 * other helpers read the package manager and the location service.
 */
package com.ai.addxbase.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;

import com.ai.addxbase.A4xContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's name and version, whether location is on, and leaving the app (every open activity
 * finishes; ACTIVITIES, registered when the app starts, knows them).
 */
public class AppUtils {

    /** Keeps the activities that are open, oldest first. */
    public static final Application.ActivityLifecycleCallbacks ACTIVITIES = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added on creation and removed on destruction, so OPEN keeps creation order.
            OPEN.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            OPEN.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    private static final List<Activity> OPEN = new ArrayList<>();

    private static Context context() {
        // Name and version come from the module-wide context, not from a passed one.
        return A4xContext.getInstance().getmContext();
    }

    /** Finishes every open activity, newest first. */
    public static void exitApp() {
        // Iterates over a copy, so OPEN can change while the activities finish.
        List<Activity> open = new ArrayList<>(OPEN);
        for (int i = open.size() - 1; i >= 0; i--) {
            // Activities that are already finishing are skipped.
            if (!open.get(i).isFinishing()) {
                open.get(i).finish();
            }
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS or the network provider is on; with no
        // location manager, it counts as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static String getAppName() {
        Context context = context();
        // loadLabel gives the manifest label, or the package name when there is none.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName() {
        Context context = context();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName, like the failed lookup below, yields an empty string, never
            // null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
