/*
 * Stand-in for Google sign-in's GoogleSignIn: not the real sign-in service. deviceAccount is the Google
 * account signed in on this device (a test or a try may set another, or null for none).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {
    public static volatile String deviceAccount = "user@gmail.example";

    private GoogleSignIn() {
    }

    static Task<GoogleSignInAccount> done(GoogleSignInAccount account) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        source.setResult(account);
        return source.getTask();
    }

    static Task<GoogleSignInAccount> failed(Exception e) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return GoogleSignIn.failed(new ApiException(12501, "SIGN_IN_CANCELLED"));
    }
}
