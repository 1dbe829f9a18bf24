/*
 * Stand-in for the Aliyun Link UI LoadingCompact (a modal loading spinner per activity): not the real
 * SDK, a plain dialog with a ProgressBar.
 */
package com.aliyun.iot.link.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

public final class LoadingCompact {
    private static final Map<Activity, Dialog> SHOWN = new WeakHashMap<>();

    private LoadingCompact() {
    }

    public static void showLoading(Activity activity) {
        if (activity.isFinishing() || SHOWN.containsKey(activity)) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        SHOWN.put(activity, dialog);
        dialog.show();
    }

    public static void dismissLoading(Activity activity) {
        Dialog dialog = SHOWN.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
