/*
 * Drives the account login screen: password login, a third-party login whose type depends on the
 * app region, registration, password reset and a dropdown of saved accounts. A typed login goes
 * loginAction, then requestLogin, then handleLoginResult. Third-party logins arrive as bus events
 * that call thirdLogin and then the same handleLoginResult. From there the flow may first ask for
 * a country (toChooseCountryLogin), then runs aliLogin, and then addXLogin, which opens
 * MainActivity. The saved-account lists, passwordSource, acVisibility and the single PopupWindow
 * are shared between the text watchers, the dropdown and the click handlers, so their updates
 * depend on each other's order.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.PopupWindowCompat;

import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.LongSeLoginResult;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.control.ThirdPartyLoginBusiness;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.cloud.WebActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.CountryListActivity;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;
import com.aliyun.iot.ilop.herospeed.utils.LinkTextViewUtils;
import com.aliyun.iot.ilop.herospeed.utils.LogUpload;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.aliyun.iot.ilop.herospeed.utils.ScreenTools;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.fenlenia.lsapp.bitdogbro.push.AddxPushReceiver;
import com.fenlenia.lsapp.bitdogbro.push.PushConfig;
import com.fenlenia.lsplat.basepush.utils.CommonDataManager;
import com.fenlenia.lsplat.basepush.utils.MainHandler;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.interfaces.AddxInitStatusCallback;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxInitStatusCallbackManager;
import com.hs.smart.iotplayers.bean.OperateLogBean;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.iotplayers.db.OperateDBTable;
import com.hs.smart.iotplayers.utils.StringCacheUtil;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.pop.ProcessDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Login2Activity extends BaseActivity implements View.OnClickListener {
    private static final boolean HISTORY_DATA = false;
    private static final boolean USER_INPUT = true;
    public static final String REGISTER_ACCOUNT = "REGISTER_ACCOUNT";
    private static final int WECHAT = 1;
    private static final int GOOGLE = 2;
    /**
     * Request code passed to ChooseCountryActivity.startLogin by both country-selection flows,
     * toChooseCountry and toChooseCountryLogin.
     */
    private static final int REQUEST_CHOOSE_COUNTRY = 740;

    /**
     * Plain launcher with no extras, so the "clear" extra read in loadHistoryAccount defaults to
     * -1 and saved accounts are kept.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, Login2Activity.class);
        context.startActivity(intent);
    }

    private TextView mUserAgreementTx;
    private TextView mPrivateAgreementTx;
    private EditText mAccountET;
    private EditText mPasswordET;
    private TextView mRegisterTx;                  // 注册按钮
    private TextView mPasswordForgetTx;            // 忘记密码
    private FrameLayout gmailFram;

    private TextView loginActionTextView;

    private ImageView mAccountShowBtn;
    private ImageView mAccountClearBtn;
    private ImageView mPasswordClearBtn;
    private ImageView mPasswordShowBtn;
    private ImageView agreeIcon;                   // 同意协议
    private ImageView rememberIcon;
    private ImageView btn_gmail;
    private LinearLayout agreeClick;
    private FrameLayout mLoginBtn;
    private FrameLayout mLayout;
    private FrameLayout wechatFram;

    private PopupWindow mPopupWindow;
    /**
     * Every saved account as loaded from AccountDBTable. The display list below is the subset the
     * dropdown adapter actually renders, refilled by checkAccount (filtered) or accountShowAction
     * (all).
     */
    private List<AccountDBTable.MyUserInfo> mHistorySpLists = new ArrayList<>();
    private List<AccountDBTable.MyUserInfo> mHistoryDisplayLists = new ArrayList<>();
    private List<AccountDBTable.MyUserInfo> mTempLists = new ArrayList<>();

    // 显示密码
    private boolean pwVisibility = false;
    // 弹窗记录
    private boolean acVisibility = false;
    private Dialog mProdialog;
    // 当前页面显示状态
    private boolean mShowing = false;

    /**
     * Mirrors of the two input boxes, refreshed by the text watchers and again read directly from
     * the views in loginAction before sending.
     */
    private String mAccount = "";
    private String mPassword = "";
    private boolean isRememberPassword = true;   // 记录密码
    private boolean isAgreementSystem = true;    // 同意协议

    // 记录记录密码的来源
    private boolean passwordSource = true;

    // 注册与协议的可点击文字
    private static final int[] REGISTER_LINK = new int[]{R.string.login_textc, R.string.register_texta};
    /**
     * Keys in the span maps built in initView index into these arrays. In PROTOCOL_LINK, key 1 is
     * user_agreement_show and key 3 is private_agreement_show; in REGISTER_LINK, key 1 is
     * register_texta.
     */
    private static final int[] PROTOCOL_LINK = new int[]{R.string.login_textb, R.string.user_agreement_show, R.string.register_textc, R.string.private_agreement_show};

    /**
     * Set once in initView to WECHAT or GOOGLE and sent with the token in onLoginSuccess, so the
     * server can tell which provider issued it.
     */
    private int thirdLoginType = 0;   //第三方登陆方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进入登陆界面,将其他界面全部关闭，只留下登陆界面
        HSApplication.getInstance().destoryOtherActivity(Login2Activity.class);
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.activity_login);
        // Loading starts before initView, but the query finishes on a background thread, so the
        // history list may still be empty the first time the user types.
        loadHistoryAccount();
        setStatusBarTextColor(true);
        initView();
        // Both the SDK session and LoginHandler's own flag must report a login to skip this
        // screen. If either one is missing, the global manager is logged out instead so stale
        // session state does not carry over.
        if(LoginBusiness.isLogin() && LoginHandler.getInstance().isLogin()){
            MainActivity.start(this);
            finish();
        }else{
            AddxGlobalManager.getInstance().logout();
        }



    }

    private void loadHistoryAccount() {
        // An intent extra "clear" equal to 0 resets the gesture-lock cache entries and deletes
        // every saved account. Because the delete runs here, before the thread starts, the query
        // that follows finds nothing.
        if (getIntent().getIntExtra("clear", -1) == 0) {
            StringCache.getInstance().addCache("gesture_lock", "false");
            StringCache.getInstance().addCache("gesture_lock_passward", "");
            AccountDBTable.deleteAll();
        }
        // The database query runs off the UI thread. Only a non-null, non-empty result is copied
        // into mHistorySpLists, and the copy is posted back to the UI thread because the adapter
        // reads that list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AccountDBTable.MyUserInfo> quResult = AccountDBTable.query();
                if (null != quResult && quResult.size() > 0) {
                    runOnUiThread(() -> {
                        if (null != mHistorySpLists) {
                            mHistorySpLists.clear();
                            mHistorySpLists.addAll(quResult);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 with result code 202 starts the OAuth authorization in googleLoginAuth.
        // Results for request code 9001 are handed to the OAuth service so it can finish a login
        // it started.
        if(requestCode == 200 && resultCode == 202){
            googleLoginAuth();
        } else if (requestCode == 9001) {
            OauthService oauthService = OpenAccountSDK.getService(OauthService.class);
            if (oauthService != null) {
                //在onActivityResult中处理登录结果
                oauthService.authorizeCallback(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mShowing is true only between onResume and onPause.
        mShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShowing = false;
    }

    private void initView() {
        mLoginBtn = (FrameLayout) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.login_btn);                 // 登录
        mPasswordForgetTx = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.reset_password);        // 忘记密码
        mRegisterTx = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.register_tx);                // 注册按钮
        mAccountShowBtn = (ImageView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.accountShow_btn);          // 历史账号列表
        mAccountClearBtn = (ImageView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.accountClear_btn);
        mPasswordClearBtn = (ImageView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.passwordClear_btn);
        mPasswordShowBtn = (ImageView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.passwordShow_btn);
        mAccountET = (EditText) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.account);
        mPasswordET = (EditText) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.password);
        mLayout = (FrameLayout) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.login_layout);
        btn_gmail = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.btn_gmail);

        mUserAgreementTx = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.user_protocol);        // 用户协议
        mPrivateAgreementTx = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.private_protocol);  // 隐私协议
        loginActionTextView = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.login_btn_text);    // 登录文字

        agreeIcon = (ImageView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.agree_icon);
        rememberIcon = (ImageView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.remember_icon);
        // Remember-password starts checked on every launch; picking a saved account in the
        // dropdown can later change it.
        isRememberPassword = true;
        rememberIcon.setImageResource(com.longse.theme.R.mipmap.order_choosed);
        // The region check decides both the third-party button icon and thirdLoginType. A China
        // build gets WECHAT, every other build gets GOOGLE.
        if (AppLocaleUtil.isChinaVersion()) {
            thirdLoginType = WECHAT;
            btn_gmail.setImageResource(com.longse.theme.R.drawable.wechat_login);
        } else {
            thirdLoginType = GOOGLE;
            btn_gmail.setImageResource(com.longse.theme.R.mipmap.google_round);
        }
        btn_gmail.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mPasswordForgetTx.setOnClickListener(this);
        mRegisterTx.setOnClickListener(this);
        mAccountClearBtn.setOnClickListener(this);
        mAccountShowBtn.setOnClickListener(this);
        mPasswordShowBtn.setOnClickListener(this);
        mPasswordClearBtn.setOnClickListener(this);
        mUserAgreementTx.setOnClickListener(this);
        mPrivateAgreementTx.setOnClickListener(this);

        // isAgreementSystem starts as true, so the agreement box is drawn checked. Unchecking it
        // blocks both the login button and the third-party button in onClick.
        agreeIcon.setImageResource(isAgreementSystem ? com.longse.theme.R.mipmap.order_choosed : com.longse.theme.R.drawable.order_unchoosed);

        // 点击切换记住密码
        findViewById(com.fenlenia.lsapp.bitdogbro.R.id.remember_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is picked from the old value before it is flipped. If
                // isRememberPassword was true, the unchecked icon is shown and the flag becomes
                // false.
                rememberIcon.setImageResource(isRememberPassword
                        ? com.longse.theme.R.drawable.order_unchoosed : com.longse.theme.R.mipmap.order_choosed);
                isRememberPassword = !isRememberPassword;
            }
        });

        // 点击切换同意协议
        findViewById(com.fenlenia.lsapp.bitdogbro.R.id.agree_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgreementSystem = !isAgreementSystem;
                agreeIcon.setImageResource(isAgreementSystem
                        ? com.longse.theme.R.mipmap.order_choosed : com.longse.theme.R.drawable.order_unchoosed);
                // The new agreement state is also stored as the text "true" or "false" under the
                // key is_agreement.
                StringCacheUtil.getInstance().addCache("is_agreement", String.valueOf(isAgreementSystem));
            }
        });

        // 注册链接
        Map<Integer, ClickableSpan> register_links = new HashMap<>();
        // Key 1 is the register_texta entry of REGISTER_LINK, so only that part of the register
        // text opens registration.
        register_links.put(1, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                registerAction();
            }
        });
        LinkTextViewUtils.linkText(mRegisterTx, REGISTER_LINK, register_links);

        // 用户协议相关
        Map<Integer, ClickableSpan> linsMap = new HashMap<Integer, ClickableSpan>();
        // Keys 1 and 3 line up with user_agreement_show and private_agreement_show in
        // PROTOCOL_LINK; each opens its own web page.
        linsMap.put(1, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startServiceText(Login2Activity.this);
            }
        });
        linsMap.put(3, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startPrivateText(Login2Activity.this);
            }
        });
        LinkTextViewUtils.linkText(((TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.protocol)), PROTOCOL_LINK, linsMap);


        // Filters must be installed before the watchers so that a rejected space never reaches
        // mAccount or mPassword.
        setEditTextInhibitInputSpace(mAccountET);
        setEditTextInhibitInputSpace(mPasswordET);
        editTextChangedListener(mAccountET, mPasswordET);
        // The single progress dialog shared by every login path. It cannot be dismissed by tapping
        // outside, so only dismissProgressDialog hides it.
        mProdialog = new ProcessDialog(this);
        mProdialog.setCanceledOnTouchOutside(false);
        // Hidden log export: builds a log file through LogUpload, logs its path and size, then
        // uploads it under a name built from the account box.
        findViewById(com.fenlenia.lsapp.bitdogbro.R.id.write_log_to_file).setOnClickListener(v -> {
            String path = LogUpload.getInstance().toUpload();
            File file = new File(path);
            LogUtils.d("日志创建成功：" + path + " 文件大小:"+file.length());
            uploadLogFile(file);
        });
    }

    private void uploadLogFile(File file) {
        // The file name is the raw account text followed by the time in yyyyMMdd-HH:mm:ss. With an
        // empty account box, the name is just the timestamp.
        String timeString = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis());
        String fileName = mAccountET.getText().toString() + timeString;

        showProgressDialog();
        OwnRequestControl.getInstance().uploadLogFile(file.getAbsolutePath(), fileName, new NetCall() {
            @Override
            public void success(String url) {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    ToastUtils.toast(Login2Activity.this, "File upload success", 0);
                    LogUtils.d("日志上传成功："+url);
                    // Only after a successful upload is LogUpload started again on the application
                    // context; a failure leaves it as it was.
                    LogUpload.getInstance().start(HSApplication.getInstance());
                });
            }

            @Override
            public void failed(String msg) {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    ToastUtils.toast(Login2Activity.this, "File upload failed, please restart app and try again.", 0);
                    LogUtils.d("日志上传失败："+msg);
                });
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // Can be called from any thread. Off the main thread the show is posted with
        // runOnUiThread. The isShowing check makes repeated calls harmless.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (null != mProdialog && !mProdialog.isShowing()) {
                mProdialog.show();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mProdialog && !mProdialog.isShowing()) {
                        mProdialog.show();
                    }
                }
            });
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Mirror of showProgressDialog: it posts to the UI thread when needed and does nothing if
        // the dialog is already hidden.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (null != mProdialog && mProdialog.isShowing()) {
                mProdialog.dismiss();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mProdialog && mProdialog.isShowing()) {
                        mProdialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.fenlenia.lsapp.bitdogbro.R.id.accountClear_btn:    // 清空账号
                accountClearAction();
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.accountShow_btn:     // 历史账号列表
                accountShowAction();
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.passwordClear_btn:   // 清空密码
                passwordClearAction();
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.passwordShow_btn:    // 显示密码
                passwordShowAction();
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.login_btn:           // 点击登录
                // Both login buttons check the agreement flag first; without it they only show the
                // read_agreement toast.
                if (isAgreementSystem) {
                    loginAction(v);
                } else {
                    Toast.makeText(this, getString(R.string.read_agreement), Toast.LENGTH_SHORT).show();
                }
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.reset_password:     // 忘记密码
                PasswordForgetAction();
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.btn_gmail:
                if (isAgreementSystem) {
                    // The dialog is shown before the third-party flow starts. It is dismissed
                    // later by the login chain or by onLoginError when a bus event reports back.
                    showProgressDialog();
                    new ThirdPartyLoginBusiness().login(this);
                } else {
                    Toast.makeText(this, getString(R.string.read_agreement), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void googleLoginAuth(){
        // The argument 32 is passed through to the OAuth service unchanged. Any exception thrown
        // while starting authorization is only logged, and the page stays as it is.
        OauthService oauthService = OpenAccountSDK.getService(OauthService.class);
        try {
            //发起授权登录
            oauthService.oauth(this, 32, new LoginCallback() {
                @Override
                public void onSuccess(OpenAccountSession session) {
                    LogUtils.e("google auth success");
                    MainActivity.start(Login2Activity.this);
                    OperateLogBean operateLogBean = new OperateLogBean();
                    operateLogBean.setType(0);
                    operateLogBean.setTime(System.currentTimeMillis());
                    operateLogBean.setContent(getResources().getString(R.string.operate_log_login_google));
                    OperateDBTable.insert(operateLogBean);
                }

                @Override
                public void onFailure(int code, String message) {
                    LogUtils.e("google auth onFailure: "+message);
                    Toast.makeText(Login2Activity.this, "oauth code = " + code + " message = " + message, Toast.LENGTH_LONG).show();
                    OperateLogBean operateLogBean = new OperateLogBean();
                    operateLogBean.setType(0);
                    operateLogBean.setTime(System.currentTimeMillis());
                    operateLogBean.setContent(getResources().getString(R.string.operate_log_login_google_failure));
                    OperateDBTable.insert(operateLogBean);
                }
            });
        } catch (Exception e) {
            LogUtils.e("google auth onFailure: "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Context.getColor exists from API 23 (M); older devices use the deprecated
     * Resources.getColor.
     */
    private int getResColor(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(resId);
        }
        return getResources().getColor(resId);
    }

    /**
     * 监听EditText文本变化
     *
     * @param accountEditText
     * @param passwordEditText
     */
    private void editTextChangedListener(final EditText accountEditText, final EditText passwordEditText) {
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so a non-empty account refilters the saved accounts each
                // time and may show or hide the dropdown.
                mAccount = accountEditText.getText().toString();
                LogUtils.d("debug onTextChanged mAccount = " + mAccount);
                // 账号框
                if (mAccount.length() > 0) {
                    if (mAccountClearBtn.getVisibility() == View.GONE) {
                        mAccountClearBtn.setVisibility(View.VISIBLE);
                    }
                    loginActionTextView.setBackgroundResource(com.longse.theme.R.drawable.register_btn_bg2);
                    loginActionTextView.setTextColor(getResColor(com.longse.theme.R.color.white));
                    checkAccount(mAccount);
                } else {
                    mAccountClearBtn.setVisibility(View.GONE);
                    acVisibility = false;
                    loginActionTextView.setBackgroundResource(com.longse.theme.R.drawable.register_btn_bg);
                    loginActionTextView.setTextColor(getResColor(com.longse.theme.R.color.color_888DA0));
                    // 切换账号之后，清除密码，登录密码，密码框按钮需要清除
                    passwordEditText.setText("");
                    passwordSource = true;  // 账号没有值则将登录密码来源则输入
                    if (null != mPopupWindow && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 密码框按钮切换
                if (passwordEditText.getText().length() > 0) {
                    mPasswordClearBtn.setVisibility(View.VISIBLE);
                    mPasswordShowBtn.setVisibility(View.VISIBLE);
                } else {
                    mPasswordClearBtn.setVisibility(View.GONE);
                    mPasswordShowBtn.setVisibility(View.GONE);
                }
                mPassword = passwordEditText.getText().toString();
                // Any change to the password box, including setText from code, marks the password
                // as typed. Code that needs passwordSource false must therefore set it after
                // changing the text.
                passwordSource = true;                // 密码实时输入则设为输入来源
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkAccount(String account) {
        mHistoryDisplayLists.clear();
        if (null != mHistorySpLists && mHistorySpLists.size() > 0) {
            for (int i = 0; i < mHistorySpLists.size(); i++) {
                if (mHistorySpLists.get(i).getAccount().contains(account)) {
                    mHistoryDisplayLists.add(mHistorySpLists.get(i));
                }
            }
            if (mHistoryDisplayLists.size() > 0) {
                showPopupWindow();
                acVisibility = true;
            } else {
                acVisibility = false;
            }
        } else {
            acVisibility = false;
        }
        if (!acVisibility) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * 用户点击登录
     *
     * @param view
     */
    private void loginAction(View view) {
        mAccount = mAccountET.getText().toString();
        mPassword = mPasswordET.getText().toString();
        // Empty account and empty password are checked first, each with its own toast. The account
        // must then match the platform's email or phone pattern before any request is made.
        if (TextUtils.isEmpty(mAccount)) {
            Toast.makeText(this, getString(R.string.login_email_hint), Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(mPassword)) {
            Toast.makeText(this, getString(R.string.login_password_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(mAccount).matches();
        boolean isPhone = Patterns.PHONE.matcher(mAccount).matches();
        if (!(isEmail || isPhone)) {
            Toast.makeText(this, getString(R.string.login_texte), Toast.LENGTH_SHORT).show();
            return;
        }
        // 添加用户的基本信息
        LoginHandler.getInstance().setRememberPassword(isRememberPassword);
        // 显示等待的提示框
        showProgressDialog();
        // A typed password (passwordSource true) is MD5-hashed before it is sent. A password
        // filled from a saved account is sent as stored, without hashing again.
        OwnRequestControl.getInstance().requestLogin(mAccount, passwordSource
                        ? MD5Util.getMD5Encoding(mPassword) : mPassword,
                (result, msg) -> {
                    handleLoginResult(result, msg);
                });
    }

    /**
     * 进入注册界面，需要考虑到用户选择国家问题
     */
    private void registerAction() {

        // 先设置国家回调,再进入极简注册界面
        GlobalConfig.getInstance().setCountrySelectCallBack(country -> {
            // The callback is registered before the register page opens so that a later country
            // choice reaches it. A country with a non-empty domainAbbreviation restarts
            // registration with that country; anything else only shows a toast. In both cases the
            // country list page is then closed.
            if (country != null && !TextUtils.isEmpty(country.domainAbbreviation)) {
                FastRegisterActivity.start(Login2Activity.this, country);
            } else {
                runOnUiThread(() -> {
                    Toast.makeText(Login2Activity.this, R.string.location_password_tips, Toast.LENGTH_LONG).show();
                });
            }

            // 关闭国家选择的页面
            HSApplication.getInstance().destoryActivity(CountryListActivity.class);
        });
        // The first launch passes no country; FastRegisterActivity is launched again with the
        // chosen country once the callback above receives one.
        FastRegisterActivity.start(Login2Activity.this,null);
    }

    private void PasswordForgetAction() {
        FastRegisterActivity.startForget(Login2Activity.this);
    }

    /**
     * 账号展示按钮
     */
    private void accountShowAction() {
        // Unlike typing, this shows every saved account, unfiltered.
        mHistoryDisplayLists.clear();
        mHistoryDisplayLists.addAll(mHistorySpLists);
        // 账号历史记录列表
        if (acVisibility) {
            mPopupWindow.dismiss();
            acVisibility = false;
        } else {
            showPopupWindow();    // 显示账号登陆过的历史记录
            acVisibility = true;
        }
    }

    /**
     * 账号清空
     */
    private void accountClearAction() {
        mAccountET.setText("");
        mAccountET.requestFocus(); // 聚焦
    }

    /**
     * 密码眼睛
     */
    private void passwordShowAction() {
        // The eye reveals the password only when it is hidden and was typed. A password filled
        // from a saved account always falls into the hide branch. Either way the cursor is moved
        // to the end of the text.
        if (pwVisibility == false && passwordSource) { // 显示密码符号
            mPasswordShowBtn.setSelected(true);
            pwVisibility = true;
            mPasswordET.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());   // 设置密码输入框的转换方法:显示密码明文模式
            mPasswordET.setSelection(mPasswordET.getText().length());
        } else {
            // 不显示密码符号
            mPasswordShowBtn.setSelected(false);
            pwVisibility = false;
            mPasswordET.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());  // 设置密码转换隐藏
            mPasswordET.setSelection(mPasswordET.getText().length());                 // 设置密码光标位置
        }
    }

    /**
     * 密码清空
     */
    private void passwordClearAction() {
        mPasswordET.setText("");
        mPasswordET.requestFocus();
    }

    /**
     * 设置当前的输入框的输入方式
     */
    private static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an input chunk that is exactly one space is dropped. Pasted text such as "a
                // b" is kept whole, because returning null accepts the source unchanged.
                if (" ".equals(source.toString()))
                    return "";
                else
                    return null;
            }
        };
        // setFilters replaces any filters from the layout. The space filter is kept, and input is
        // capped at 64 characters.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(64)});
    }

    /**
     * 显示账号历史记录的弹框
     *
     */
    private void showPopupWindow() {
        if (mPopupWindow != null) {
            try {
                // 根据数据的数量。来设置列表的高度
                if (null != mHistoryDisplayLists && mHistoryDisplayLists.size() > 5) {
                    mPopupWindow.setHeight((int) (ScreenTools.convertDp2Px(this, 20) * 5.0));
                } else {
                    mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                ((BaseAdapter) ((ListView) mPopupWindow.getContentView()).getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
            }
            if (!mPopupWindow.isShowing()) {
                PopupWindowCompat.showAsDropDown(mPopupWindow, mLayout, 0, 0, Gravity.TOP | Gravity.START);
            }
        } else {
            // The first call builds the only popup and reuses it afterwards, a ListView over
            // HSLoginAdapter anchored under mLayout.
            ListView lv_listview = new ListView(this);
            lv_listview.setAdapter(new HSLoginAdapter());
            lv_listview.setDividerHeight(0);
            mPopupWindow = new PopupWindow(lv_listview);
            // The width is read from mLayout when the popup is first built and is not updated
            // later.
            mPopupWindow.setWidth(mLayout.getWidth());
            // 根据数据的数量。来设置列表的高度
            if (null != mHistoryDisplayLists && mHistoryDisplayLists.size() > 5) {
                mPopupWindow.setHeight((int) (ScreenTools.convertDp2Px(this, 25) * 5.0));
            } else {
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
            mPopupWindow.setBackgroundDrawable(drawable);
            mPopupWindow.setOutsideTouchable(true);   // 设置点击外部可以按走
            // A non-focusable popup leaves focus and the keyboard on the account box, so the user
            // can keep typing while the list filters. The transparent background with outside
            // touch lets a tap elsewhere close it.
            mPopupWindow.setFocusable(false);         // 设置为False之后，下面的EditText仍然可以编辑
            PopupWindowCompat.showAsDropDown(mPopupWindow, mLayout, 0, 0, Gravity.TOP | Gravity.START);
            lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (null != mHistoryDisplayLists && mHistoryDisplayLists.size() > 0) {
                        try {
                            AccountDBTable.MyUserInfo tempItemData = mHistoryDisplayLists.get(position);
                            mAccountET.setText(tempItemData.getAccount());
                            // Only accounts saved with their password fill the password box and
                            // check remember-password. Other accounts clear the box and uncheck
                            // it. Filling the account box also runs checkAccount, which may reopen
                            // the popup; it is dismissed below.
                            if (tempItemData.isPasswordEnable()) {
                                mPasswordET.setText(tempItemData.getPassword());
                                isRememberPassword = true;
                                rememberIcon.setImageResource(com.longse.theme.R.mipmap.order_choosed);
                            } else {
                                mPasswordET.setText("");
                                isRememberPassword = false;
                                rememberIcon.setImageResource(com.longse.theme.R.drawable.order_unchoosed);
                            }
                        } catch (Exception e) {
                            return;
                        }
                        mAccountET.setSelection(mAccountET.getText().length());      // 设置账号框的光标位置
                        mPasswordET.setSelection(mPasswordET.getText().length());    // 设置密码框的光标位置
                        mPopupWindow.dismiss();                                      // 隐藏下载框
                        acVisibility = false;                                        // 显示标志
                        // This must come after the setText calls, because the password watcher
                        // they trigger sets passwordSource back to true. With pwVisibility set to
                        // true and the source false, passwordShowAction always takes the hide
                        // branch, so a saved password stays masked and its eye button is hidden.
                        passwordSource = false;                                      // 密码来源， false 则不显示眼睛
                        pwVisibility = true;                                         // 初始化密码可见
                        passwordShowAction();                                        // 初始化眼睛的点击事件
                        mPasswordShowBtn.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Renders mHistoryDisplayLists, so callers must refill that list before calling
     * notifyDataSetChanged.
     */
    private class HSLoginAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHistoryDisplayLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mHistoryDisplayLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // The row view and its two children are inflated once and kept in a ViewHolder
                // tag; recycled rows reuse the tag.
                View inflate = View.inflate(parent.getContext(), com.fenlenia.lsapp.bitdogbro.R.layout.activity_item_popup, null);
                holder.mTextView = (TextView) inflate.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.tv_center);
                holder.mImageButton = (ImageButton) inflate.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ib_delete);
                inflate.setTag(holder);
                convertView = inflate;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTextView.setText(mHistoryDisplayLists.get(position).getAccount());
            holder.mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting removes the entry, matched by object, from both in-memory lists
                    // only; the stored table is not touched here. The position is the one captured
                    // when the row was bound, and notifyDataSetChanged rebinds the rows so the
                    // positions stay correct.
                    mHistorySpLists.remove(mHistoryDisplayLists.get(position));
                    mHistoryDisplayLists.remove(mHistoryDisplayLists.get(position));
                    // After this line, mTempLists refers to the same list object as the display
                    // list.
                    mTempLists = mHistoryDisplayLists;
                    notifyDataSetChanged(); // 重写绘制 item
                    if (mHistoryDisplayLists.size() == 0) {
                        mPopupWindow.dismiss();
                        acVisibility = false;
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onEventMainThread(EventResult event) {
        LogUtils.d("EventResult == "+event);
        // Events come from the event bus. REGISTER_ACCOUNT carries a newly registered account,
        // which fills the account box and clears the password only when the account is non-empty.
        String requestUrl = event.getRequestUrl();
        switch (requestUrl) {
            case REGISTER_ACCOUNT:
                if (mAccountET != null) {
                    String account = (String) event.getObject();
                    if (!TextUtils.isEmpty(account)) {
                        mAccountET.setText(account);
                        mPasswordET.setText("");
                    }
                }
                break;
            // The two third-party results are handled the same way for either provider. The event
            // object's text is a token on success and an error message on failure.
            case "GMAIL_LOGIN_SUCCESS": //google登陆成功
            case "WX_LOGIN_SUCCESS": //微信登陆成功
                onLoginSuccess(event.getObject().toString());
                break;
            case "GMAIL_LOGIN_ERROR": //google登陆失败
            case "WX_LOGIN_ERROR": //微信登陆失败
                onLoginError(event.getObject().toString());
                break;
            default:
                break;
        }
    }

    private void handleLoginResult(LongSeLoginResult result, String msg) {
        // Posted to the main handler because the network callback may run on another thread.
        MainHandler.getInstance().post(() -> {
            if (result == null) {
                dismissProgressDialog();
                // A null result means the login failed. The codes "A1002" and "B1002" show the
                // cos_login_failed string. Any other message is shown as it is, and an empty one
                // becomes network_error.
                if(!"B1002".equals(msg) && !"A1002".equals(msg)){
                    ToastUtils.toast(Login2Activity.this,TextUtils.isEmpty(msg)?getString(com.ai.addxbase.R.string.network_error):msg);
                }else {
                    ToastUtils.toast(Login2Activity.this,getString(R.string.cos_login_failed));
                }
                return;
            }
            // requestLogin or thirdLogin is expected to have stored the user in LoginHandler; if
            // it is absent, the attempt ends here with a failure toast.
            AccountDBTable.MyUserInfo user = LoginHandler.getInstance().getMyUserInfo();
            if (user == null) {
                dismissProgressDialog();
                Toast.makeText(Login2Activity.this, R.string.account_login_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // A user with no country ISO code must choose one first. That flow sets the country
            // and then continues into aliLogin itself.
            if (TextUtils.isEmpty(user.getCountryISOCode())) {//还没选择国家
                toChooseCountryLogin(result);
                return;
            }
            // The push time is refreshed just before the second-stage login; toChooseCountryLogin
            // does the same before its own aliLogin call.
            PushConfig.getInstance().refreshPushTime();
            aliLogin(result);
        });
    }

    private void addXLogin(final LongSeLoginResult result){
        //阿里云登陆成功后，登陆积加SDK
        AddxInitStatusCallback statusCallback = new AddxInitStatusCallback() {
            @Override
            public void onAddxInitSuccess() {
                LogUtils.d("积加初始化成功");
                CommonDataManager.getInstance().setAccount(result.user_id);
                AddxPushReceiver.getInstance().startAddXPush(result.user_id);
                AddxInitStatusCallbackManager.getInstance().unregisterCallback(this);
                dismissProgressDialog();
                MainActivity.start(Login2Activity.this);
                finish();
            }

            @Override
            public void onAddxInitFail(String errorMsg) {
                LogUtils.d("积加初始化失败 "+errorMsg);
                dismissProgressDialog();
                AddxInitStatusCallbackManager.getInstance().unregisterCallback(this);
                MainActivity.start(Login2Activity.this);
                finish();
            }
        };

        // The callback is registered before the country is set and the token is requested, so the
        // init result it waits for cannot arrive before anyone is listening.
        AddxInitStatusCallbackManager.getInstance().registerCallback(statusCallback);
        AddxGlobalManager.getInstance().setCountry(result.country);
        OwnRequestControl.getInstance().getAddxToken(0, result.user_id);
    }

    private void aliLogin(LongSeLoginResult result){
        // Trades the one-time code from the server login for an SDK session. On success, the
        // stored user's country decides between the country picker and finishing the login.
        LoginBusiness.authCodeLogin(result.code, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                LogUtils.d("登录阿里成功");
                if(LoginHandler.getInstance().getMyUserInfo() != null){
                    // An empty country opens the picker (toChooseCountry). Otherwise the user is
                    // marked logged in, a login record and an operation log with the account text
                    // are written, and addXLogin takes over.
                    if (TextUtils.isEmpty(LoginHandler.getInstance().getMyUserInfo().getCountryISOCode())) {//还没选择国家
                        toChooseCountry();
                    }else{
                        //先获取积加TOKEN
                        LoginHandler.getInstance().setLogin(true);
                        LoginHandler.getInstance().insertLoginRecord();
                        OperateLogBean operateLogBean = new OperateLogBean();
                        operateLogBean.setType(0);
                        operateLogBean.setTime(System.currentTimeMillis());
                        operateLogBean.setContent(getResources().getString(R.string.operate_log_login)
                                + mAccountET.getText().toString().trim());
                        OperateDBTable.insert(operateLogBean);
                        addXLogin(result);
                    }
                }
            }

            @Override
            public void onLoginFailed(int code, String error) {
                // The toast is posted to the UI thread because this callback may not run on it. A
                // failed-login operation log with the account text is written as well.
                dismissProgressDialog();
                LogUtils.d("登录阿里失败 code:" + code + " msg:" + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Login2Activity.this, R.string.account_login_failed, Toast.LENGTH_SHORT).show();
                    }
                });
                OperateLogBean operateLogBean = new OperateLogBean();
                operateLogBean.setType(0);
                operateLogBean.setTime(System.currentTimeMillis());
                operateLogBean.setContent(getResources().getString(R.string.login_failed_tips)
                        + mAccountET.getText().toString().trim());
                OperateDBTable.insert(operateLogBean);
            }
        });
    }

    /**
     * Holds the account text and delete button of one dropdown row so getView does not search the
     * row again.
     */
    class ViewHolder {
        TextView mTextView;
        ImageButton mImageButton;
    }

    public  void onLoginSuccess(String token) {
        // The third-party token is saved to preferences, then sent to the server with
        // thirdLoginType; the response goes through the same handleLoginResult as a password
        // login.
        SharePreferenceManager.getInstance().setThirdLoginToken(token);
        //去访问服务器
        OwnRequestControl.getInstance().thirdLogin(token,thirdLoginType,(result, msg) -> {
            handleLoginResult(result,msg);
        });
        // The sign-in helper activity is closed as soon as the server request is sent, without
        // waiting for the reply.
        HSApplication.getInstance().destoryActivity(GoogleSignInActivity.class);
    }

    public  void onLoginError(String error) {
        // The dialog is dismissed here because the third-party button showed it. An empty error
        // falls back to account_login_failed.
        HSApplication.getInstance().destoryActivity(GoogleSignInActivity.class);
        dismissProgressDialog();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("onLoginError " + error);
                if (TextUtils.isEmpty(error)) {
                    Toast.makeText(Login2Activity.this, R.string.account_login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Login2Activity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 选择国家后设置用户国家并进入主页
     */
    private void toChooseCountry() {
        // Used when the second-stage login succeeded but no country is stored. Once the country is
        // set on the SDK and on the server, the user is marked logged in and the page goes
        // straight to MainActivity, skipping addXLogin.
        GlobalConfig.getInstance().setCountrySelectCallBack(country -> {
            // The boolean from setCountry is not checked; the server update runs in either case.
            IoTSmart.setCountry(country, success -> {
                OwnRequestControl.getInstance().setUserCountry(country.domainAbbreviation, new NetCall() {
                    @Override
                    public void success(String result) {
                        dismissProgressDialog();
                        LoginHandler.getInstance().setLogin(true);
                        LoginHandler.getInstance().setCountry(country.domainAbbreviation);
                        LoginHandler.getInstance().insertLoginRecord();
                        MainActivity.start(Login2Activity.this);
                        finish();
                    }

                    @Override
                    public void failed(String message) {
                        dismissProgressDialog();
                        runOnUiThread(() -> {
                            LogUtils.d("consumer/ failed  111  ");
                            Toast.makeText(Login2Activity.this, R.string.account_login_failed, Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            });
            HSApplication.getInstance().destoryActivity(CountryListActivity.class);
        });
        ChooseCountryActivity.startLogin(this, REQUEST_CHOOSE_COUNTRY);
    }

    /**
     * 选择国家后设置用户国家并继续登录
     */
    private void toChooseCountryLogin(LongSeLoginResult result) {
        // Same picker flow as toChooseCountry, but on server success it saves the country and
        // resumes the login with aliLogin(result) instead of opening the main page.
        GlobalConfig.getInstance().setCountrySelectCallBack(country -> {
            IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
                @Override
                public void onCountrySet(boolean success) {
                    OwnRequestControl.getInstance().setUserCountry(country.domainAbbreviation, new NetCall() {
                        @Override
                        public void success(String data) {
                            PushConfig.getInstance().refreshPushTime();
                            LoginHandler.getInstance().setCountry(country.domainAbbreviation);
                            aliLogin(result);
                        }

                        @Override
                        public void failed(String message) {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.d("consumer/ failed  111  ");
                                    Toast.makeText(Login2Activity.this, R.string.account_login_failed, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    });
                }
            });
            HSApplication.getInstance().destoryActivity(CountryListActivity.class);
        });
        ChooseCountryActivity.startLogin(this, REQUEST_CHOOSE_COUNTRY);
    }

    @Override
    protected void onDestroy() {
        // The global country callback captures this activity, so it is cleared before the activity
        // goes away.
        GlobalConfig.getInstance().setCountrySelectCallBack(null);
        GlobalConfig.getInstance().setCountrySelectCallBack(null);
        try {
            // A popup still showing when its activity is destroyed would leak its window, so it is
            // dismissed first; any error from that is ignored.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

}
