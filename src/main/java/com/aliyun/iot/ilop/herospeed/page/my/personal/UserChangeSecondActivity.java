/*
 * Collects a six-character verification code and uses it according to the "settingType" extra:
 * binding an e-mail, binding a phone, passing it on for a password change, or cancelling the
 * account. The code reaches mCurrentCode only through the input view's completion callback, and
 * the send button acts only when that value is exactly six characters long. Network actions go
 * through OwnRequestControl with the shared mNetCall. On success, requestCallback switches on
 * mCurrentType again, so both switches must use the same type values. On failure, the progress
 * dialog closes and the server message is shown as a toast.
 */
package com.aliyun.iot.ilop.herospeed.page.my.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.widget.verificationCode.VerificationCodeInputView;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

public class UserChangeSecondActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mTitleView;
    private String mBindingTarget;
    private String mCurrentCode;
    private int mCurrentType;

    private TextView mSettingTip, mVerifyNext;
    private VerificationCodeInputView mInputView;

    /**
     * One callback serves bindPhone, bindEmail and logoutAccount. Success forwards the raw info
     * string to requestCallback, which decides what to do from mCurrentType rather than from the
     * response.
     */
    private NetCall mNetCall = new NetCall() {
        @Override
        public void success(final String info) {
            requestCallback(info);
        }

        @Override
        public void failed(final String msg) {
            dismissProgressDialog();
            ToastUtils.showToast(UserChangeSecondActivity.this, msg, Toast.LENGTH_SHORT);
            LogUtils.e("NetCall --- failed --- " + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_user_change_second);
        initView();
        initData();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.verify_next_toolbar);
        mInputView = (VerificationCodeInputView) findViewById(R.id.verify_code_input);
        mSettingTip = (TextView) findViewById(R.id.user_verify_tip);
        mVerifyNext = (TextView) findViewById(R.id.user_verify_send);
        mVerifyNext.setOnClickListener(this);
        mInputView.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String str) {
                // This is the only place mCurrentCode is written, so it holds the last completed
                // code, not what the view shows now.
                mCurrentCode = str;
            }

            @Override
            public void onInput() {
                String inputCode = mInputView.getCode();
                // Only the button colours change here. Five characters show grey and six or more
                // show the main colour, but onClick still checks mCurrentCode separately.
                if (!TextUtils.isEmpty(inputCode) && inputCode.length() >= 6) {
                    mVerifyNext.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
                    mVerifyNext.setTextColor(getResources().getColor(com.longse.theme.R.color.white));
                } else {
                    mVerifyNext.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_E3E4E7));
                    mVerifyNext.setTextColor(getResources().getColor(com.longse.theme.R.color.color_888DA0));
                }
            }
        });
    }

    private void initData() {
        initToolBar();
    }

    private void initToolBar() {
        // With no extra, the type defaults to 1 (phone). mBindingTarget stays null if "bindTarget"
        // is absent and is later passed unchanged to updateBinding.
        mCurrentType = getIntent().getIntExtra("settingType", 1);
        mBindingTarget = getIntent().getStringExtra("bindTarget");
        mTitleView.setLeftButtonOnClickListener((v) -> finish());
        // Types 2 and 3 share the password title and types 1 and 4 share the phone title. Any
        // other value, such as 8, sets no title here.
        switch (mCurrentType) {
            case 0:
                mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_email_title);
                break;
            case 2:
            case 3:
                mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_psw);
                break;
            case 1:
                mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_phone_title);
                break;
            case 4:
                mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_phone_title);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_verify_send) {
            // The length must be exactly six. A code of 5 or 7 characters makes the click do
            // nothing and give no feedback.
            if (!TextUtils.isEmpty(mCurrentCode) && mCurrentCode.length() == 6) {
                requestUserSetting();
            }
        }
    }

    // Setting types: 0 bind e-mail, 1 bind phone, 2 verify before password change, 8 account cancellation
    private void requestUserSetting() {
        switch (mCurrentType) {
            case 0:
                requestBindEmail();
                break;
            case 2:
                // Type 2 sends no request. The code goes to UserChangeFirstActivity as type 3, and
                // finishing this screen keeps it off the back stack.
                Intent linkIntent = new Intent(UserChangeSecondActivity.this, UserChangeFirstActivity.class);
                linkIntent.putExtra("settingType", 3);
                linkIntent.putExtra("code", mCurrentCode);
                startActivity(linkIntent);
                finish();
                break;
            case 8:
                requestLogout();
                break;
            case 1:
                requestBindPhone();
                break;
        }
    }

    private void requestBindPhone() {
        LogUtils.d("requestBindPhone");
        // Each request method shows the dialog before calling; mNetCall.failed or requestCallback
        // is where it is handled afterwards.
        showProgressDialog();
        OwnRequestControl.getInstance().bindPhone(mCurrentCode, mNetCall);
    }

    private void requestBindEmail() {
        LogUtils.d("requestBindEmail");
        showProgressDialog();
        OwnRequestControl.getInstance().bindEmail(mCurrentCode, mNetCall);
    }

    private void requestLogout() {
        LogUtils.d("requestLogout");
        showProgressDialog();
        OwnRequestControl.getInstance().logoutAccount(mCurrentCode, mNetCall);
    }

    /**
     * Only types 0, 8 and 1 are handled. For any other type a successful response changes nothing
     * and the screen stays open.
     */
    private void requestCallback(final String info) {
        switch (mCurrentType) {
            case 0:
                // The flag passed for the bound target is true for the e-mail path and false for
                // the phone path.
                LoginHandler.getInstance().updateBinding(mBindingTarget, true);
                finish();
                break;
            case 8:
                // The stored third-party token is cleared before the SDK logout starts, so it
                // stays cleared even if that logout fails.
                SharePreferenceManager.getInstance().setThirdLoginToken("");
                // On success the local session is torn down first: the request control logs out
                // and the login flag is set to false. Only then does the login screen open and
                // this one finish. On failure the dialog simply closes and the user stays here.
                LoginBusiness.logout(new ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        dismissProgressDialog();
                        OwnRequestControl.getInstance().logOut();
                        LoginHandler.getInstance().setLogin(false);
                        Login2Activity.start(UserChangeSecondActivity.this);
                        finish();
                    }

                    @Override
                    public void onLogoutFailed(int i, String s) {
                        dismissProgressDialog();
                    }
                });

                break;
            case 1:
                LoginHandler.getInstance().updateBinding(mBindingTarget, false);
                finish();
                break;
        }
    }
}
