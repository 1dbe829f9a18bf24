/*
 * Builds a list of settings intents that ask the system to exempt this app's package from battery
 * optimisation, and from Android 6.0 (API 23) on that list has exactly one entry.
 * doesActivityExists lets a caller skip a phone that lacks the screen before startActivitySafely
 * launches it. Both the intent's package and the lookup come from the application singleton.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.aliyun.iot.ilop.herospeed.HSApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A system settings screen that keeps the app running in the background, with its type (98 is the
 * battery-optimisation exemption). The white-list popup offers the first one this phone has.
 */
public class ThirdIntentWrapper {
    public static final int DOZE = 98;

    private final Intent intent;
    private final int type;

    public ThirdIntentWrapper(Intent intent, int type) {
        this.intent = intent;
        this.type = type;
    }

    public static List<ThirdIntentWrapper> getIntentWrapperList() {
        List<ThirdIntentWrapper> list = new ArrayList<>();
        // Below API 23 the list stays empty, because the battery-optimisation request action
        // exists only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent doze = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            doze.setData(Uri.parse("package:" + HSApplication.getInstance().getPackageName()));
            list.add(new ThirdIntentWrapper(doze, DOZE));
        }
        return list;
    }

    public int getType() {
        return type;
    }

    public boolean doesActivityExists() {
        PackageManager pm = HSApplication.getInstance().getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept an implicit start in the default
        // category, which is what startActivity needs.
        return !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public void startActivitySafely(Activity activity) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
