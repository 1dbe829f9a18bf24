/*
 * Stand-in for Google Play services' GoogleApiAvailability: not the real library. Play services count
 * as present (the sign-in stand-in answers in their place).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int code) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int code, int requestCode) {
        return new Dialog(activity);
    }
}
