/*
 * Shows toasts from any thread: ToastMessage and ToastMessageRes both end in showToast, which
 * checks the current looper to choose between showing at once and posting to the main thread.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hs.smart.a4xlib.utils.MainHandler;

/**
 * Toasts from any thread: a call off the main thread is posted to it. Empty texts are not shown.
 */
public class ToastUtils {

    public static void showToast(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Comparing loopers tells whether this call already runs on the main thread, where the
        // toast can be built and shown at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    public static void ToastMessage(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void ToastMessageRes(Context context, int resId) {
        // The null check comes before getString because the string is read through the context.
        if (context != null) {
            showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }
}
