/*
 * Stand-in for the addx common library's com.addx.common.utils.IntentUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** Starts the intent if some activity takes it; false when none does. */
    public static boolean startActivity(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
