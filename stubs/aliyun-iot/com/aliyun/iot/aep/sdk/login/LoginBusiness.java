/*
 * Stand-in for the Aliyun IoT SDK's LoginBusiness (sign-in to the Aliyun IoT platform by the auth code
 * that the app's own server issues): not the real service. A non-empty auth code signs in; the session
 * is kept in the app's preferences, as the SDK keeps it, until logout. Callbacks arrive on the main
 * thread.
 */
package com.aliyun.iot.aep.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

public final class LoginBusiness {
    private static final OALoginAdapter ADAPTER = new OALoginAdapter();

    private LoginBusiness() {
    }

    public static OALoginAdapter getLoginAdapter() {
        return ADAPTER;
    }

    private static SharedPreferences session() {
        Context app = IoTSmart.getApplication();
        return app == null ? null : app.getSharedPreferences("aliyun_iot_session", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        SharedPreferences session = session();
        return session != null && !TextUtils.isEmpty(session.getString("auth_code", ""));
    }

    public static void authCodeLogin(String authCode, ILoginCallback callback) {
        SharedPreferences session = session();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session == null) {
                callback.onLoginFailed(-1, "SDK not initialised");
            } else if (TextUtils.isEmpty(authCode)) {
                callback.onLoginFailed(401, "invalid auth code");
            } else {
                session.edit().putString("auth_code", authCode).apply();
                callback.onLoginSuccess();
            }
        });
    }

    public static void logout(ILogoutCallback callback) {
        SharedPreferences session = session();
        if (session != null) {
            session.edit().remove("auth_code").apply();
        }
        new Handler(Looper.getMainLooper()).post(callback::onLogoutSuccess);
    }
}
