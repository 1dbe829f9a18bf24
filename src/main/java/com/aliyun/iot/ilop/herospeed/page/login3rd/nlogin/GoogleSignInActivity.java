/*
 * Gets a Google ID token and reports it over EventBus, then finishes. onCreate checks Play
 * Services first. If they are available, a worker thread tries a silent sign-in. Status 4 falls
 * back to the interactive sign-in intent, whose result comes back in onActivityResult. Outcomes
 * are posted as EventResult "GMAIL_LOGIN_SUCCESS" carrying the token or "GMAIL_LOGIN_ERROR"
 * carrying a message, often empty, both with -1. resolvingPlayServices separates "a fix dialog is
 * showing, wait" from "unavailable, fail now".
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fenlenia.lsapp.bitdogbro.R;

import de.greenrobot.event.EventBus;

public class GoogleSignInActivity extends Activity {
    /**
     * Passed to requestIdToken, so the ID tokens returned are issued for this client ID.
     */
    private static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Identifies the interactive sign-in result in onActivityResult. The Play Services request
     * code below is passed to the error dialog and handled separately in onActivityResult.
     */
    private static final int REQUEST_CODE_SIGN_IN = 654;
    /**
     * NEW_TASK lets callers start this screen from a context that is not an Activity, which
     * Android otherwise rejects.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,GoogleSignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Request code of the Play Services fix dialog; its result re-runs startSignIn.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * True only while a fix dialog is showing; each check resets it first.
     */
    private boolean resolvingPlayServices;

    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        resolvingPlayServices = false;
        // A user-resolvable error shows its dialog; cancelling it posts an error and finishes.
        if (resultCode != ConnectionResult.SUCCESS) {

            // An error the user cannot resolve returns false with the flag still false, so
            // startSignIn posts the error and finishes.
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                resolvingPlayServices = true;
                googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onLoginError(getString(com.hs.smart.a4xlib.R.string.not_support_google));
                                finish();
                            }
                        })
                        .show();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_login);
        startSignIn();
    }

    private void startSignIn() {
        // With Play Services present, googleSigin runs on a new thread; without them, the code
        // either waits for the dialog or fails at once.
        if(checkPlayServices()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    googleSigin();
                }
            }).start();
        }else if (!resolvingPlayServices) {
            onLoginError(getString(com.hs.smart.a4xlib.R.string.not_support_google));
            finish();
        }
    }

    private void onLoginSuccess(String token) {
        // Both events use -1 as the code; the string is the ID token here and the error text
        // below.
        EventBus.getDefault().post(EventResult.getResult("GMAIL_LOGIN_SUCCESS", -1, token));
    }

    private void onLoginError(String msg) {
        EventBus.getDefault().post(EventResult.getResult("GMAIL_LOGIN_ERROR", -1, msg));
    }

    private void googleSigin(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();
        final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);
        // silentSignIn can already be complete, for example when sign-in was cached; otherwise the
        // result arrives through the listener.
        Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
        if (task.isSuccessful()){
            final GoogleSignInAccount account = task.getResult();
            if (account == null) {
                // A finished task with no account counts as an error with an empty message.
                onLoginError("");
            } else {
                onLoginSuccess(account.getIdToken());
            }
            finish();
        }else {
            task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    try {
                        // getResult(ApiException.class) throws the API failure as an ApiException
                        // instead of returning.
                        final GoogleSignInAccount account = task.getResult(ApiException.class);
                        if (account != null) {
                            // The token is posted from another new thread, so the post can happen
                            // after finish() below.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    onLoginSuccess(account.getIdToken());
                                }
                            }).start();
                        } else {
                            onLoginError("");
                        }
                        finish();
                    } catch (ApiException e) {
                        e.printStackTrace();
                        if (e.getStatusCode() == 4) {// 未授权过
                            // The activity stays open; the result of the interactive flow arrives
                            // in onActivityResult with REQUEST_CODE_SIGN_IN.
                            startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
                        } else {
                            onLoginError("");
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the fix dialog closes, the whole check runs again whatever resultCode is, so a
        // still-missing service ends in the error path.
        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
            startSignIn();
            return;
        }
        // Sign-in result handling, including finish(), runs on a new worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any other request code falls through without posting or finishing.
                if (requestCode == REQUEST_CODE_SIGN_IN) {
                    // Missing data, or a missing task below, counts as failure with an empty
                    // message.
                    if (data == null) {
                        onLoginError("");
                        finish();
                        return;
                    }
                    Task<GoogleSignInAccount> signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                    if (signInAccountTask == null) {
                        onLoginError("");
                        finish();
                        return;
                    }
                    // The interactive result is usually already complete; if not, the listener
                    // below handles it.
                    if (signInAccountTask.isSuccessful()) {
                        GoogleSignInAccount account = signInAccountTask.getResult();
                        if (account != null) {
                            onLoginSuccess(account.getIdToken());
                        } else {
                            onLoginError("");
                        }
                        finish();
                    } else {
                        signInAccountTask.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                            public void onComplete(Task<GoogleSignInAccount> task) {
                                try {
                                    final GoogleSignInAccount account = task.getResult(ApiException.class);
                                    if (account != null) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onLoginSuccess(account.getIdToken());
                                            }
                                        }).start();
                                    } else {
                                        onLoginError("");
                                    }
                                } catch (ApiException e) {
                                    e.printStackTrace();
                                    onLoginError("");
                                }
                                // Finishes whatever the outcome; on success the token post may
                                // follow on its own thread.
                                finish();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forces full window opacity on each start; any exception is only logged.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha=1f;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
