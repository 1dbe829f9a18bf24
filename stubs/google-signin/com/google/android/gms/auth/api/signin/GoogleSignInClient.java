/*
 * Stand-in for Google sign-in's GoogleSignInClient: not the real sign-in service. The device's Google
 * account is GoogleSignIn.deviceAccount; a silent sign-in with it succeeds with an ID token for that
 * account and the requested client, and with none it fails with status 4 (sign-in required).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String email = GoogleSignIn.deviceAccount;
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(4, "SIGN_IN_REQUIRED")));
        }
        return Tasks.forResult(new GoogleSignInAccount(email, "google:" + options.serverClientId + ":" + email));
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
