/*
 * Collects a name and password to add an account to an NVR device, either as an operator or as a
 * normal user. initData reads the device bean and the account kind from the intent, and sets the
 * title and name hint for that kind. initView wires the title's right-hand text to submit and
 * wires two eye icons that switch the password fields' input types. submit checks the fields,
 * sends a DeviceUserInfo to the NVR controller for the device's iotId, and reports the outcome in
 * a toast. On success it opens the device user manager.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.bean.DeviceUserInfo;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

import javax.annotation.Nullable;

import org.json.JSONException;

public class AddUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two account kinds. The chosen value picks the title and hint in initData and is sent
     * unchanged as the user level in submit, so 1 means operator and 2 means normal user.
     */
    public static final int USER_OPERATE_TYPE = 1;
    public static final int USER_NOMAL_USER_TYPE = 2;
    private TitleView titleView;
    private EditText userUameEt;
    private EditText userPasswd;
    private EditText userPasswdComfirm;
    private AppCompatImageView pwdShow;
    private AppCompatImageView comfirmPwdShow;
    private HomeBean.DeviceBean mDeviceBean;
    private int operateType = USER_OPERATE_TYPE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // A missing "userType" extra falls back to an operator account.
        operateType = intent.getIntExtra("userType", USER_OPERATE_TYPE);
        // finish() does not end this method, so with no device bean the title and hint below are
        // still set before the screen closes.
        if (mDeviceBean == null) {
            finish();
        }
        if (operateType == USER_OPERATE_TYPE) {
            titleView.setTitle(getString(com.hs.smart.a4xlib.R.string.add_operator));
            userUameEt.setHint(getString(com.hs.smart.a4xlib.R.string.operator_name));
        } else {
            titleView.setTitle(getString(com.hs.smart.a4xlib.R.string.add_user));
            userUameEt.setHint(getString(com.hs.smart.a4xlib.R.string.user_name_real));
        }
    }

    private void initView() {
        titleView = findViewById(R.id.add_user_title_view);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setRightTextVisibility(View.VISIBLE);
        // The red right-hand title text is the save action; tapping it runs submit.
        titleView.setTitleRightText(com.ai.addxbase.R.string.save);
        titleView.setRightTextColor(com.hs.smart.a4xlib.R.color.color_red);
        userUameEt = findViewById(R.id.user_name);
        userPasswd = findViewById(R.id.user_passwd);
        userPasswdComfirm = findViewById(R.id.user_passwd_comfirm);
        pwdShow = findViewById(R.id.pwdShow);
        comfirmPwdShow = findViewById(R.id.comfirmPwdShow);
        titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pwdShow.setOnClickListener(this);
        comfirmPwdShow.setOnClickListener(this);
        titleView.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        userPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each eye icon is shown only while its field holds text, and it hides again once
                // the field is cleared; the confirm field below follows the same rule.
                if (userPasswd.getText().toString().length() > 0) {
                    pwdShow.setVisibility(View.VISIBLE);
                } else {
                    pwdShow.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userPasswdComfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (userPasswdComfirm.getText().toString().length() > 0) {
                    comfirmPwdShow.setVisibility(View.VISIBLE);
                } else {
                    comfirmPwdShow.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * The checks run in a fixed order: empty name first, then a mismatch between the two
     * passwords, then an empty password. All three fields are trimmed first, so "  bob " with
     * passwords " 12 " and "12" passes as name "bob" and password "12". Two blank password fields
     * do match, so they are caught only by the length check.
     */
    private void submit() {
        String userName = userUameEt.getText().toString();
        String userpwd = userPasswd.getText().toString();
        String userpwdComfirm = userPasswdComfirm.getText().toString();


        DeviceUserInfo deviceUserInfo = new DeviceUserInfo();
        userName = userName.trim();
        userpwd = userpwd.trim();
        userpwdComfirm = userpwdComfirm.trim();
        if (userName.equals("")) {
            ToastUtils.showToast(AddUserActivity.this, getString(com.hs.smart.a4xlib.R.string.submit_add_user_not_empty), Toast.LENGTH_LONG);
            return;
        }
        if (!userpwd.equals(userpwdComfirm)) {
            ToastUtils.showToast(AddUserActivity.this, getString(com.hs.smart.a4xlib.R.string.submit_pwd_tips_not_same), Toast.LENGTH_LONG);
            return;
        }

        if (userpwd.length() < 1) {
            ToastUtils.showToast(AddUserActivity.this, getString(com.hs.smart.a4xlib.R.string.login_password_tips), Toast.LENGTH_LONG);
            return;
        }
        // The dialog opened here is closed in both callbacks below, before any toast is shown.
        showProgressDialog();
        deviceUserInfo.setUserLevel(operateType);
        deviceUserInfo.setUsername(userName);
        deviceUserInfo.setPassword(userpwd);

        // Each request carries a fresh number from generateRequestNo and goes to the controller
        // for this device's iotId. It relies on mDeviceBean being non-null by this point.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).setAddNVRUser(
                NVRSettingRequestManager.INSTANCE.generateRequestNo(),
                deviceUserInfo,
                new NVRSettingCallback2<String>() {
                    @Override
                    public void onSuccess(String value) throws JSONException {
                        dismissProgressDialog();
                        ToastUtils.showToast(AddUserActivity.this, getString(com.hs.smart.a4xlib.R.string.submit_add_success), Toast.LENGTH_LONG);
                        // On success the device user manager screen is opened for the same device
                        // bean.
                        SkipActivityManage.startNVRDeviceUserManagerActivity(AddUserActivity.this, mDeviceBean);
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissProgressDialog();
                        // A null or empty failure message falls back to the generic add-error
                        // text; otherwise the message from the device is shown as it is.
                        if (msg == null || msg.equals("")) {
                            ToastUtils.showToast(AddUserActivity.this, getString(com.hs.smart.a4xlib.R.string.submit_add_error), Toast.LENGTH_LONG);
                        } else {
                            ToastUtils.showToast(AddUserActivity.this, msg, Toast.LENGTH_LONG);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each eye icon toggles only its own field. The field alternates between the bare password
        // variation flag and that flag combined with TYPE_CLASS_TEXT. setSelection then puts the
        // cursor back at the end of the existing text after the type change.
        switch (v.getId()) {
            case R.id.pwdShow:
                if (userPasswd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    userPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userPasswd.setSelection(userPasswd.getText().length());
                } else {
                    userPasswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userPasswd.setSelection(userPasswd.getText().length());
                }
                break;
            case R.id.comfirmPwdShow:
                if (userPasswdComfirm.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    userPasswdComfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userPasswdComfirm.setSelection(userPasswdComfirm.getText().length());
                } else {
                    userPasswdComfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userPasswdComfirm.setSelection(userPasswdComfirm.getText().length());
                }
                break;

        }
    }
}
