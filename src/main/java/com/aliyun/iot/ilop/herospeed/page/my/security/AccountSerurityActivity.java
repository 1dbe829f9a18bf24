/*
 * Account security screen with rows that open other screens and two switches: one for the gesture
 * lock and one for binding this phone as the account's terminal. The gesture switch only launches
 * GestureLockActivity in set or cancel mode. Its checked state is re-read in onResume from the
 * "gesture_lock" entry in StringCache, so it shows whatever that screen saved. The bind switch
 * sends a bind or unbind request through OwnRequestControl. On success it writes the new flag into
 * the user info held by LoginHandler, and then updateBindCheckStatus rebuilds the switch and
 * isBind from that info.
 */
package com.aliyun.iot.ilop.herospeed.page.my.security;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.pop.WhiteListPopup;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.projectutils.view.TitleView;

public class AccountSerurityActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBackRunRl, mPermissRl, mOperateRl, mLogout;
    private SwitchMaterial mGestureSwitch , mTerminalBind;
    private TitleView mTitleView;
    private TipPop tipPop;
    /**
     * Last bind state read from the user info by updateBindCheckStatus. The bind listener compares
     * each toggle against it, so a toggle that matches the current state sends no request.
     */
    private boolean isBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_account_security);
        initView();
    }

    private void initView() {
        mTitleView = findViewById(R.id.security_toolbar);
        mBackRunRl = findViewById(R.id.back_rl);
        mPermissRl = findViewById(R.id.permission_rl);
        mOperateRl = findViewById(R.id.logcat_rl);
        mLogout = findViewById(R.id.loginout_rl);
        mGestureSwitch = findViewById(R.id.gesture_switch);
        mTerminalBind = findViewById(R.id.bind_switch);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_security);
        mTitleView.setLeftButtonOnClickListener(view -> finish());
        mBackRunRl.setOnClickListener(this);
        mPermissRl.setOnClickListener(this);
        mOperateRl.setOnClickListener(this);
        mLogout.setOnClickListener(this);

        // Runs before either listener is attached, so this setChecked sends no request. It also
        // seeds isBind.
        updateBindCheckStatus();

        // 设置手势切换
        mGestureSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked calls from onResume also fire this listener. Only a toggle made while the
            // button is pressed by the user goes on, so syncing the switch never opens the lock
            // screen.
            if (!buttonView.isPressed()) {
                return;
            }
            if (isChecked) {
                SkipActivityManage.startGestureLockActivity(this, GestureLockActivity.SET_LOCK, false);
            } else {
                SkipActivityManage.startGestureLockActivity(this, GestureLockActivity.CANCLE_LOCK, false);
            }
        });
        // 绑定手机切换
        mTerminalBind.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Same guard as the gesture switch. It also stops updateBindCheckStatus, which calls
            // setChecked inside the callbacks, from sending another request.
            if (!buttonView.isPressed()) {
                return;
            }
            // Example: isBind is true and the switch reports checked, so nothing has changed and
            // no request is made.
            if (isChecked == isBind) {
                return;
            }
            // The dialog is dismissed in both the success and failed callbacks of each request.
            showProgressDialog();
            if (isChecked) { // 绑定新手机设备
                OwnRequestControl.getInstance().bindPhoneTerminal(UserUtil.getOnlyAndroidId(), new NetCall() {
                    @Override
                    public void success(String data) {
                        dismissProgressDialog();
                        // The cached user info is changed in place. If no user info is held, the
                        // switch snaps back to unchecked below even though the server accepted the
                        // bind.
                        AccountDBTable.MyUserInfo userInfo = LoginHandler.getInstance().getMyUserInfo();
                        if (userInfo != null) {
                            userInfo.setTerminalBind(1);
                            // 修改数据后必须进行更新
                            LoginHandler.getInstance().updateBindStatus();
                        }
                        // Switch and popup changes are posted through runOnUiThread, so they run
                        // on the main thread whichever thread delivers the callback.
                        runOnUiThread(() -> {
                            updateBindCheckStatus();
                            // The tip popup follows only a successful bind; unbinding shows
                            // nothing.
                            showTips();
                        });
                    }

                    @Override
                    public void failed(String error) {
                        dismissProgressDialog();
                        runOnUiThread(() -> {
                            // The user info was not changed, so resyncing from it moves the switch
                            // back to where it was before the user's toggle.
                            updateBindCheckStatus();
                            // An empty or null error text falls back to the generic network error
                            // string.
                            if (TextUtils.isEmpty(error)) {
                                Toast.makeText(AccountSerurityActivity.this, com.ai.addxbase.R.string.network_error, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AccountSerurityActivity.this, error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            } else { // 解绑
                OwnRequestControl.getInstance().unbindPhoneTerminal(new NetCall() {
                    @Override
                    public void success(String data) {
                        dismissProgressDialog();
                        AccountDBTable.MyUserInfo userInfo = LoginHandler.getInstance().getMyUserInfo();
                        if (userInfo != null) {
                            userInfo.setTerminalBind(0);
                            // 修改数据后必须进行更新
                            LoginHandler.getInstance().updateBindStatus();
                        }

                        // Unbinding has no follow-up popup, so only the switch and isBind are
                        // resynced.
                        runOnUiThread(() -> updateBindCheckStatus());
                    }

                    @Override
                    public void failed(String error) {
                        dismissProgressDialog();
                        runOnUiThread(() -> {
                            updateBindCheckStatus();
                            if (TextUtils.isEmpty(error)) {
                                Toast.makeText(AccountSerurityActivity.this, com.ai.addxbase.R.string.network_error, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AccountSerurityActivity.this, error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Builds the popup once and reuses it on later calls. It has only a confirm button, which
     * dismisses it. The isShowing check keeps a second successful bind from stacking the same
     * popup.
     */
    final void showTips() {
        if (tipPop == null) {
            tipPop = (TipPop) new TipPop(this).createPopup();
            tipPop.setContentText(getString(com.hs.smart.a4xlib.R.string.other_device_tips));
            tipPop.setCancelGone();
            tipPop.sureTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipPop.dismiss();
                }
            });
        }

        if (!tipPop.isShowing()) {
            tipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Missing user info counts as unbound. Called at setup and after every bind or unbind reply,
     * so isBind always follows the stored flag rather than the switch.
     */
    final void updateBindCheckStatus() {
        AccountDBTable.MyUserInfo userInfo = LoginHandler.getInstance().getMyUserInfo();
        if (userInfo != null && userInfo.isTerminalBind()) {
            mTerminalBind.setChecked(true);
            isBind = true;
        } else {
            mTerminalBind.setChecked(false);
            isBind = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新手势锁开关状态
        if ("true".equals(StringCache.getInstance().queryCache("gesture_lock", "false"))) {
            mGestureSwitch.setChecked(true);
        } else {
            mGestureSwitch.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen, except back_rl, which hands the tapped row view to
        // WhiteListPopup.
        switch (v.getId()) {
            case R.id.back_rl:
                WhiteListPopup.whiteListMatters(this, v);
                break;
            case R.id.logcat_rl:
                SkipActivityManage.startOperateLogActivity(this);
                break;
            case R.id.loginout_rl:
                SkipActivityManage.startLogoutActivity(this);
                break;
            case R.id.permission_rl:
                SkipActivityManage.startPermissListActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A popup that is still showing is dismissed first, so it does not stay attached to the
        // window of the destroyed activity.
        if (tipPop != null && tipPop.isShowing()) {
            tipPop.dismiss();
        }
        super.onDestroy();
    }
}
