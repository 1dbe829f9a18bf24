/*
 * Gesture pattern screen with three modes, chosen by the "lock_type" extra. SET_LOCK takes a new
 * pattern drawn twice, UNLOCK checks a drawing against the stored pattern, and CANCLE_LOCK checks
 * it and then removes the lock. State is kept in StringCache under "gesture_lock" (the
 * "true"/"false" flag) and "gesture_lock_passward" (the pattern string). GestureLockView hands
 * each finished drawing to onFinish, which branches on the mode and tells the view through
 * result.setRight whether to show it as accepted. Too many wrong drawings, or tapping forget,
 * calls loginout, which ends the session and opens the login screen.
 */
package com.aliyun.iot.ilop.herospeed.page.my.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.main.StartActivity;
import com.aliyun.iot.ilop.herospeed.ui.view.GestureLockView;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.view.TitleView;

import de.greenrobot.event.EventBus;

public class GestureLockActivity extends BaseActivity {

    /**
     * Values passed as "lock_type"; they only need to differ from each other and from the -1
     * default.
     */
    public static final int SET_LOCK = 910;
    public static final int UNLOCK = 911;
    public static final int CANCLE_LOCK = 912;
    private TitleView mGestureTitle;
    private GestureLockView mLockView;
    private TextView mTextViewDesc;
    private TextView mTextViewForget;

    private int mActivityType = -1;
    private String first = "";
    private String passwordString = "";
    /**
     * True once the first drawing in SET_LOCK is accepted and a matching second drawing is
     * awaited. A mismatch resets it so the user starts over.
     */
    private boolean hasSetFirst = false;
    /**
     * Remaining chances, counted down after each wrong drawing. Starting at 3, the first three
     * wrong drawings show 3, 2 and 1, and the fourth finds 0 and logs the user out.
     */
    private int errorCount = 3;
    private boolean mToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_gesture_lock);
        initDate();
        initView();
    }

    private void initDate() {
        Intent intent = getIntent();
        mActivityType = intent.getIntExtra("lock_type", -1);
        mToMain = intent.getBooleanExtra("to_main", false);
        // finish() only marks the activity to close; initView still runs after this.
        if (mActivityType == -1) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Texts and the stored pattern are set up here instead of onCreate, so they are reloaded
        // each time the screen comes back. A type matching no case leaves the views as they are.
        switch ( mActivityType) {
            case SET_LOCK:
                mGestureTitle.setTitle(com.hs.smart.a4xlib.R.string.set_gesture_lock);
                mTextViewDesc.setText(com.hs.smart.a4xlib.R.string.draw_unlock);
                mTextViewForget.setVisibility(View.INVISIBLE);
                break;
            case UNLOCK:
            case CANCLE_LOCK:
                mTextViewForget.setVisibility(View.VISIBLE);
                mGestureTitle.setTitle(com.hs.smart.a4xlib.R.string.unlock);
                mTextViewDesc.setText(com.hs.smart.a4xlib.R.string.draw_unlock);
                passwordString = StringCache.getInstance().queryCache("gesture_lock_passward", "");
                // With no stored pattern there is nothing to compare against, so unlock or cancel
                // mode just closes.
                if (TextUtils.isEmpty(passwordString)) {
                    finish();
                }
                break;
        }
    }

    private void initView() {
        mGestureTitle = findViewById(R.id.gesture_title);
        mLockView = findViewById(R.id.lock_view);
        mTextViewDesc = findViewById(R.id.textView_desc);
        mTextViewForget = findViewById(R.id.textView_forget);

        mGestureTitle.setLeftButtonVisibility(View.INVISIBLE);

        // Forgetting the pattern can only be solved by logging out, which also clears the session
        // used by the rest of the app.
        mTextViewForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginout();
                finish();
            }
        });

        mLockView.setCallback(new GestureLockView.GestureLockCallback() {
            @Override
            public void onFinish(String gestureStr, GestureLockView.Result result) {
                switch ( mActivityType ) {
                    case SET_LOCK:
                        // The length check applies only to the first drawing. A first drawing
                        // under 4 characters is rejected and the mode stays at the first step.
                        if ( !hasSetFirst && gestureStr.length() < 4) {
                            ToastUtils.ToastMessage(GestureLockActivity.this, getString(com.hs.smart.a4xlib.R.string.pwd_to_less));
                            hasSetFirst = false;
                            result.setRight(false);
                        }
                        else if ( !hasSetFirst ) {
                            first = gestureStr;
                            hasSetFirst = true;
                            mTextViewDesc.setText(com.hs.smart.a4xlib.R.string.draw_again);
                            result.setRight(true);
                        }
                        else if (gestureStr.equals(first)) {
                            StringCache.getInstance().addCache("gesture_lock", "true");
                            StringCache.getInstance().addCache("gesture_lock_passward", gestureStr);
                            ToastUtils.ToastMessage(GestureLockActivity.this, getString(com.hs.smart.a4xlib.R.string.set_success));
                            finish();
                        } else {
                            mTextViewDesc.setText(com.hs.smart.a4xlib.R.string.draw_picture_discord);
                            result.setRight(false);
                            hasSetFirst = false;
                        }
                        break;
                    case UNLOCK:
                        if (gestureStr.equals(passwordString)) {
                            // The "to_main" extra chooses the exit. CLEAR_TOP with SINGLE_TOP
                            // brings up an existing StartActivity and clears the activities above
                            // it, and the extra tells it the unlock passed.
                            if (mToMain) {
                                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("is_gesture_unlock", true);
                                startActivity(intent);
                                result.setRight(true);
                                finish();
                            } else {
                                result.setRight(true);
                                // Otherwise an Intent with unlock=true is posted on the default
                                // EventBus; subscribers to Intent events get it.
                                Intent intent = new Intent();
                                intent.putExtra("unlock", true);
                                EventBus.getDefault().post(intent);
                                finish();
                            }
                        } else {
                            result.setRight(false);
                            // See errorCount: once the chances are used up, the next wrong drawing
                            // ends the session instead of showing a count.
                            if (errorCount < 1) {
                                mTextViewDesc.setText(com.hs.smart.a4xlib.R.string.please_login_pwd);
                                loginout();
                                finish();
                            } else {
                                // The post-decrement shows the count before it drops; for example,
                                // 3 is shown and the field becomes 2.
                                mTextViewDesc.setText(String.format(getString(com.hs.smart.a4xlib.R.string.error_count_chance), errorCount--));
                            }
                        }
                        break;
                    case CANCLE_LOCK:
                        if (gestureStr.equals(passwordString)) {
                            result.setRight(true);
                            // Clears the flag and blanks the stored pattern, so a later unlock or
                            // cancel screen finds it empty and closes.
                            StringCache.getInstance().addCache("gesture_lock", "false");
                            StringCache.getInstance().addCache("gesture_lock_passward", "");
                            finish();
                        } else {
                            result.setRight(false);
                            if (errorCount < 1) {
                                mTextViewDesc.setText(com.hs.smart.a4xlib.R.string.please_login_pwd);
                                loginout();
                                finish();
                            } else {
                                mTextViewDesc.setText(String.format(getString(com.hs.smart.a4xlib.R.string.error_count_chance), errorCount--));
                            }
                        }
                        break;
                }
            }
        });

    }

    /**
     * Clears the third-party login token, calls the server logout, marks LoginHandler logged out
     * and opens the login screen, then logs out of the IoT SDK. The SDK result is ignored, so the
     * user is sent to login even if that call fails.
     */
    private void loginout() {
        SharePreferenceManager.getInstance().setThirdLoginToken("");
        OwnRequestControl.getInstance().logOut();
        LoginHandler.getInstance().setLogin(false);
        SkipActivityManage.startLoginActivity(this, 0);
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {

            }

            @Override
            public void onLogoutFailed(int i, String s) {

            }
        });
    }

    // 手势锁界面不允许返回
    @Override
    public void onBackPressed() {
    }
}
