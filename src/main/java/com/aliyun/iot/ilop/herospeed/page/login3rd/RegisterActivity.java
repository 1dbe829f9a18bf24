/*
 * Collects an email address and a password entered twice, checks them, and asks the account
 * service to send an email verification code before moving on to RegisterCodeActivity. On start
 * the screen loads the service's country list and then starts a LocateTask. Its onSuccessLocate
 * callback fills in the region when none is set yet. The toolbar's right text shows the current
 * region and opens CountryListActivity, and onResume refreshes that label after a pick. Pressing
 * register runs sendRegisterCode, which checks the inputs in order and then launches the
 * background SendEmailTask. On success that task passes the email and password on; on code 26053
 * it opens a web check page instead.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.model.CheckCodeResult;
import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.ui.RequestCode;
import com.alibaba.sdk.android.openaccount.ui.model.SendEmailResult;
import com.alibaba.sdk.android.openaccount.ui.task.TaskWithToastMessage;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginDoubleCheckWebActivity;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.page.LocateHandler;
import com.aliyun.iot.aep.sdk.page.LocateTask;
import com.aliyun.iot.aep.sdk.page.LocationUtil;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.SDKInitHelper;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.widget.customToolBar.CustomToolBar;
import com.aliyun.iot.link.ui.component.LoadingCompact;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements LocateHandler.OnLocationListener, View.OnClickListener {
    /**
     * Request code passed with the location permission prompt in initLoacation.
     */
    private static final int ACCESS_COARSE_LOCATION1 = 1;

    private LocateTask locateTask;
    private EditText mRegisterAccountET;
    private EditText mRegisterPasswordET;
    private ImageView mRegisterAccountClearBtn;
    private ImageView mPasswordClearBtn;
    private ImageView mPasswordShowBtn;
    private EditText mCfRegisterPasswordET;
    private ImageView mCfPasswordClearBtn;
    private ImageView mCfPasswordShowBtn;
    private CustomToolBar mToolbar;
    private TextView mLoginTx;
    private FrameLayout registerBtn;

    /**
     * True while the password field shows plain text; flipped by passwordShowAction and mirrored
     * in the eye button's selected state.
     */
    private boolean pwVisibility = false;
    /**
     * Same flag for the confirmation field, flipped by cfpasswordShowAction.
     */
    private boolean cfpwVisibility = false;

    /**
     * Passed as the "intentName" extra to RegisterCodeActivity.
     */
    private String intentName = "RegisterActivity";
    /**
     * Snapshots of the three fields taken by sendRegisterCode; SendEmailTask reads email for its
     * request, and the success path forwards email and password.
     */
    private String email;
    private String password;
    private String cfpassword;

    /**
     * Email address echoed by the service on a successful send.
     */
    protected String emailUrl;
    /**
     * Token taken from a code 26053 failure response; reset to an empty string on success.
     */
    protected String smsCheckTrustToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        registerBtn = (FrameLayout) findViewById(R.id.register_btn);
        mToolbar = (CustomToolBar) findViewById(R.id.registerToolBar);
        mLoginTx = (TextView) findViewById(R.id.login_tx);

        mRegisterAccountET = (EditText) findViewById(R.id.register_account);
        mRegisterPasswordET = (EditText) findViewById(R.id.register_password);
        mRegisterAccountClearBtn = (ImageView) findViewById(R.id.register_accountClear_btn);
        mPasswordClearBtn = (ImageView) findViewById(R.id.register_passwordClear_btn);
        mPasswordShowBtn = (ImageView) findViewById(R.id.register_passwordShow_btn);
        mCfRegisterPasswordET = (EditText) findViewById(R.id.cf_register_password);
        mCfPasswordClearBtn = (ImageView) findViewById(R.id.cf_register_passwordClear_btn);
        mCfPasswordShowBtn = (ImageView) findViewById(R.id.cf_register_passwordShow_btn);

        // Gives both password fields the default typeface so they match the rest of the form.
        mRegisterPasswordET.setTypeface(Typeface.DEFAULT);
        mCfRegisterPasswordET.setTypeface(Typeface.DEFAULT);

        registerBtn.setOnClickListener(this);
        mLoginTx.setOnClickListener(this);
        mRegisterAccountClearBtn.setOnClickListener(this);
        mPasswordClearBtn.setOnClickListener(this);
        mCfPasswordClearBtn.setOnClickListener(this);
        mPasswordShowBtn.setOnClickListener(this);
        mCfPasswordShowBtn.setOnClickListener(this);

        // Keeps single typed spaces out of the account field; see setEditTextInhibitInputSpace.
        setEditTextInhibitInputSpace(mRegisterAccountET);

        // Toolbar text, colour and both toolbar listeners are set only on API 21 and up; below
        // that, taps on the toolbar's back and region areas get no handler here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setLeftBackText(getString(com.hs.smart.a4xlib.R.string.register_btn));
            mToolbar.setLeftBackTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
            mToolbar.setLeftBackTextSize(getResources().getDimensionPixelOffset(com.longse.theme.R.dimen.font_size_10));
            mToolbar.setBgColor(com.longse.theme.R.color.white);
            mToolbar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterActivity.this.finish();
                }
            });
            mToolbar.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCountryList();
                }
            });
        }

        // Each of the three watchers shows its field's clear button while the field holds text and
        // hides it when the field is empty.
        mRegisterAccountET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mRegisterAccountET.getText().length() > 0) {
                    mRegisterAccountClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mRegisterAccountClearBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        mRegisterPasswordET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mRegisterPasswordET.getText().length() > 0) {
                    mPasswordClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mPasswordClearBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        mCfRegisterPasswordET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mCfRegisterPasswordET.getText().length() > 0) {
                    mCfPasswordClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mCfPasswordClearBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // The loading overlay stays up until the country list call returns, and both callbacks
        // dismiss it. A null list on success is treated as a load failure with a fixed message,
        // and no location lookup starts.
        LoadingCompact.showLoading(this);
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onSucess(List<IoTSmart.Country> countries) {
                if (countries != null) {
                    String jsonInfo = JSON.toJSONString(countries);
                    int len = jsonInfo.length() / 600;
                    for (int i = 0; i <= len; i++) {
                    }
                    // Locating starts only once the countries are known, since LocateTask is built
                    // with this list.
                    onCountryListLoaded(countries);
                    LoadingCompact.dismissLoading(RegisterActivity.this);
                } else {
                    LoadingCompact.dismissLoading(RegisterActivity.this);
                    Toast.makeText(RegisterActivity.this, "Failed to load list data from remote", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String requestId, int errorCode, String message) {
                LoadingCompact.dismissLoading(RegisterActivity.this);
                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Shows the placeholder region at once; onSuccessLocate or onResume replace it later.
        initLocateDefault();
    }

    private void initLocateDefault() {
        mToolbar.setRightText(getResources().getString(com.hs.smart.a4xlib.R.string.register_location_default));
        Drawable drawableRight = ContextCompat.getDrawable(this, com.longse.theme.R.drawable.hs_select_location);
        // setCompoundDrawables draws nothing without bounds, so a fixed 32x32 pixel box is set;
        // the icon goes in the start (left) slot.
        drawableRight.setBounds(0, 0, 32, 32);
        mToolbar.getTextRight().setCompoundDrawables(drawableRight, null, null, null);
    }

    private void initLoacation(List<IoTSmart.Country> countries) {
        // Asks for both location permissions when coarse location is not granted. The request
        // returns at once, so locating starts below whether or not the user has answered the
        // prompt.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    ACCESS_COARSE_LOCATION1);
        }
        // If device location services are off, the user is reminded to turn them on, and locating
        // is still attempted.
        if (!LocationUtil.isLocationEnabled(this)) {
            LocationUtil.remindStartLocateService(this);
        }
        startLocation(countries);
    }

    private void startLocation(List<IoTSmart.Country> countries) {
        LocationUtil.requestLocation(this);
        // Replaces the task made by onCountryListLoaded with a new one and starts it; with a null
        // list only LocationUtil.requestLocation runs.
        if (countries != null) {
            locateTask = new LocateTask(this, countries, this);
            locateTask.startLocation();
        }
    }

    private void onCountryListLoaded(List<IoTSmart.Country> countries) {
        locateTask = new LocateTask(this, countries, this);
        initLoacation(countries);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the region label from the country held by IoTSmart each time the screen
        // returns, for example after a pick in CountryListActivity.
        if (IoTSmart.getCountry() != null) {
            mToolbar.setRightText(IoTSmart.getCountry().areaName);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the register button, the login link (which only closes this screen),
        // the three clear buttons and the two show-password toggles.
        switch (v.getId()) {
            case R.id.register_btn:

                sendRegisterCode();

                break;

            case R.id.login_tx:
                finish();
                break;
            case R.id.register_accountClear_btn:
                mRegisterAccountET.setText("");
                break;
            case R.id.register_passwordClear_btn:
                mRegisterPasswordET.setText("");
                break;
            case R.id.cf_register_passwordClear_btn:
                mCfRegisterPasswordET.setText("");
                break;
            case R.id.register_passwordShow_btn:
                passwordShowAction();
                break;
            case R.id.cf_register_passwordShow_btn:
                cfpasswordShowAction();
                break;
        }

    }

    /**
     * A failed lookup leaves the placeholder or the previously chosen region as it is.
     */
    @Override
    public void onFailLocate() {

    }

    private void gotoCountryList() {
        Intent intent = new Intent(this, CountryListActivity.class);
        startActivity(intent);
    }

    /**
     * Reads all three fields, then stops at the first failed check with a toast, in this order:
     * empty email, empty password, password pattern (ispsd), confirmation mismatch, no region
     * chosen. The email is only checked for being non-empty. Passing every check starts
     * SendEmailTask.
     */
    private void sendRegisterCode() {

        email = mRegisterAccountET.getText().toString();
        password = mRegisterPasswordET.getText().toString();
        cfpassword = mCfRegisterPasswordET.getText().toString();

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(RegisterActivity.this, this.getString(com.hs.smart.a4xlib.R.string.login_email_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(RegisterActivity.this, this.getString(com.hs.smart.a4xlib.R.string.login_password_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ispsd(password)) {
            Toast.makeText(RegisterActivity.this, this.getString(com.hs.smart.a4xlib.R.string.re_password_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(cfpassword)) {
            Toast.makeText(RegisterActivity.this, this.getString(com.hs.smart.a4xlib.R.string.cf_password_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if (IoTSmart.getCountry() == null) {
            Toast.makeText(RegisterActivity.this, RegisterActivity.this.getString(com.hs.smart.a4xlib.R.string.location_password_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        // On this first attempt all three values are null, so asyncExecute leaves them out of the
        // request.
        String csessionid = null;
        String nctoken = null;
        String sig = null;
        checkEmail(csessionid, nctoken, sig);
    }

    /**
     * Matches the whole string against two alternatives: start with a letter and end with a digit,
     * or contain a digit that is later followed by a letter and end with a letter. For example
     * "abc123" passes the first, "1abc" and "a1b" pass the second, while "abcdef" and "123456"
     * fail both. No length limit is applied.
     */
    public static boolean ispsd(String psd) {
        Pattern p = Pattern.compile("^[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]");
        return p.matcher(psd).matches();
    }

    protected void checkEmail(String csessionid, String nctoken, String sig) {
        new SendEmailTask(this, csessionid, nctoken, sig).execute();
    }

    /**
     * Background request that asks the account service to email an activation code; the Result it
     * builds goes to doSuccessAfterToast or doFailAfterToast.
     */
    class SendEmailTask extends TaskWithToastMessage<SendEmailResult> {

        /**
         * Optional verification values; each one is sent only when non-empty.
         */
        private String mCSessionId;
        private String mNocToken;
        private String mSig;

        public SendEmailTask(Activity activity, String csessionid, String nctoken, String sig) {
            super(activity);
            this.mCSessionId = csessionid;
            this.mNocToken = nctoken;
            this.mSig = sig;
        }

        @Override
        protected SendEmailResult parseData(JSONObject jsonData) {
            SendEmailResult result = new SendEmailResult();
            result.email = jsonData.optString("email");
            result.smsCheckTrustToken = jsonData.optString("smsCheckTrustToken");
            JSONObject checkCodeResultJSON = jsonData.optJSONObject("checkCodeResult");
            if (checkCodeResultJSON != null) {
                result.checkCodeResult = new CheckCodeResult();
                result.checkCodeResult.clientVerifyData = checkCodeResultJSON.optString("clientVerifyData");
                result.checkCodeResult.checkCodeId = checkCodeResultJSON.optString("checkCodeId");
                result.checkCodeResult.checkCodeUrl = checkCodeResultJSON.optString("checkCodeUrl");
            }

            return result;
        }

        @Override
        protected void doSuccessAfterToast(Result<SendEmailResult> result) {
            // emailUrl is set only when data came back. The next screen gets the email and
            // password, and this one finishes so that going back does not return to the filled
            // form.
            if (result.data != null) {
                emailUrl = result.data.email;
            }
            smsCheckTrustToken = "";

            Intent intent = new Intent(RegisterActivity.this, RegisterCodeActivity.class);
            intent.putExtra("intentName", intentName);
            intent.putExtra("email", email);
            intent.putExtra("password", password);
            startActivity(intent);
            finish();
        }

        @Override
        protected void doFailAfterToast(Result<SendEmailResult> result) {
            // Code 26053 is handled without a toast (see toastMessageRequired). The trust token is
            // kept, and when a checkCodeResult came back, its clientVerifyData URL with an added
            // callback parameter is opened in LoginDoubleCheckWebActivity for a result. Other
            // failures show the server message with its code, or a generic system error when there
            // is no message.
            if (result.code == 26053) {

                smsCheckTrustToken = result.data.smsCheckTrustToken;
                if (result.data.checkCodeResult != null) {
                    Uri.Builder uriBuilder = Uri.parse(result.data.checkCodeResult.clientVerifyData).buildUpon();
                    uriBuilder.appendQueryParameter("callback", "https://www.alipay.com/webviewbridge");
                    Intent intent = new Intent(RegisterActivity.this, LoginDoubleCheckWebActivity.class);
                    intent.putExtra("url", uriBuilder.toString());
                    intent.putExtra("title", result.message);
                    intent.putExtra("callback", "https://www.alipay.com/webviewbridge");
                    startActivityForResult(intent, RequestCode.NO_CAPTCHA_REQUEST_CODE);
                }
            } else if (result != null && !TextUtils.isEmpty(result.message)) {
                ToastUtils.toast(RegisterActivity.this, result.message, result.code);
            } else {
                ToastUtils.toastSystemError(RegisterActivity.this);
            }
        }

        @Override
        protected boolean toastMessageRequired(Result<SendEmailResult> result) {
            return result.code != 26053;
        }

        @Override
        protected Result<SendEmailResult> asyncExecute(Void... voids) {
            Map<String, Object> requestData = new HashMap<String, Object>();

            requestData.put("email", email);
            requestData.put("actionType", "sdk_email_activation");

            if (!TextUtils.isEmpty(mSig)) {
                requestData.put("sig", mSig);
            }
            if (!TextUtils.isEmpty(mCSessionId)) {
                requestData.put("csessionid", mCSessionId);
            }

            if (!TextUtils.isEmpty(mNocToken)) {
                requestData.put("nctoken", mNocToken);
            }

            return parseJsonResult(RpcUtils.invokeWithRiskControlInfo("sendEmailTokenRequest", requestData, "emailsendtoken"));
        }
    }

    @Override
    public void onContinuedLocate(String shortEnName) {
        // Progress callback that is only logged.
        LogUtils.d("locate is " + shortEnName);
    }

    @Override
    public void onSuccessLocate(IoTSmart.Country l_countries) {
        // Acts only while the toolbar exists. The located country is stored in IoTSmart only when
        // none is set, so a region already chosen is not replaced; storing it re-initialises the
        // SDK through SDKInitHelper in the callback. The label shows the located country either
        // way.
        if (mToolbar != null) {
            if (IoTSmart.getCountry() == null) {
                IoTSmart.setCountry(l_countries, (s) -> SDKInitHelper.init(HSApplication.getInstance()));
            }

            mToolbar.setRightText(l_countries.areaName);
            Drawable drawableRight = ContextCompat.getDrawable(this, com.longse.theme.R.drawable.hs_select_location);
            drawableRight.setBounds(0, 0, 32, 32);
            mToolbar.getTextRight().setCompoundDrawables(drawableRight, null, null, null);
        }

    }

    /**
     * Toggles the password field between plain and masked text and keeps the eye button's selected
     * state in step. It then puts the cursor back at the end of the text.
     */
    private void passwordShowAction() {
        if (!pwVisibility) {
            mPasswordShowBtn.setSelected(true);
            pwVisibility = true;
            mRegisterPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mRegisterPasswordET.setSelection(mRegisterPasswordET.getText().length());
        } else {
            mPasswordShowBtn.setSelected(false);
            pwVisibility = false;
            mRegisterPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mRegisterPasswordET.setSelection(mRegisterPasswordET.getText().length());
        }
    }

    /**
     * Same toggle for the confirmation field, driven by cfpwVisibility.
     */
    private void cfpasswordShowAction() {
        if (!cfpwVisibility) {
            mCfPasswordShowBtn.setSelected(true);
            cfpwVisibility = true;
            mCfRegisterPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mCfRegisterPasswordET.setSelection(mCfRegisterPasswordET.getText().length());
        } else {
            mCfPasswordShowBtn.setSelected(false);
            cfpwVisibility = false;
            mCfRegisterPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mCfRegisterPasswordET.setSelection(mCfRegisterPasswordET.getText().length());
        }
    }

    /**
     * The filter drops an insertion only when it is exactly one space, by returning an empty
     * replacement; returning null keeps the input as typed. A pasted "a b" is therefore kept
     * whole.
     */
    private static void setEditTextInhibitInputSpace(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                if (" ".equals(src.toString())) {
                    return "";
                }
                return null;
            }
        }});
    }
}
