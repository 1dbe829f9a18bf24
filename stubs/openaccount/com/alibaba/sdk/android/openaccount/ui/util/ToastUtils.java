/*
 * Stand-in for the Alibaba OpenAccount UI toast helper (com.alibaba.sdk.android.openaccount.ui.util):
 * not the real SDK, only the members the app calls. It shows a plain Android toast.
 */
package com.alibaba.sdk.android.openaccount.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void toast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The code only travels along with the message. */
    public static void toast(Context context, String message, int code) {
        toast(context, message);
    }

    public static void toastResource(Context context, String message) {
        toast(context, message);
    }

    public static void toastSystemError(Context context) {
        toast(context, "System error, please try again later");
    }
}
