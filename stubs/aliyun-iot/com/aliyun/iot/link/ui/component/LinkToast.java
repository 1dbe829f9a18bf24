/*
 * Stand-in for the Aliyun Link UI LinkToast: not the real SDK, a short system toast.
 */
package com.aliyun.iot.link.ui.component;

import android.content.Context;
import android.widget.Toast;

public final class LinkToast {
    private LinkToast() {
    }

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
