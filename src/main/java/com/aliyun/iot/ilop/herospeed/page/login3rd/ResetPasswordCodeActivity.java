/*
 * Collects the emailed reset code and runs two background requests in a row to finish a password
 * reset. initView reads the email and the new password from the intent extras. The code arrives
 * through the input view's onComplete callback and is kept in resetCode. The button checks that
 * resetCode is not empty, then starts CheckEmailTask. Only a result code of 1 from that task
 * starts ResetPasswordTask, which sends the same parameters plus the RSA-encrypted new password.
 * Success opens VerificationSuccessActivity, and every other outcome shows a toast.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;
import com.alibaba.sdk.android.openaccount.task.TaskWithDialog;
import com.alibaba.sdk.android.openaccount.ui.model.EmailRegisterResult;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.alibaba.sdk.android.openaccount.util.safe.RSAKey;
import com.alibaba.sdk.android.openaccount.util.safe.Rsa;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.widget.customToolBar.CustomToolBar;
import com.aliyun.iot.ilop.herospeed.page.widget.verificationCode.VerificationCodeInputView;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the code input listener and as the confirm button's click listener, so both
 * callbacks below drive the whole flow.
 */
public class ResetPasswordCodeActivity extends BaseActivity implements VerificationCodeInputView.OnInputListener, View.OnClickListener {

    private CustomToolBar mToolbar;
    private VerificationCodeInputView mResetPasswordCodeInputView;
    private FrameLayout mResetPasswordCodeBtn;
    /**
     * Last full code reported by onComplete; it stays null until the first completion, so an early
     * tap only shows the tip toast.
     */
    private String resetCode;

    private SessionManagerService sessionManagerService;
    /**
     * Read from the "email" and "newPassword" extras; either is null if the caller left it out,
     * and both tasks send them unchanged.
     */
    private String intentEmail;
    private String intentNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_reset_password_code);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        intentEmail = intent.getStringExtra("email");
        intentNewPassword = intent.getStringExtra("newPassword");

        mToolbar = findViewById(R.id.resetPasswordCodeToolBar);
        mResetPasswordCodeInputView = findViewById(R.id.resetPasswordCode);
        mResetPasswordCodeBtn = findViewById(R.id.resetPasswordCodeBtn);
        mResetPasswordCodeInputView.setOnInputListener(this);
        mResetPasswordCodeBtn.setOnClickListener(this);
        // Toolbar text, colours and the back listener are set only on API 21 and above; on older
        // devices the toolbar keeps its layout defaults and its left button gets no listener here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setLeftBackText(getString(com.hs.smart.a4xlib.R.string.reset_password_title));
            mToolbar.setLeftBackTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
            mToolbar.setLeftBackTextSize(getResources().getDimensionPixelOffset(com.longse.theme.R.dimen.font_size_10));
            mToolbar.setBgColor(com.longse.theme.R.color.white);
            mToolbar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onInput() {

    }

    @Override
    public void onComplete(String content) {
        // Overwritten on each completion, so the code of the latest finished entry is the one
        // sent.
        resetCode = content;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resetPasswordCodeBtn) {
            resetPasswordCodeAction();
        }
    }

    private void resetPasswordCodeAction() {
        // isEmpty covers both null (no completion yet) and "", so neither reaches a request.
        if (TextUtils.isEmpty(resetCode)) {
            Toast.makeText(ResetPasswordCodeActivity.this, getString(com.hs.smart.a4xlib.R.string.reset_password_tips), Toast.LENGTH_SHORT).show();
        } else {
            goVerifyEmailCode();
        }
    }

    /**
     * 校验重置密码验证码
     */
    protected void goVerifyEmailCode() {
        // A new task object is built per tap and reads resetCode and intentEmail when it runs.
        new CheckEmailTask(this).execute();
    }

    /**
     * 校验邮件验证码
     */
    public class CheckEmailTask extends TaskWithDialog<Void, Void, Result<EmailRegisterResult>> {

        public CheckEmailTask(Activity activity) {
            super(activity);
        }

        @Override
        protected void doWhenException(Throwable e) {

        }

        @Override
        protected Result<EmailRegisterResult> asyncExecute(Void... args) {
            // The email, a fixed reset action type and the entered code; ResetPasswordTask builds
            // the same three entries.
            Map<String, Object> apiParams = new HashMap<String, Object>();
            apiParams.put("email", intentEmail);
            apiParams.put("actionType", "sdk_email_reset_password");
            apiParams.put("emailToken", resetCode);
            // The JSON reply from this named RPC is turned into a typed result by parseJsonResult.
            Result<JSONObject> result = RpcUtils.invokeWithRiskControlInfo(
                    "checkEmailTokenRequest", apiParams, "emailvalidatetoken");
            return parseJsonResult(result);
        }

        protected Result<EmailRegisterResult> parseJsonResult(Result<JSONObject> result) {
            // With no data object the result keeps only the code and message; otherwise parseData
            // fills the payload.
            return result.data == null ? Result.<EmailRegisterResult>result(result.code, result.message)
                    : Result.result(result.code, result.message, parseData(result.data));
        }

        protected EmailRegisterResult parseData(JSONObject dataJson) {
            EmailRegisterResult data = new EmailRegisterResult();
            // The whole data object is passed to parseLoginSuccessResult; without the key, the
            // returned result keeps its default loginSuccessResult.
            if (dataJson.has("loginSuccessResult")) {
                data.loginSuccessResult = OpenAccountUtils.parseLoginSuccessResult(dataJson);
            }
            return data;
        }

        @Override
        protected void onPostExecute(Result<EmailRegisterResult> result) {
            super.onPostExecute(result);
            // A null result gets a generic system-error toast.
            if (result == null) {
                ToastUtils.toastSystemError(context);
            } else if (result.code == 1) {
                new ResetPasswordTask(ResetPasswordCodeActivity.this).execute();
            } else {
                // The server message is shown with its code when present, else the generic error
                // toast.
                if (TextUtils.isEmpty(result.message)) {
                    ToastUtils.toastSystemError(context);
                } else {
                    ToastUtils.toast(context, result.message, result.code);
                }
            }
        }
    }

    /**
     * 提交加密后的新密码以重置密码
     */
    class ResetPasswordTask extends TaskWithDialog<Void, Void, Result<EmailRegisterResult>> {

        /**
         * Started only from CheckEmailTask's success branch, after the code has been checked.
         */
        public ResetPasswordTask(Activity activity) {
            super(activity);
        }

        @Override
        protected void doWhenException(Throwable e) {

        }

        @Override
        protected Result<EmailRegisterResult> asyncExecute(Void... args) {
            Map<String, Object> apiParams = new HashMap<String, Object>();
            apiParams.put("email", intentEmail);
            apiParams.put("actionType", "sdk_email_reset_password");
            apiParams.put("emailToken", resetCode);
            try {
                // If the key is empty, or fetching or encrypting throws, null is returned before
                // any request and onPostExecute shows the system-error toast.
                String pubKey = RSAKey.getRsaPubkey();
                if (TextUtils.isEmpty(pubKey)) {
                    return null;
                } else {
                    // The new password is added only in encrypted form, under "password".
                    apiParams.put("password", Rsa.encrypt(intentNewPassword, pubKey));
                }
            } catch (Exception e) {
                return null;
            }

            // Same RPC name and API as the check step; the added password entry is the only
            // difference in the parameters.
            Result<JSONObject> result = RpcUtils.invokeWithRiskControlInfo(
                    "checkEmailTokenRequest", apiParams, "emailvalidatetoken");
            return parseJsonResult(result);
        }

        protected Result<EmailRegisterResult> parseJsonResult(Result<JSONObject> result) {
            return result.data == null ? Result.<EmailRegisterResult>result(result.code, result.message)
                    : Result.result(result.code, result.message, parseData(result.data));
        }

        protected EmailRegisterResult parseData(JSONObject dataJson) {
            EmailRegisterResult data = new EmailRegisterResult();
            if (dataJson.has("loginSuccessResult")) {
                data.loginSuccessResult = OpenAccountUtils.parseLoginSuccessResult(dataJson);
            }
            return data;
        }

        @Override
        protected void onPostExecute(Result<EmailRegisterResult> result) {
            super.onPostExecute(result);
            if (result == null) {
                ToastUtils.toastSystemError(context);
            } else if (result.code == 1) {
                // A login result in the reply is only logged; the flow goes on to the success
                // screen either way.
                if (result.data != null && result.data.loginSuccessResult != null) {
                    LogUtils.d("onPostExecute: ");
                }
                // No "lastActivity" extra is set, so VerificationSuccessActivity falls back to its
                // generic verification-success text.
                Intent intent = new Intent(ResetPasswordCodeActivity.this, VerificationSuccessActivity.class);
                startActivity(intent);
            } else {
                if (TextUtils.isEmpty(result.message)) {
                    ToastUtils.toastSystemError(context);
                } else {
                    ToastUtils.toast(context, result.message, result.code);
                }
            }
        }

    }

}
