/*
 * Stand-in for Google Play services' GoogleApiAvailability: not the real library. Play services count
 * as present (the sign-in stand-in answers in their place); a test may set {@link #answer} to model a
 * phone without them.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** What the availability check answers. */
    public static volatile int answer = ConnectionResult.SUCCESS;

    public int isGooglePlayServicesAvailable(Context context) {
        return answer;
    }

    public boolean isUserResolvableError(int code) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int code, int requestCode,
                                 DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = new Dialog(activity);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
