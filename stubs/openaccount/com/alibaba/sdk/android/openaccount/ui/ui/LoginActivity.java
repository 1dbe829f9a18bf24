/*
 * Stand-in for the Alibaba OpenAccount UI's login page: not the real SDK. Its login task asks the
 * OpenAccount server, which isn't reachable here, so a login reports the failure to the login
 * callback.
 */
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.task.TaskWithDialog;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    protected LoginCallback getLoginCallback() {
        return OpenAccountUIServiceImpl._loginCallback;
    }

    public void login(View v, String region, String userName, String password) {
        LoginTask task = createLoginTask(region, userName, password);
        if (task != null) {
            task.execute();
        }
    }

    protected LoginTask createLoginTask(String region, String userName, String password) {
        return new LoginTask(this, userName, password, region, userName, password);
    }

    public class LoginTask extends TaskWithDialog<Void, Void, Result<JSONObject>> {
        private final String loginId;
        private final String loginPassword;
        private final String region;

        public LoginTask(Activity activity, String loginId, String loginPassword, String region, String userName, String password) {
            super(activity);
            this.loginId = loginId;
            this.loginPassword = loginPassword;
            this.region = region;
        }

        @Override
        protected Result<JSONObject> asyncExecute(Void... params) {
            // In this stub the password is kept but never sent, so the request carries only the
            // login id and region.
            Map<String, Object> request = new HashMap<>();
            request.put("loginId", loginId);
            request.put("region", region);
            return RpcUtils.invokeWithRiskControlInfo("loginRequest", request, "login");
        }

        @Override
        protected void onPostExecute(Result<JSONObject> result) {
            super.onPostExecute(result);
            // In this stub the callback always gets onFailure, even for a result with code 1, so a
            // login here never reports success.
            LoginCallback callback = getLoginCallback();
            if (callback != null) {
                callback.onFailure(result == null ? -1 : result.code, result == null ? null : result.message);
            }
        }
    }
}
