/*
 * Shows one NVR login account and the actions available on it: changing the password, the security
 * question, the security email and deletion. The device bean and user info come from the intent;
 * the user level decides whether deletion is offered and how its label reads, and a capability
 * request decides whether the security rows appear. Row taps are routed through one onClick switch
 * to the matching screens. Deletion first asks for confirmation in a popup and then sends the
 * delete request, with a progress dialog covering each network call.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.bean.DeviceUserInfo;
import com.aliyun.iot.ilop.herospeed.bean.NVRCapability;
import com.aliyun.iot.ilop.herospeed.bean.NVRSystemCapability;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import org.json.JSONException;

/**
 * NVR本地登录用户编辑页面
 */
public class NVRUserEditActivity extends BaseActivity implements View.OnClickListener {

    private HomeBean.DeviceBean mDeviceBean;
    private DeviceUserInfo deviceUserInfo;
    private TitleView mNvrUserEditTitle;
    private AppCompatTextView adminNameTv;
    private LinearLayoutCompat changePwdLlc;
    private LinearLayoutCompat securityQuestionLlc;
    private LinearLayoutCompat securityEmailLlc;
    private CardView deleteUserCv;
    private AppCompatTextView deleteTV;
    /**
     * 提示框
     */
    private TipPop tipPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);

        // initView must run first, since intitData writes into the views it looks up.
        initView();
        intitData();
    }

    private void intitData() {
        Intent intent = getIntent();
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        deviceUserInfo = (DeviceUserInfo) intent.getSerializableExtra("intent_device_user");
        // Both extras are needed: the bean gives the iotId for requests and the user info gives
        // the name and level, so the page closes without either.
        if (mDeviceBean == null || deviceUserInfo == null) {
            finish();
            return;
        }
        adminNameTv.setText(deviceUserInfo.getUsername());
        mNvrUserEditTitle.setLeftCenterText(deviceUserInfo.getUsername());
        // Level 0 gets no delete card; levels 1 and 2 keep it, with a label built from the delete
        // string plus the operator or user string.
        if (deviceUserInfo.getUserLevel() == 0) {
            deleteUserCv.setVisibility(View.GONE);
        }

        if (deviceUserInfo.getUserLevel() == 1) {
            deleteTV.setText(getString(com.ai.addxbase.R.string.delete) + getString(com.hs.smart.a4xlib.R.string.operator));
        } else if (deviceUserInfo.getUserLevel() == 2) {
            deleteTV.setText(getString(com.ai.addxbase.R.string.delete) + getString(com.hs.smart.a4xlib.R.string.user));
        }

        showProgressDialog();
        // Capability query; each security row is made visible only when its support flag equals 1.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).getNVRCapability(5, new NVRSettingCallback2<NVRCapability>() {
            @Override
            public void onSuccess(NVRCapability response) throws JSONException {
                dismissProgressDialog();
                if (response != null) {
                    NVRSystemCapability systemBean = response.getSystem();
                    if (systemBean != null) {
                        if (systemBean.getSupportSecurityEmail() == 1) {
                            securityEmailLlc.setVisibility(View.VISIBLE);
                        }
                        if (systemBean.getSupportSecurityQuestion() == 1) {
                            securityQuestionLlc.setVisibility(View.VISIBLE);
                        }
                        // For levels 1 and 2 both rows are hidden again even when supported, so
                        // only accounts at other levels, such as level 0, can reach them.
                        if (deviceUserInfo.getUserLevel() == 1 || deviceUserInfo.getUserLevel() == 2) {
                            securityEmailLlc.setVisibility(View.GONE);
                            securityQuestionLlc.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // On failure the rows keep the visibility set by the layout, and only a log line
                // is written.
                dismissProgressDialog();
                LogUtils.d("不支持安全问题和邮箱");
            }
        });
    }

    private void initView() {
        mNvrUserEditTitle = findViewById(R.id.nvr_useredit_title);
        adminNameTv = findViewById(R.id.admin_name_tv);
        changePwdLlc = findViewById(R.id.change_pwd_llc);
        securityQuestionLlc = findViewById(R.id.security_question_llc);
        securityEmailLlc = findViewById(R.id.security_email_llc);
        deleteUserCv = findViewById(R.id.deleteUser);
        deleteTV = findViewById(R.id.delete_txt);
        mNvrUserEditTitle.setLeftButtonOnClickListener(view -> {
            finish();
        });

        // This activity is the click listener for all four rows, which onClick tells apart by view
        // id.
        changePwdLlc.setOnClickListener(this);
        deleteUserCv.setOnClickListener(this);
        securityQuestionLlc.setOnClickListener(this);
        securityEmailLlc.setOnClickListener(this);
        setStatusBarTextColor(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_pwd_llc:
                // The password change replaces this page, while the security screens open on top
                // of it, so going back from them returns here.
                SkipActivityManage.startChangeDevicePwdActivity(this, mDeviceBean, deviceUserInfo);
                finish();
                break;
            case R.id.deleteUser:
                showDeletePop();
                break;
            case R.id.security_question_llc:
                SkipActivityManage.startNVRSecurityQuestionActivity(this, mDeviceBean);
                break;
            case R.id.security_email_llc:
                SkipActivityManage.startNVRSecurityEmailActivity(this, mDeviceBean);
                break;
        }
    }

    private void showDeletePop() {
        // A new popup is built on each tap and kept in the field so that its own button listeners
        // can dismiss it.
        tipPop = (TipPop) new TipPop(this).createPopup();
        tipPop.setContentText(getString(com.hs.smart.a4xlib.R.string.submit_delete_user_tips));
        tipPop.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming dismisses the popup and opens a progress dialog before the request;
                // the request callbacks close that dialog.
                tipPop.dismiss();
                showProgressDialog();
                deleteUserAction();
            }
        });
        tipPop.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipPop.dismiss();
            }
        });
        tipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void deleteUserAction() {
        // Sends the shown user's info with a fresh request number; both outcomes dismiss the
        // progress dialog first.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId)
                .setDeleteNVRUser(NVRSettingRequestManager.INSTANCE.generateRequestNo(), deviceUserInfo, new NVRSettingCallback2<String>() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        dismissProgressDialog();
                        ToastUtils.showToast(
                                NVRUserEditActivity.this,
                                getString(com.hs.smart.a4xlib.R.string.submit_delete_delete_success),
                                Toast.LENGTH_LONG
                        );
                        // After a long toast confirms the deletion, the user manager screen is
                        // opened for the same device.
                        SkipActivityManage.startNVRDeviceUserManagerActivity(NVRUserEditActivity.this, mDeviceBean);
                    }

                    @Override
                    public void onFailed(String error) {
                        dismissProgressDialog();
                        // A null or empty error falls back to the generic failure string;
                        // otherwise the error text from the callback is shown as it is.
                        if (error == null || error.equals("")) {
                            ToastUtils.showToast(NVRUserEditActivity.this,
                                    getString(com.hs.smart.a4xlib.R.string.submit_delete_user_failure),
                                    Toast.LENGTH_LONG);
                        } else {
                            ToastUtils.showToast(NVRUserEditActivity.this,
                                    error,
                                    Toast.LENGTH_LONG);
                        }
                    }
                });
    }
}
