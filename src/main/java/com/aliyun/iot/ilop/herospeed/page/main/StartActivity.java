/*
 * Splash screen that decides where an app start leads: the agreement screen, gesture unlock, the
 * login screen, or an automatic re-login of the last stored account. Auto login runs on a worker
 * thread and asks OwnRequestControl for a third-party or password login. handleLoginResult then
 * runs aliLogin, or first opens a country picker when the user info has no country ISO code. After
 * the platform login, addXLogin registers an init callback and requests an Addx token, and either
 * init outcome opens MainActivity. Failures go through loginError, which clears the third-party
 * token, logs out and opens Login2Activity.
 */
package com.aliyun.iot.ilop.herospeed.page.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.bean.LongSeLoginResult;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.page.login3rd.CountryListActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.ChooseCountryActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.my.security.GestureLockActivity;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsapp.bitdogbro.push.AddxPushReceiver;
import com.fenlenia.lsapp.bitdogbro.push.PushConfig;
import com.fenlenia.lsplat.basepush.utils.CommonDataManager;
import com.hs.smart.a4xlib.interfaces.AddxInitStatusCallback;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxInitStatusCallbackManager;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.pop.ProcessDialog;
import com.hs.smart.projectutils.util.LanguageUtils;
import com.hs.smart.projectutils.util.ShopUtils;

import java.util.Locale;

/**
 * @description 开始屏幕界面
 */

public class StartActivity extends BaseActivity {
    /**
     * Request code passed to ChooseCountryActivity.startLogin by both country-picking paths.
     */
    private static final int REQUEST_CHOOSE_COUNTRY = 370;
    private static final String TAG = "StartActivity";
    private static final int COUNT_DOWN_TIME_MSG = 306_542_610;
    private TextView tvSkip;
    private ImageView ivBgImage;
    private TextView tvShopping;
    private AnimationDrawable drawable;
    /**
     * Set by gotoMainActivity; read only by the skip button listener.
     */
    private boolean isLoginSuccess = false;
    private boolean isGotoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When HSApplication.checkActivity reports MainActivity, the splash finishes before
        // inflating its layout or starting any login work.
        if (HSApplication.getInstance().checkActivity(MainActivity.class)) {
            finish();
            return;
        }
        setContentView(R.layout.start_activity);

        setStatusBarTextColor(true);
        View rlContent = findViewById(R.id.rl_content);
        // Hides both the navigation bar and the status bar so the splash image fills the screen.
        rlContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setStatusBarTextColor(true);

        tvSkip = findViewById(R.id.skip_tv);
        ivBgImage = findViewById(R.id.advert_iv);
        tvShopping = findViewById(R.id.shopping_tv);

        // If the image holds a drawable that is not an AnimationDrawable, the cast throws, the
        // exception is caught and drawable stays null, which finish() checks.
        try {
            drawable = (AnimationDrawable) ivBgImage.getDrawable();
            drawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mProdialog is declared further down with the dialog helpers that use it.
        mProdialog = new ProcessDialog(this);
        mProdialog.setCanceledOnTouchOutside(false);

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginSuccess) {
                }
            }
        });
        tvShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop page is chosen by system language, and the splash closes after it
                // opens.
                if (UserUtil.currentSystemLanguageIsZh()) {
                    ShopUtils.gotoJdShopPage("11453426");
                } else {
                    ShopUtils.gotoAmazonShopPage("longplus");
                }
                StartActivity.this.finish();
            }
        });

        // A missing cache key defaults to "false", so a fresh install counts as not agreed.
        boolean notAgreed = "false".equals(StringCache.getInstance().queryCache("is_agrees_server", "false"));
        if (notAgreed) {
            Locale locale;
            // From API 24 the first system locale is used, and earlier versions use
            // Locale.getDefault(). The app resources are updated to it before the agreement screen
            // opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Locale.getDefault();
            }
            LanguageUtils.updateLanguage(getResources(), locale);
            FirstAgreeActivity.start(this, 0, 0);
            finish();
            return;
        }
        // No extra gives true; is_gesture_unlock=true gives false; is_gesture_unlock=false gives
        // true. So the lock check is skipped only when the intent says the unlock already
        // happened.
        boolean isNeedUnLock = getIntent().hasExtra("is_gesture_unlock") ? !getIntent().getBooleanExtra("is_gesture_unlock", false) : true;
        if (isNeedUnLock) {
            // The gesture lock is on when the cached "gesture_lock" value is "true". The unlock
            // screen then opens and this splash finishes.
            boolean isComeGestureLockActivity = "true".equals(StringCache.getInstance().queryCache("gesture_lock", "false"));
            if (isComeGestureLockActivity) {
                SkipActivityManage.startGestureLockActivity(this, GestureLockActivity.UNLOCK, true);
                finish();
                return;
            }
        }
        // A stored third-party token starts auto login even when LoginBusiness does not report a
        // session.
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getThirdLoginToken())) {
            login();
            return;
        }
        if (LoginBusiness.isLogin()) {
            login();
        } else {
            //跳转到登入界面前，判断是否已经同意协议。
            notAgreed = "false".equals(StringCache.getInstance().queryCache("is_agrees_server", "false"));
            if (notAgreed) {
                startActivity(new Intent(this, FirstAgreeActivity.class));
                finish();
                return;
            }
            isGotoLogin = true;
            gotoLoginActivity();
        }

        LogUtils.d("StartAPP  t2 ==>" + System.currentTimeMillis());
    }

    private void gotoLoginActivity() {
        startActivity(new Intent(this, Login2Activity.class));
        finish();
    }

    private void login() {
        // The database read and login request run on a new thread, so loginError and
        // handleLoginResult may run off the main thread. The dialog helpers switch to the UI
        // thread themselves.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountDBTable.MyUserInfo lastLoginAccount = AccountDBTable.queryLast();
                    // Without a saved account or with an empty auth code there is nothing to
                    // re-login with, so the user goes to the login screen.
                    if (lastLoginAccount == null || TextUtils.isEmpty(lastLoginAccount.getAuthCode())) {
                        loginError();
                    } else {
                        // Third-party accounts log in with the cached token and the account
                        // source; other accounts use the stored account and password.
                        if (lastLoginAccount.isThirdLogin()) {
                            OwnRequestControl.getInstance().thirdLogin(SharePreferenceManager.getInstance().getThirdLoginToken(), lastLoginAccount.getSource(), (result, errorMessage) -> {
                                handleLoginResult(result, errorMessage);
                            });
                        } else {
                            LogUtils.d("LongSe登录");
                            OwnRequestControl.getInstance().requestLogin(lastLoginAccount.getAccount(), lastLoginAccount.getPassword(), (result, errorMessage) -> {
                                handleLoginResult(result, errorMessage);
                            });
                        }

                    }
                } catch (Exception e) {
                    // Any exception, such as a database failure, also ends in loginError.
                    LogUtils.e(e);
                    loginError();
                }
            }
        });
        thread.start();
    }

    private void handleLoginResult(LongSeLoginResult result, String errorMessage) {
        // A null result means the login failed. Only the two listed error codes show a toast
        // before loginError.
        if (result == null) {
            dismissProgressDialog();
            if ("B1002".equals(errorMessage) || "A1002".equals(errorMessage)) {
                ToastUtils.toast(StartActivity.this, getString(com.hs.smart.a4xlib.R.string.cos_login_failed));
            }
            loginError();
            return;
        }
        // The country check uses LoginHandler's user info, not the login result.
        AccountDBTable.MyUserInfo userInfo = LoginHandler.getInstance().getMyUserInfo();
        if (userInfo == null) {
            dismissProgressDialog();
            loginError();
            return;
        }

        // With no country ISO code, the country is picked first and LoginAfterCountryCallback
        // later refreshes push and calls aliLogin. Otherwise the same two steps run here directly.
        if (TextUtils.isEmpty(userInfo.getCountryISOCode())) {
            toChooseCountryLogin(result);
            return;
        } else {
            PushConfig.getInstance().refreshPushTime();
            LogUtils.d("登录阿里");
            aliLogin(result);
        }
    }

    final void aliLogin(LongSeLoginResult longSeLoginResult) {
        // The platform session is opened with the code carried in the login result.
        LoginBusiness.authCodeLogin(longSeLoginResult.code, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                LogUtils.d("登录阿里成功");
                final AccountDBTable.MyUserInfo userInfo = LoginHandler.getInstance().getMyUserInfo();
                // If the user info is gone, this callback returns without dismissing the dialog or
                // navigating anywhere.
                if (userInfo == null) {
                    return;
                }


                // The country is checked again after the platform login. When it is empty,
                // toChooseCountry saves one, and CountryLoginCallback repeats the else branch's
                // steps.
                if (TextUtils.isEmpty(userInfo.getCountryISOCode())) {
                    toChooseCountry(longSeLoginResult);
                } else {
                    dismissProgressDialog();
                    LoginHandler.getInstance().setLogin(true);
                    LoginHandler.getInstance().insertLoginRecord();
                    addXLogin(longSeLoginResult);
                }
            }

            @Override
            public void onLoginFailed(int code, String errorMsg) {
                dismissProgressDialog();
                LogUtils.d("阿里登录失败：" + code + " errorMsg:" + errorMsg);
                loginError();
            }
        });
    }

    final void addXLogin(LongSeLoginResult longSeLoginResult) {
        // Both init outcomes unregister this callback and open MainActivity, so a failed init
        // still lets the user in. Only success binds the account and starts Addx push.
        AddxInitStatusCallback callback = new AddxInitStatusCallback() {
            @Override
            public void onAddxInitSuccess() {
                LogUtils.d("积加初始化成功");
                CommonDataManager.getInstance().setAccount(longSeLoginResult.user_id);
                AddxPushReceiver.getInstance().startAddXPush(longSeLoginResult.user_id);
                AddxInitStatusCallbackManager.getInstance().unregisterCallback(this);
                gotoMainActivity(true);
            }

            @Override
            public void onAddxInitFail(String s) {
                LogUtils.d("积加初始化失败 " + s);
                AddxInitStatusCallbackManager.getInstance().unregisterCallback(this);
                gotoMainActivity(true);
            }
        };
        // The callback is registered before the country is set and the token is requested, so it
        // is already in place when init reports back.
        AddxInitStatusCallbackManager.getInstance().registerCallback(callback);
        AddxGlobalManager.getInstance().setCountry(longSeLoginResult.country);
        OwnRequestControl.getInstance().getAddxToken(0, longSeLoginResult.user_id);
    }

    private void gotoMainActivity(boolean isLoginSuccess) {
        // The flag is stored even when false; only true goes on to open MainActivity.
        this.isLoginSuccess = isLoginSuccess;
        if (!isLoginSuccess) {
            return;
        }
        // Starting MainActivity and finishing are posted through MainHandler instead of running on
        // the caller's thread.
        MainHandler.getInstance().post(() -> {
            Intent intentData = getIntent();
            // A serialNumber extra on the launch intent is forwarded to MainActivity under the
            // same key. Without it MainActivity starts with no bundle.
            if (intentData.hasExtra("serialNumber")) {
                LogUtils.d("积加门铃呼叫notification调起");
                Bundle bundle = new Bundle();
                bundle.putString("serialNumber", intentData.getStringExtra("serialNumber"));
                MainActivity.start(StartActivity.this, bundle);
            } else {
                LogUtils.d("未发现积加门铃呼叫notification调起");
                MainActivity.start(StartActivity.this);
            }
            finish();
        });
    }

    private void toChooseCountryLogin(LongSeLoginResult longSeLoginResult) {
        // The country callback is stored on GlobalConfig before the picker opens. When a country
        // is chosen, IoTSmart.setCountry runs, then setUserCountry saves it and
        // LoginAfterCountryCallback resumes the login.
        GlobalConfig.getInstance().setCountrySelectCallBack(country -> {
            IoTSmart.setCountry(country, success -> {
                OwnRequestControl.getInstance().setUserCountry(country.domainAbbreviation,
                        new LoginAfterCountryCallback(StartActivity.this, longSeLoginResult, country));
            });

            // CountryListActivity is destroyed right after setCountry is called, without waiting
            // for its callback.
            HSApplication.getInstance().destoryActivity(CountryListActivity.class);
        });
        ChooseCountryActivity.startLogin(StartActivity.this, REQUEST_CHOOSE_COUNTRY);
    }

    /**
     * Same picker flow as toChooseCountryLogin, but used after the platform login has succeeded.
     * CountryLoginCallback therefore skips aliLogin and goes straight to addXLogin.
     */
    private void toChooseCountry(LongSeLoginResult longSeLoginResult) {
        GlobalConfig.getInstance().setCountrySelectCallBack(country -> {
            IoTSmart.setCountry(country, success -> {
                OwnRequestControl.getInstance().setUserCountry(country.domainAbbreviation,
                        new CountryLoginCallback(StartActivity.this, country, longSeLoginResult));
            });
            HSApplication.getInstance().destoryActivity(CountryListActivity.class);
        });
        ChooseCountryActivity.startLogin(StartActivity.this, REQUEST_CHOOSE_COUNTRY);
    }

    final void loginError() {
        // The third-party token is cleared first so the next start does not auto-login with it.
        // Both logout outcomes dismiss the dialog and open the login screen.
        SharePreferenceManager.getInstance().setThirdLoginToken("");
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                dismissProgressDialog();
                gotoLoginActivity();
            }

            @Override
            public void onLogoutFailed(int i, String s) {
                dismissProgressDialog();
                gotoLoginActivity();
            }
        });
    }

    private Dialog mProdialog;

    @Override
    public void showProgressDialog() {
        // On the main thread it acts at once; from other threads it is posted with runOnUiThread.
        // The isShowing check makes repeated calls harmless.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (mProdialog != null && !mProdialog.isShowing()) {
                mProdialog.show();
            }
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProdialog != null && !mProdialog.isShowing()) {
                        mProdialog.show();
                    }
                }
            });
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Mirrors showProgressDialog, so the worker thread and SDK callbacks can call it directly.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (mProdialog != null && mProdialog.isShowing()) {
                mProdialog.dismiss();
            }
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProdialog != null && mProdialog.isShowing()) {
                        mProdialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed so it does not outlive the activity window.
        if (mProdialog != null && mProdialog.isShowing()) {
            mProdialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // drawable is null when the cast in onCreate failed, or when finish runs before it is set,
        // as in the early MainActivity exit.
        try {
            if (drawable != null) {
                drawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
