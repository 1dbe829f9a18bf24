/*
 * Runs a two-step account screen for either sign-up or password reset, tracked by the bit flags in
 * accountPasswordMode. In the first step the user enters an email or phone number. sendCode asks
 * the server for a verification code, and a successful reply opens RegisterCodeActivity for
 * result. The returned captcha adds the PASSWORD_MODE bit, and showMode turns the same input
 * fields into password and confirm-password fields. The second step checks the two passwords and
 * sends an MD5 hash of the password, with the saved account and captcha, as a registration or
 * reset request. For sign-up without a preset country it loads the country list, asks for location
 * permission and lets LocateTask fill in the country, while toChooseCountry lets the user pick one
 * through a global callback that onDestroy clears.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.page.LocateHandler;
import com.aliyun.iot.aep.sdk.page.LocateTask;
import com.aliyun.iot.aep.sdk.page.LocationUtil;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.SDKInitHelper;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.cloud.WebActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.CountryListActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.RegisterCodeActivity;
import com.aliyun.iot.ilop.herospeed.pop.PasswordCheckPop;
import com.aliyun.iot.ilop.herospeed.utils.LinkTextViewUtils;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.aliyun.iot.ilop.herospeed.utils.StringUtils;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements OnLocationListener because each LocateTask is built with this activity as its
 * listener, so the located country comes back through onSuccessLocate, onFailLocate and
 * onContinuedLocate.
 */
public class Register2Activity extends BaseActivity implements LocateHandler.OnLocationListener {

    /**
     * Extra key under which onActivityResult reads the captcha returned from the code-entry
     * screen.
     */
    public static final String CAPTCHA_CODE_KEY = "captcha_kc";
    /**
     * Intent extra holding the preset country passed by start; a null value leaves country null,
     * which makes onCreate start country detection.
     */
    private static final String COUNTRY_CODE_KEY = "kcountry_code";
    /**
     * Intent extra that startForget fills with FORGET_ACCOUNT_MODE; onCreate copies it into
     * accountPasswordMode.
     */
    private static final String FORGET_CODE_KEY = "kforget_code";

    /**
     * Request code for the code-entry screen; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int START_REGISTER_CODE_REQUEST = 0x23B;

    //注册账号模式标记
    private static final int REGISTER_ACCOUNT_MODE = 0x02;
    //忘记密码模式
    private static final int FORGET_ACCOUNT_MODE = 0x04;
    //设置/忘记密码
    private static final int PASSWORD_MODE = 0x08;

    /**
     * Holds one account flag (REGISTER_ACCOUNT_MODE or FORGET_ACCOUNT_MODE) plus PASSWORD_MODE
     * once a captcha has come back. For example 0x02 | 0x08 = 0x0A means sign-up at the
     * set-password step. Most checks test single bits with &, but setAccountCountPhoneNumber
     * compares the whole value.
     */
    private int accountPasswordMode = REGISTER_ACCOUNT_MODE;

    /**
     * Four string pieces joined into the agreement line; positions 1 and 3 hold the two agreements
     * that initView makes clickable.
     */
    private static final int[] PROTOCOL_STRING_RESOURCE = {
            R.string.register_textb,
            com.ai.addxbase.R.string.user_agreement,
            R.string.register_textc,
            R.string.private_agreement
    };

    /**
     * True while the first password field shows plain text; only deleteInputView flips it, and
     * only in password mode.
     */
    private boolean passwordShowHide = false;
    /**
     * Same flag for the confirm-password field, flipped by verifyPasswordShow.
     */
    private boolean verifyPasswordShowHide = false;
    /**
     * Selected or located country, null until one is known. Registration and phone-number sign-up
     * refuse to go on without it and open toChooseCountry instead.
     */
    private IoTSmart.Country country = null;

    /**
     * Request code that onRequestPermissionsResult matches for the location permission prompt.
     */
    private static final int ACCESS_COARSE_LOCATION1 = 1;
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Kept so that finish and onDestroy can stop location updates.
     */
    private LocateTask locateTask;
    /**
     * Set by initLoacation so that onRequestPermissionsResult can start locating with the same
     * list after the prompt is answered.
     */
    private List<IoTSmart.Country> countryList = new ArrayList<>();
    private PasswordCheckPop mPasswordCheckPop;

    /**
     * Opens sign-up with a preset country. Passing null still sets the extra, so onCreate reads a
     * null country and starts detection.
     */
    public static void start(Context context, IoTSmart.Country country) {
        Intent intent = new Intent(context, Register2Activity.class);
        intent.putExtra(COUNTRY_CODE_KEY, country);
        context.startActivity(intent);
    }

    /**
     * Opens the reset flow. The screen starts in FORGET_ACCOUNT_MODE, and no country lookup runs.
     */
    public static void startForget(Context context) {
        Intent intent = new Intent(context, Register2Activity.class);
        intent.putExtra(FORGET_CODE_KEY, FORGET_ACCOUNT_MODE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.activity_login_new);
        // Status-bar adjustments run only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addStateBarHeight(findViewById(com.fenlenia.lsapp.bitdogbro.R.id.login_status));
            setStatusBarTextColor(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(COUNTRY_CODE_KEY)) {
                country = (IoTSmart.Country) intent.getSerializableExtra(COUNTRY_CODE_KEY);
            }
            if (intent.hasExtra(FORGET_CODE_KEY)) {
                // Replaces the default REGISTER_ACCOUNT_MODE; the fallback value applies only if
                // the extra is not an int.
                accountPasswordMode = intent.getIntExtra(FORGET_CODE_KEY, FORGET_ACCOUNT_MODE);
            }
        }

        // initView must run first because later steps update the views it looks up. Its showMode
        // call runs before initPasswordCheckPop creates mPasswordCheckPop. That works only because
        // the starting mode lacks the PASSWORD_MODE bit, so the branches that call setListener are
        // skipped.
        initView();

        // Country detection runs only for sign-up with no country passed in; the reset flow never
        // shows or needs a country.
        if (country == null && accountPasswordMode == REGISTER_ACCOUNT_MODE) {
            initCurrentCountry();
        }

        initPasswordCheckPop();
    }

    /**
     * Fetches the country list from the IoTSmart SDK and handles the reply on the main thread,
     * because it leads to view updates and a permission request. A null list only shows a toast.
     */
    private void initCurrentCountry() {
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onSucess(final List<IoTSmart.Country> countryList) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (countryList != null) {
                            String message = JSON.toJSONString(countryList);
                            for (int i = 0; i <= message.length() / 600; i++) {
                                int max = 600 * (i + 1);
                                if (max <= message.length()) {

                                } else {
                                    max = message.length();

                                }
                            }

                            //成功
                            onCountryListLoaded(countryList);
                        } else {
                            Toast.makeText(Register2Activity.this, "Failed to load list data from remote", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

            }

            @Override
            public void onFail(String errorCode, int reason, String message) {

            }
        });


    }

    /**
     * Passes the loaded list on to the permission check, which then starts location.
     */
    private void onCountryListLoaded(List<IoTSmart.Country> countryList) {
        locateTask = new LocateTask(Register2Activity.this, countryList, Register2Activity.this);
        initLoacation(countryList);

    }

    /**
     * Stores the list and requests coarse and fine location. The callback warns when location
     * services are off and then starts locating. A prompt that is answered later is handled by
     * onRequestPermissionsResult with request code ACCESS_COARSE_LOCATION1.
     */
    private void initLoacation(List<IoTSmart.Country> countryList) {
        this.countryList = countryList;
        //申请地理位置权限
        MyPermissionUtils.checkAndRequestMorePermissions(this, permissions, ACCESS_COARSE_LOCATION1, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                if (!LocationUtil.isLocationEnabled(Register2Activity.this)) {
                    LocationUtil.remindStartLocateService(Register2Activity.this);
                }
                //如果获取到权限 运行开足位置
                startLocation(countryList);

            }
        });

    }

    /**
     * Asks LocationUtil for a location and starts a LocateTask over the country list, whose
     * outcome arrives through the OnLocationListener methods below. A null list skips the task.
     */
    private void startLocation(List<IoTSmart.Country> countryList) {
        LocationUtil.requestLocation(Register2Activity.this);
        if (countryList != null) {
            locateTask = new LocateTask(Register2Activity.this, countryList, Register2Activity.this);
            locateTask.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ACCESS_COARSE_LOCATION1:
                // Only the first result, the coarse-location grant, decides. An empty array, which
                // a cancelled prompt gives, starts nothing.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                // Same steps as the onHasPermission callback, using the list stored by
                // initLoacation because this callback does not carry it.
                if (!LocationUtil.isLocationEnabled(Register2Activity.this)) {
                    LocationUtil.remindStartLocateService(Register2Activity.this);
                }
                //如果获取到权限 运行开足位置
                startLocation(countryList);
                break;
        }
    }

    /**
     * The account EditText doubles as the new-password field once PASSWORD_MODE is set; the second
     * EditText only holds the password confirmation.
     */
    private AppCompatTextView titleNameTextView, countryNameTextView;
    private EditText enterAccountEditText, verifyPasswordEditText;
    /**
     * deleteInputView clears the account or toggles password visibility depending on mode.
     * verifyPasswordShow toggles the confirm field, and the two deletePassword views clear each
     * password field.
     */
    private View deleteInputView, deletePasswordTextView1, deletePasswordTextView2, verifyPasswordShow, verifyPasswordLayout;
    private TextView sendActionTextView, protocolTitleTextView;
    private View protocolClickView;
    private ImageView protocolStatusImageView;
    private TextView countryPhoneNumber;

    /**
     * Looks up the views, wires the click and text listeners, builds the clickable agreement text
     * and finally applies showMode for the current mode.
     */
    private void initView() {
        titleNameTextView = (AppCompatTextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.title_mode);
        countryNameTextView = (AppCompatTextView) findViewById(R.id.country_name);
        enterAccountEditText = (EditText) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.enter_params);
        deleteInputView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.delete_input);
        sendActionTextView = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.send_code_btn);
        protocolClickView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.protocol_action);
        protocolStatusImageView = (ImageView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.protocol_status);
        protocolTitleTextView = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.protocol_text);
        verifyPasswordLayout = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.verify_password);
        verifyPasswordEditText = (EditText) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.enter_params2);
        verifyPasswordShow = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.delete_input2);
        deletePasswordTextView1 = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.delete_input4);
        deletePasswordTextView2 = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.delete_input3);
        countryPhoneNumber = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.country_phone_number);


        // Draws the agreement box unchecked. protocolStatus starts false, so sign-up cannot
        // request a code until the user taps it.
        changeProtocolStatus();
        // Shows the passed country or the default prompt, and sets the dial-code label for the
        // still empty input.
        setCountryName(country);

        countryNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toChooseCountry();
            }
        });

        sendActionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches by mode bits. Sign-up with PASSWORD_MODE registers, and sign-up
                // without it sends a code. Reset with PASSWORD_MODE resets the password, and plain
                // reset falls to the last branch, which sends a code.
                if ((accountPasswordMode & REGISTER_ACCOUNT_MODE) > 0) {
                    //设置密码
                    if ((accountPasswordMode & PASSWORD_MODE) > 0) {
                        try {
                            // password is a field, so the value checked here is the same one that
                            // gets hashed and sent.
                            password = enterAccountEditText.getText().toString().trim();
                        } catch (Exception e) {
                            password = "";
                        }
                        if (TextUtils.isEmpty(password)) {
                            Toast.makeText(Register2Activity.this, getString(R.string.num_password), Toast.LENGTH_SHORT).show();
                            enterAccountEditText.requestFocus();
                        } else {
                            String verifyPassword = verifyPasswordEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(verifyPassword)) {
                                Toast.makeText(Register2Activity.this, getString(R.string.cf_login_password_hint), Toast.LENGTH_SHORT).show();
                                verifyPasswordEditText.requestFocus();
                            } else {
                                if (!password.equals(verifyPassword)) {
                                    Toast.makeText(Register2Activity.this, getString(R.string.cf_password_tips), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Checks run in order: empty, confirm empty, mismatch, length
                                    // 8 to 64, then StringUtils.checkPsw, and only the first
                                    // failure is shown. For example, two matching 6-character
                                    // passwords stop at the length toast.
                                    if (password.length() < 8 || password.length() > 64) {
                                        Toast.makeText(Register2Activity.this, getString(R.string.psw_short), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (!StringUtils.checkPsw(password)) {
                                            Toast.makeText(Register2Activity.this, getString(R.string.psw_check), Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (country != null) {
                                                showProgressDialog();
                                                // account comes from the send-code step and captcha
                                                // from onActivityResult. Only an MD5 hash of the
                                                // password is sent, along with the country's
                                                // domainAbbreviation.
                                                OwnRequestControl.getInstance().requestRegister(account, MD5Util.getMD5Encoding(password), captcha,
                                                        country.domainAbbreviation, registerCallback);
                                            } else {
                                                // Without a country nothing is sent; the picker
                                                // opens, and the user must tap again after choosing.
                                                toChooseCountry();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The agreement must be accepted before a sign-up code is requested.
                        if (!protocolStatus) {
                            Toast.makeText(Register2Activity.this, getString(R.string.login_textg), Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // account is stored here and reused later by the register request
                                // and by the success event.
                                account = enterAccountEditText.getText().toString().trim();
                            } catch (Exception e) {
                                account = "";
                            }
                            if (TextUtils.isEmpty(account)) {
                                Toast.makeText(Register2Activity.this, getString(R.string.login_email_hint), Toast.LENGTH_SHORT).show();
                            } else {
                                sendCode(account);
                            }
                        }
                    }
                } else if ((accountPasswordMode & PASSWORD_MODE) > 0) {
                    //忘记密码
                    try {
                        password = enterAccountEditText.getText().toString().trim();
                    } catch (Exception e) {
                        password = "";
                    }
                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(Register2Activity.this, getString(R.string.num_password), Toast.LENGTH_SHORT).show();
                    } else {
                        String verifyPassword = verifyPasswordEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(verifyPassword)) {
                            Toast.makeText(Register2Activity.this, getString(R.string.cf_login_password_hint), Toast.LENGTH_SHORT).show();
                            verifyPasswordEditText.requestFocus();
                        } else {
                            if (!password.equals(verifyPassword)) {
                                Toast.makeText(Register2Activity.this, getString(R.string.cf_password_tips), Toast.LENGTH_SHORT).show();
                            } else {
                                if (password.length() < 8 || password.length() > 64) {
                                    Toast.makeText(Register2Activity.this, getString(R.string.psw_short), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (!StringUtils.checkPsw(password)) {
                                        Toast.makeText(Register2Activity.this, getString(R.string.psw_check), Toast.LENGTH_SHORT).show();
                                    } else {
                                        showProgressDialog();
                                        // forgetSessionId was taken from the send-code reply in
                                        // callback.success; it stays null if that reply had no
                                        // session_id.
                                        OwnRequestControl.getInstance().requestResetPwd(account, MD5Util.getMD5Encoding(password), forgetSessionId, captcha, forgetCallback);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //忘记密码
                    try {
                        // Plain reset skips the agreement check that sign-up applies.
                        account = enterAccountEditText.getText().toString().trim();
                    } catch (Exception e) {
                        account = "";
                    }
                    if (TextUtils.isEmpty(account)) {
                        Toast.makeText(Register2Activity.this, getString(R.string.login_email_hint), Toast.LENGTH_SHORT).show();
                    } else {
                        sendCode(account);
                    }
                }
            }
        });

        findViewById(com.fenlenia.lsapp.bitdogbro.R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        deleteInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without PASSWORD_MODE this view is a clear button; in password mode it toggles
                // between masked and plain text.
                if ((accountPasswordMode & PASSWORD_MODE) == 0) {
                    enterAccountEditText.setText("");
                } else {
                    if (!passwordShowHide) {
                        deleteInputView.setSelected(true);
                        enterAccountEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        // Puts the cursor back at the end of the text after the display change.
                        enterAccountEditText.setSelection(enterAccountEditText.getText().length());
                    } else {
                        deleteInputView.setSelected(false);
                        enterAccountEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        enterAccountEditText.setSelection(enterAccountEditText.getText().length());
                    }
                    // Flipped after the branch, so the branch reads the state from before the tap:
                    // false (masked) switches to plain text.
                    passwordShowHide = !passwordShowHide;

                    // Icon follows the new flag: cilos while the text is visible, cilos_no while
                    // it is masked.
                    deleteInputView.setBackgroundResource(passwordShowHide ? com.longse.theme.R.drawable.cilos :
                            com.longse.theme.R.drawable.cilos_no);
                }
            }
        });
        verifyPasswordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored outside password mode, where the confirm field is hidden.
                if ((accountPasswordMode & PASSWORD_MODE) != 0) {
                    if (!verifyPasswordShowHide) {
                        verifyPasswordShow.setSelected(true);
                        verifyPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        verifyPasswordEditText.setSelection(verifyPasswordEditText.getText().length());
                    } else {
                        verifyPasswordShow.setSelected(false);
                        verifyPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        verifyPasswordEditText.setSelection(verifyPasswordEditText.getText().length());
                    }
                    verifyPasswordShowHide = !verifyPasswordShowHide;

                    verifyPasswordShow.setBackgroundResource(verifyPasswordShowHide ? com.longse.theme.R.drawable.cilos :
                            com.longse.theme.R.drawable.cilos_no);
                }
            }
        });

        enterAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty input shows the clear control (and, in password mode, the separate
                // clear button) and gives the send button its active style; empty input reverts
                // both. The button stays clickable either way, and the click handler makes its own
                // checks.
                if (s.length() > 0) {
                    deleteInputView.setVisibility(View.VISIBLE);
                    if ((accountPasswordMode & PASSWORD_MODE) > 0) {
                        deletePasswordTextView1.setVisibility(View.VISIBLE);
                    }
                    sendActionTextView.setBackgroundResource(com.longse.theme.R.drawable.register_btn_bg2);
                    sendActionTextView.setTextColor(getResColor(com.longse.theme.R.color.white));
                } else {
                    deleteInputView.setVisibility(View.GONE);
                    if ((accountPasswordMode & PASSWORD_MODE) > 0) {
                        deletePasswordTextView1.setVisibility(View.GONE);
                    }
                    sendActionTextView.setBackgroundResource(com.longse.theme.R.drawable.register_btn_bg);
                    sendActionTextView.setTextColor(getResColor(com.longse.theme.R.color.color_888DA0));
                }
                // Recomputes the dial-code label on every change, since it depends on what has
                // been typed so far.
                setAccountCountPhoneNumber(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verifyPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm field's visibility toggle and clear button appear only while it has
                // text.
                if (s.length() > 0) {
                    verifyPasswordShow.setVisibility(View.VISIBLE);
                    deletePasswordTextView2.setVisibility(View.VISIBLE);
                } else {
                    deletePasswordTextView2.setVisibility(View.GONE);
                    verifyPasswordShow.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        deletePasswordTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterAccountEditText.setText("");
                enterAccountEditText.requestFocus();
            }
        });

        deletePasswordTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyPasswordEditText.setText("");
                verifyPasswordEditText.requestFocus();
            }
        });

        changeProtocolStatus();
        protocolClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row and the checkbox image both toggle the same flag, then redraw the image.
                protocolStatus = !protocolStatus;
                changeProtocolStatus();
            }
        });
        protocolStatusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                protocolStatus = !protocolStatus;
                changeProtocolStatus();
            }
        });

        // Keys 1 and 3 are the positions of user_agreement and private_agreement in
        // PROTOCOL_STRING_RESOURCE, so only those two pieces open a page.
        Map<Integer, ClickableSpan> clickSpanCallBack = new HashMap<>();
        clickSpanCallBack.put(1, UERR_AGREEMENT_CLICK);
        clickSpanCallBack.put(3, PRIVATE_AGREEMENT_CLICK);
        LinkTextViewUtils.linkText(protocolTitleTextView, PROTOCOL_STRING_RESOURCE, clickSpanCallBack);
        // Applied last, so the mode-specific hints, input types and visibility override the layout
        // defaults.
        showMode();
    }

    /**
     * Shows the "+code" prefix only in plain sign-up mode and only while the input could still be
     * a phone number. The mode is compared with ==, so any PASSWORD_MODE bit hides it.
     */
    private void setAccountCountPhoneNumber(String string) {
        if (accountPasswordMode == REGISTER_ACCOUNT_MODE) {
            // Hidden when the input is non-empty, either has 3 or more characters or contains a
            // non-digit, and does not match Patterns.PHONE. For example "ab" hides it, "12" keeps
            // it (short and all digits), an email address hides it and an empty field keeps it.
            if (!TextUtils.isEmpty(string) && ((string.length() >= 3) || !Pattern.compile("[0-9]*").matcher(string).matches()) && !Patterns.PHONE.matcher(string).matches()) {
                countryPhoneNumber.setVisibility(View.GONE);
            } else {
                countryPhoneNumber.setVisibility(View.VISIBLE);
                if (country != null) {
                    countryPhoneNumber.setText("+" + country.code);
                } else {
                    // With no country yet, a placeholder text stands in for the dial code.
                    countryPhoneNumber.setText(R.string.unKnown_coutry_phone_number);
                }
            }
        } else {
            countryPhoneNumber.setVisibility(View.GONE);
        }
    }

    /**
     * The name is wrapped in an HTML <u> tag so it shows underlined. The prefix is then refreshed,
     * because it shows this country's code.
     */
    private void setCountryName(IoTSmart.Country country) {
        if (country != null) {
            countryNameTextView.setText(HtmlCompat.fromHtml("<u>" + country.areaName + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            String actionText = getString(R.string.register_location_default);
            countryNameTextView.setText(HtmlCompat.fromHtml("<u>" + actionText + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        setAccountCountPhoneNumber(enterAccountEditText.getText().toString().trim());
    }

    /**
     * Strips spaces from typed or pasted text and caps the field at 64 characters. Returning null
     * keeps the input unchanged, while returning the trimmed string replaces it, so pasting "ab
     * cd" inserts "abcd". setFilters replaces any filters already on the field.
     */
    private static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                if (input.contains(" ")) {
                    return input.replace(" ", "");
                }
                return null;
            }
        };

        // The 64-character cap matches the upper bound of the length check in the send button
        // handler.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(64)});
    }

    /**
     * Context.getColor exists from API 23; older versions fall back to the Resources call.
     */
    private int getResColor(int resColorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(resColorId);
        } else {
            return getResources().getColor(resColorId);
        }
    }

    /**
     * Reconfigures the shared views for the current mode. It is called from initView and again
     * from onActivityResult once PASSWORD_MODE is added.
     */
    private void showMode() {
        if ((accountPasswordMode & REGISTER_ACCOUNT_MODE) > 0) {
            //注册
            titleNameTextView.setText(R.string.register_texta);
            // Password step: the field that held the account is emptied and turned into a masked
            // password field, because it now takes the new password.
            if ((accountPasswordMode & PASSWORD_MODE) > 0) {
                //设置密码
                enterAccountEditText.setText("");
                enterAccountEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                deleteInputView.setSelected(false);
                enterAccountEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                enterAccountEditText.setSelection(enterAccountEditText.getText().length());

                sendActionTextView.setText(R.string.bind_complete);
                countryNameTextView.setVisibility(View.GONE);
                protocolClickView.setVisibility(View.GONE);
                enterAccountEditText.setHint(R.string.num_password);
                // The password-check popup moves to this field; initPasswordCheckPop first
                // attached it to the confirm field.
                mPasswordCheckPop.setListener(enterAccountEditText);

                setEditTextInhibitInputSpace(enterAccountEditText);

                deleteInputView.setBackgroundResource(passwordShowHide ? com.longse.theme.R.drawable.cilos :
                        com.longse.theme.R.drawable.cilos_no);

                verifyPasswordLayout.setVisibility(View.VISIBLE);
                setEditTextInhibitInputSpace(verifyPasswordEditText);
                verifyPasswordShow.setBackgroundResource(verifyPasswordShowHide ? com.longse.theme.R.drawable.cilos :
                        com.longse.theme.R.drawable.cilos_no);
            } else {
                verifyPasswordLayout.setVisibility(View.GONE);
                countryNameTextView.setVisibility(View.VISIBLE);
                protocolClickView.setVisibility(View.VISIBLE);
                enterAccountEditText.setHint(R.string.login_email_hint);
                // The first step uses the email input type, although sendCode also accepts phone
                // numbers.
                enterAccountEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                sendActionTextView.setText(R.string.send_code);
                deleteInputView.setBackgroundResource(com.longse.theme.R.drawable.device_wifi_close);
                // Hidden until text is typed; the account TextWatcher shows it again.
                deleteInputView.setVisibility(View.GONE);
            }
        } else if ((accountPasswordMode & FORGET_ACCOUNT_MODE) > 0) {
            //忘记密码
            titleNameTextView.setText(R.string.forgetpassword_title);
            // The reset flow never shows the country or the agreement, and sendCode's reset
            // branches do not use a country.
            countryNameTextView.setVisibility(View.GONE);
            protocolClickView.setVisibility(View.GONE);
            if ((accountPasswordMode & PASSWORD_MODE) > 0) {
                //设置密码
                enterAccountEditText.setText("");
                enterAccountEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                deleteInputView.setSelected(false);
                enterAccountEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                enterAccountEditText.setSelection(enterAccountEditText.getText().length());

                sendActionTextView.setText(R.string.bind_complete);
                enterAccountEditText.setHint(com.fenlenia.lsapp.bitdogbro.R.string.account_input_password);
                mPasswordCheckPop.setListener(enterAccountEditText);
                setEditTextInhibitInputSpace(enterAccountEditText);

                deleteInputView.setBackgroundResource((passwordShowHide) ? com.longse.theme.R.drawable.cilos :
                        com.longse.theme.R.drawable.cilos_no);

                verifyPasswordLayout.setVisibility(View.VISIBLE);
                setEditTextInhibitInputSpace(verifyPasswordEditText);
                verifyPasswordShow.setBackgroundResource(verifyPasswordShowHide ? com.longse.theme.R.drawable.cilos :
                        com.longse.theme.R.drawable.cilos_no);
            } else {
                verifyPasswordLayout.setVisibility(View.GONE);
                enterAccountEditText.setHint(R.string.login_email_hint);
                enterAccountEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                sendActionTextView.setText(R.string.send_code);
                deleteInputView.setBackgroundResource(com.longse.theme.R.drawable.device_wifi_close);
                deleteInputView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Agreement checkbox state. It starts false and is read only in sign-up's send-code step.
     */
    private boolean protocolStatus;

    /**
     * Redraws the checkbox: order_choosed when accepted, order_unchoosed otherwise.
     */
    private void changeProtocolStatus() {
        protocolStatusImageView.setImageResource(protocolStatus ? com.longse.theme.R.mipmap.order_choosed :
                com.longse.theme.R.drawable.order_unchoosed);
    }

    /**
     * Span for the user-agreement piece; it opens the service text page.
     */
    private ClickableSpan UERR_AGREEMENT_CLICK = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startServiceText(Register2Activity.this);
        }
    };

    /**
     * Span for the private-agreement piece; it opens the private text page.
     */
    private ClickableSpan PRIVATE_AGREEMENT_CLICK = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startPrivateText(Register2Activity.this);
        }
    };

    /**
     * Registers a global selection callback before opening the picker. The callback stores the
     * pick, refreshes the label and prefix, and closes CountryListActivity via destoryActivity. It
     * holds a reference to this activity, which is why onDestroy sets it back to null.
     */
    private void toChooseCountry() {
        GlobalConfig.getInstance().setCountrySelectCallBack(new IoTSmart.ICountrySelectCallBack() {
            @Override
            public void onCountrySelect(IoTSmart.Country select) {
                country = select;
                setCountryName(country);
                HSApplication.getInstance().destoryActivity(CountryListActivity.class);
            }
        });
        ChooseCountryActivity.start(this);
    }

    /**
     * Email is tested first, so input that matches both patterns counts as an email. Emails get a
     * register or forgot code according to the mode. Phone sign-up also sends country.code and
     * needs a country, while phone reset sends no country. Input that matches neither shows a
     * format toast and sends nothing.
     */
    private void sendCode(String account) {
        boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(account).matches();
        boolean isPhoneNumber = Patterns.PHONE.matcher(account).matches();
        if (!(isEmail || isPhoneNumber)) {
            //不是邮箱也不是手机号
            Toast.makeText(this, R.string.login_texte, Toast.LENGTH_LONG).show();
        } else {
            //邮箱
            if (isEmail) {
                showProgressDialog();
                if ((accountPasswordMode & REGISTER_ACCOUNT_MODE) > 0) {
                    OwnRequestControl.getInstance().sendRegisterCode(account, callback);
                } else {
                    OwnRequestControl.getInstance().sendForgetCode(account, callback);
                }
            } else {
                //手机号
                if ((accountPasswordMode & REGISTER_ACCOUNT_MODE) > 0) {
                    if (country != null) {
                        showProgressDialog();
                        OwnRequestControl.getInstance().sendRegisterCode(account, country.code, callback);
                    } else {
                        Toast.makeText(this, R.string.location_password_tips, Toast.LENGTH_LONG).show();
                        toChooseCountry();
                    }
                } else {
                    showProgressDialog();
                    OwnRequestControl.getInstance().sendForgetPhoneNumberCode(account, callback);
                }
            }
        }
    }

    /**
     * Shared reply handler for every send-code request in both flows.
     */
    private NetCall callback = new NetCall() {
        @Override
        public void success(String data) {
            dismissProgressDialog();
            // Only the reset flow needs session_id. A reply that is not JSON or lacks the key
            // leaves forgetSessionId as it was.
            if ((accountPasswordMode & FORGET_ACCOUNT_MODE) > 0) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.has("session_id")) {
                        forgetSessionId = object.optString("session_id");
                    }
                } catch (Exception e) {

                }
            }
            // Opens the code-entry screen for result. Its captcha arrives in onActivityResult and
            // moves this screen to the password step.
            Intent intent = new Intent(Register2Activity.this, RegisterCodeActivity.class);
            startActivityForResult(intent, START_REGISTER_CODE_REQUEST);
        }

        @Override
        public void failed(final String errorMsg) {
            dismissProgressDialog();
            // The toast is posted to the UI thread, and an empty message falls back to the generic
            // network error text.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(Register2Activity.this, com.ai.addxbase.R.string.network_error,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Register2Activity.this, errorMsg,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };

    private String account;

    private String captcha;
    /**
     * Reply handler for the registration request. Success shows a toast, closes the screen and
     * announces the account; failure shows the server message or the network error text.
     */
    private NetCall registerCallback = new NetCall() {
        @Override
        public void success(String data) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Register2Activity.this, R.string.reset_register_success,
                            Toast.LENGTH_LONG).show();
                    finish();
                    // Posts a REGISTER_ACCOUNT success event carrying the account through EventBus
                    // after finish has been called.
                    EventBus.getDefault().post(EventResult.getResult("REGISTER_ACCOUNT",
                            EventResult.RESULT_SUCCESS, account));
                }
            });
        }

        @Override
        public void failed(final String errorMsg) {
            dismissProgressDialog();
            if (TextUtils.isEmpty(errorMsg)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Register2Activity.this, com.ai.addxbase.R.string.network_error,
                                Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Register2Activity.this, errorMsg,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };

    private String password;

    private String forgetSessionId;
    /**
     * Reply handler for the password reset request. Success shows a toast and closes the screen;
     * failure shows the server message or the network error text.
     */
    private NetCall forgetCallback = new NetCall() {
        @Override
        public void success(String data) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Register2Activity.this, com.ai.addxbase.R.string.reset_password_success,
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }

        @Override
        public void failed(final String errorMsg) {
            dismissProgressDialog();
            if (TextUtils.isEmpty(errorMsg)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Register2Activity.this, com.ai.addxbase.R.string.network_error,
                                Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Register2Activity.this, errorMsg,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the code screen with a non-empty captcha moves forward. Otherwise
        // the mode stays on the send-code step, and the user can request a code again.
        if (requestCode == START_REGISTER_CODE_REQUEST && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra(CAPTCHA_CODE_KEY)) {
                captcha = data.getStringExtra(CAPTCHA_CODE_KEY);
                if (!TextUtils.isEmpty(captcha)) {
                    // Adds the bit without clearing the account flag, so 0x04 becomes 0x0C, then
                    // redraws the views for the password step.
                    accountPasswordMode |= PASSWORD_MODE;
                    showMode();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the global country callback so a later selection cannot reach this destroyed
        // activity.
        GlobalConfig.getInstance().setCountrySelectCallBack(null);
        // stopLocation may already have run from finish, and any exception is only printed.
        try {
            if (locateTask != null)
                locateTask.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //密码检测
    private void initPasswordCheckPop() {
        if (mPasswordCheckPop == null) {
            // The popup is created here, after initView. It starts on the confirm field, and
            // showMode later attaches it to the first password field.
            mPasswordCheckPop = (PasswordCheckPop) new PasswordCheckPop(this).createPopup();
        } else {
            if (mPasswordCheckPop.isShowing())
                mPasswordCheckPop.dismiss();
        }
        mPasswordCheckPop.setType(936);
        mPasswordCheckPop.setListener(verifyPasswordEditText);
    }

    @Override
    public void onContinuedLocate(String countryCode) {
        LogUtils.d("onContinuedLocate: " + countryCode);
    }

    @Override
    public void onFailLocate() {
        LogUtils.e("onFailLocate: ");
    }

    @Override
    public void onSuccessLocate(IoTSmart.Country newCountry) {
        LogUtils.d("onSuccessLocate: ");
        // A detected country never overrides one that was passed in or picked by the user.
        // setCountry hands the new country to the SDK, and its callback reinitialises the SDK.
        if (country == null) {
            //定位获取到国家后 需要切换国家
            IoTSmart.setCountry(newCountry, result -> SDKInitHelper.init(HSApplication.getInstance()));
            // The label is filled from what IoTSmart.getCountry() returns, not directly from
            // newCountry.
            country = IoTSmart.getCountry();
            setCountryName(country);
        }
    }

    /**
     * Stops location as soon as the screen finishes, before onDestroy runs.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            if (locateTask != null)
                locateTask.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
