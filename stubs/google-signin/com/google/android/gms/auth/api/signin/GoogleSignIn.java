/*
 * Stand-in for Google sign-in's GoogleSignIn: not the real sign-in service. deviceAccount is the Google
 * account signed in on this device (a test or a try may set another, or null for none).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static volatile String deviceAccount = "user@gmail.example";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Tasks.forException(new ApiException(new Status(12501, "SIGN_IN_CANCELLED")));
    }
}
