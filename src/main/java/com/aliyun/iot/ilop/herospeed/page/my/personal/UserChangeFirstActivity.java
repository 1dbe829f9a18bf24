/*
 * Serves as the first screen of several account changes, chosen by the intent's "settingType".
 * Types 0 and 1 send a verification code to an entered email or phone number, types 2 and 8
 * request a verification code for the current account, and type 3 sets a new password. initTip
 * shapes the views for the chosen type, and the single action button dispatches through
 * requestUserSetting. Every request reports to the shared mNetCall, whose success handler either
 * opens UserChangeSecondActivity or, for type 3, logs out and opens the login screen. onCreate
 * must build the views and the password popup before initData, because type 3 attaches the popup
 * to the input field.
 */
package com.aliyun.iot.ilop.herospeed.page.my.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.ChooseCountryActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.pop.PasswordCheckPop;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.aliyun.iot.ilop.herospeed.utils.StringUtils;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import de.greenrobot.event.EventBus;

public class UserChangeFirstActivity extends BaseActivity implements View.OnClickListener{

    private TitleView mTitleView;
    private TextView mGetVerify,mSettingTip,mAccount,mPhoneCode;
    private EditText mEmailInput;
    private RelativeLayout mSettingInput;
    /**
     * Setting type read from the intent; it drives the views, the title, the request that is sent
     * and the step that follows success.
     */
    private int mCurrentType;
    /**
     * mCode comes from the intent and is used only by the password change. mCountryCode starts as
     * the globally configured country and is replaced when the user picks a country.
     */
    private String mCode,mCountryCode;
    private AccountDBTable.MyUserInfo mUserInfo;
    private PasswordCheckPop mPasswordCheckPop;
    private ImageView mClearInput;
    /**
     * Counts taps on the eye icon for type 3. An odd value means the next tap reveals the
     * password.
     */
    private int time = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_user_change_first);
        initView();
        initPasswordCheckPop();
        initData();
    }

    private void initView() {
        mSettingTip = findViewById(R.id.user_change_tip);
        mAccount = findViewById(R.id.user_change_phone);
        mGetVerify = findViewById(R.id.user_change_verify);
        mPhoneCode = findViewById(R.id.phone_code);
        mClearInput = findViewById(R.id.ed_psw_clear);
        mEmailInput = findViewById(R.id.user_verify_ed);
        mSettingInput = findViewById(R.id.setting_input_fl);
        mTitleView = findViewById(R.id.user_set_toolbar);
        mGetVerify.setOnClickListener(this);
        mClearInput.setOnClickListener(this);
        mPhoneCode.setOnClickListener(this);
    }

    private void initData() {
        initTip();
        initToolBar();
    }

    private void initTip() {
        mCode= getIntent().getStringExtra("code");
        mCountryCode = GlobalConfig.getInstance().getCountry().code;
        mUserInfo = LoginHandler.getInstance().getMyUserInfo();
        // The type defaults to 1 when the extra is absent.
        mCurrentType = getIntent().getIntExtra("settingType", 1);
        switch (mCurrentType){
            case 0:
                mSettingTip.setText(getResources().getString(com.hs.smart.a4xlib.R.string.bind_tips));
                break;
            case 1:
                mSettingTip.setText(getResources().getString(com.hs.smart.a4xlib.R.string.bind_tips));
                mEmailInput.setHint(getResources().getString(com.hs.smart.a4xlib.R.string.bind_new_phone));
                mPhoneCode.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mCountryCode)) {
                    mPhoneCode.setText("+" + mCountryCode);
                }
                break;
            case 8:
            case 2:
                mAccount.setVisibility(View.VISIBLE);
                mSettingInput.setVisibility(View.GONE);
                mSettingTip.setText(getResources().getString(com.hs.smart.a4xlib.R.string.bind_tips));
                // Picks what to show as the current account. A stored phone number is shown
                // masked. Without one, an email account is shown as is, and any other account goes
                // through getHidePhone.
                if (TextUtils.isEmpty(mUserInfo.getPhoneNumber())){
                    if (UserUtil.isEmail(mUserInfo.getAccount())){
                        mAccount.setText(mUserInfo.getAccount());
                    }else {
                        mAccount.setText(UserUtil.getHidePhone(mUserInfo.getAccount()));
                    }
                }else {
                    mAccount.setText(UserUtil.getHidePhone(mUserInfo.getPhoneNumber()));
                }
                break;
            case 3:
                // Only type 3 attaches the password-check popup, turns the button into a
                // completion action, and starts with the input masked.
                mPasswordCheckPop.setListener(mEmailInput);
                mSettingTip.setText(getResources().getString(com.hs.smart.a4xlib.R.string.bind_new_psw));
                mEmailInput.setHint(getResources().getString(com.hs.smart.a4xlib.R.string.bind_new_psw));
                mGetVerify.setText(getResources().getString(com.hs.smart.a4xlib.R.string.bind_complete));
                mClearInput.setImageResource(com.longse.theme.R.drawable.ic_password_no_see);
                mEmailInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
        }
    }

    private void initToolBar() {
        mTitleView.setLeftButtonOnClickListener(v -> finish());
        // Types 2 and 3 share a title. Type 8 has no case here and keeps the layout's title. Type
        // 4 gets a title but no case in initTip or requestUserSetting.
        switch (mCurrentType){
            case 0:
                mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_email_title);
                break;
            case 1:
                mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_phone_title);
                break;
            case 2:
            case 3:
                mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_psw);
                break;
            case 4:
                mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_phone_title);
                break;
        }
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.phone_code:
                selectCountry();
                break;
            case R.id.user_change_verify:
                requestUserSetting();
                break;
            case R.id.ed_psw_clear:
                clearOrPswShow();
                break;
        }
    }

    private void clearOrPswShow() {
        // For every type except 3, the icon clears the input. For type 3 it toggles whether the
        // password is visible.
        if (mCurrentType != 3){
            mEmailInput.setText("");
        }else {
            // Because time starts at 1, the first tap reveals the password and the second hides it
            // again. setSelection moves the cursor back to the end after the transformation
            // changes.
            if (time % 2 == 1){
                mEmailInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEmailInput.setSelection(mEmailInput.getText().length());
                mClearInput.setImageResource(com.longse.theme.R.drawable.ic_password_can_see);
            }else {
                mEmailInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEmailInput.setSelection(mEmailInput.getText().length());
                mClearInput.setImageResource(com.longse.theme.R.drawable.ic_password_no_see);
            }
            time++;
        }
    }

    /**
     * 选择国家
     */

    private void selectCountry(){
        // The callback is registered before the chooser opens. On selection it runs on the UI
        // thread, and a country without a domainAbbreviation shows a toast and leaves mCountryCode
        // unchanged.
        GlobalConfig.getInstance().setCountrySelectCallBack(new IoTSmart.ICountrySelectCallBack() {
            @Override
            public void onCountrySelect(IoTSmart.Country country) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (country != null && !TextUtils.isEmpty(country.domainAbbreviation)) {
                            mCountryCode = country.code;
                            mPhoneCode.setText("+" + mCountryCode);
                        } else {
                            Toast.makeText(UserChangeFirstActivity.this, com.hs.smart.a4xlib.R.string.location_password_tips,Toast.LENGTH_LONG).show();
                        }
                    }


                });

            }
        });
        ChooseCountryActivity.start(this);

    }

    private void requestUserSetting() {
        switch (mCurrentType){
            case 0:
                requestEmailCode();
                break;
            case 1:
                requestPhoneCode();
                break;
            case 8:
                requestLogoutCode();
                break;
            case 2:
                requestChangeCode();
                break;
            case 3:
                requestChangePsw();
                break;
        }
    }

    private void requestPhoneCode() {
        LogUtils.d("requestPhoneCode----" + mCountryCode);
        String phone = mEmailInput.getText().toString().trim();
        // Input is validated before the progress dialog opens, so invalid input never sends a
        // request.
        if (!UserUtil.isPhone(phone)){
            ToastUtils.showToast(this,getResources().getString(com.hs.smart.a4xlib.R.string.error_phone), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        OwnRequestControl.getInstance().getPhoneVerifyCode(phone, mCountryCode, mNetCall);
    }

    private void requestEmailCode() {
        LogUtils.d("requestEmailCode");
        String email = mEmailInput.getText().toString().trim();
        if (!UserUtil.isEmail(email)){
            ToastUtils.showToast(this,getResources().getString(com.hs.smart.a4xlib.R.string.error_email), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        OwnRequestControl.getInstance().getEmailVerifyCode(email,mNetCall);
    }

    private void requestChangeCode() {
        LogUtils.d("requestChangeCode");
        showProgressDialog();
        OwnRequestControl.getInstance().getChangeVerifyCode(mNetCall);
    }

    private void requestLogoutCode(){
        LogUtils.d("requestLogoutCode");
        showProgressDialog();
        OwnRequestControl.getInstance().getLogoutVerifyCode(mNetCall);
    }

    private void requestChangePsw() {
        String newPsw = mEmailInput.getText().toString().trim();
        // The trimmed password must be 8 to 64 characters, then pass isPassword, then pass
        // checkPsw; each check shows its own toast and stops. The password is sent as an MD5 hash
        // together with the code received through the intent.
        if (newPsw.length() < 8 || newPsw.length() > 64){
            Toast.makeText(this,getString(com.hs.smart.a4xlib.R.string.psw_short),Toast.LENGTH_SHORT).show();;
            return;
        }
        if (!UserUtil.isPassword(newPsw)){
            ToastUtils.showToast(this,getResources().getString(com.hs.smart.a4xlib.R.string.password_error), Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.checkPsw(newPsw)) {
            Toast.makeText(this, getString(com.hs.smart.a4xlib.R.string.psw_check), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        OwnRequestControl.getInstance().changePsw(mCode, MD5Util.getMD5Encoding(newPsw), mNetCall);
    }

    /**
     * Shared by all five requests. Success ignores the response body and hands off to
     * requestCallback; failure closes the dialog and shows the error.
     */
    private NetCall mNetCall = new NetCall() {
        @Override
        public void success(String response) {
            requestCallback();
        }

        @Override
        public void failed(String error) {
            dismissProgressDialog();
            ToastUtils.showToast(UserChangeFirstActivity.this,error,Toast.LENGTH_SHORT);
            LogUtils.d("NetCall --- failed --- " + error);
        }
    };

    /**
     * For types 0, 1, 2 and 8, the next screen receives the type and the trimmed input text as
     * "bindTarget", and this screen closes.
     */
    private void requestCallback() {
        switch (mCurrentType){
            case 0:
            case 1:
            case 2:
            case 8:
                dismissProgressDialog();
                Intent intent = new Intent(this, UserChangeSecondActivity.class);
                intent.putExtra("settingType", mCurrentType);
                intent.putExtra("bindTarget", mEmailInput.getText().toString().trim());
                startActivity(intent);
                finish();
                break;
            case 3:
                // Clears the third-party login token and logs out. On success it clears the app's
                // own session state and opens the login screen. On failure it only closes the
                // dialog, so the user stays on this screen.
                showProgressDialog();
                SharePreferenceManager.getInstance().setThirdLoginToken("");
                LoginBusiness.logout(new ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        dismissProgressDialog();
                        OwnRequestControl.getInstance().logOut();
                        LoginHandler.getInstance().setLogin(false);
                        Login2Activity.start(UserChangeFirstActivity.this);
                        finish();
                    }

                    @Override
                    public void onLogoutFailed(int i, String s) {
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPasswordCheckPop() {
        // Creates the popup only once. If it already exists and is showing, it is dismissed first,
        // and in both cases the type is then set.
        if (mPasswordCheckPop == null) {
            mPasswordCheckPop = (PasswordCheckPop) new PasswordCheckPop(this).createPopup();
        } else {
            if (mPasswordCheckPop.isShowing()) {
                mPasswordCheckPop.dismiss();
            }
        }
        mPasswordCheckPop.setType(936);
    }



}
