/*
 * Shows a short toast from a string resource or from text, taking the application context from
 * BaseCore, and does nothing when that context is missing or the text is null or empty.
 */
package com.ai.addxbase.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.projectutils.BaseCore;

/**
 * Short toasts of the addx pages, on the application context; callable from any thread.
 */
public class ToastUtils {

    public static void showShort(int resId) {
        Context context = BaseCore.getInstance().getApplicationContext();
        if (context != null) {
            showShort(context.getString(resId));
        }
    }

    public static void showShort(final CharSequence text) {
        final Context context = BaseCore.getInstance().getApplicationContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // A toast has to be shown from a looper thread, so on the main thread it is shown at once;
        // on any other thread the same toast is posted through MainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MainHandler.getInstance().post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }
}
