/*
 * Lets the user view and change an NVR's security email. initView fetches the current email from
 * the device and keeps the parsed NVREmailBean. It also adds a watcher that shows the clear
 * button, recolours save and caps the text length, and it sets up the clear and save buttons.
 * Saving needs the fetched bean: submit puts the new address into it and sends it back, closing
 * the page on success. If the fetch never succeeded, saving only shows the failure toast.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVREmailBean;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.google.gson.Gson;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

import org.json.JSONException;

/**
 * 安全邮箱
 */
public class NVRSecurityEmailActivity extends BaseActivity {

    private TitleView mTitleView;
    private LinearLayout emailLl;
    private EditText emailEt;
    private ImageView removeEmail;

    private HomeBean.DeviceBean mDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_security_email);
        initView();
    }

    /**
     * Holds the device's reply from the fetch. It is null until that succeeds, and submit will not
     * save while it is null.
     */
    private NVREmailBean nvrEmailBean;

    private void initView() {
        emailLl = findViewById(R.id.email_ll);
        emailEt = findViewById(R.id.email_et);

        removeEmail = findViewById(R.id.remove_email);
        // The clear button starts hidden and save starts dimmed because the box starts empty; the
        // watcher switches both as the text changes.
        removeEmail.setVisibility(View.GONE);
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setRightTextVisibility(View.VISIBLE);
        mTitleView.setTitleRightText(com.ai.addxbase.R.string.save);
        mTitleView.setRightTextColor(com.longse.theme.R.color.app_main_color_33);
        String title = getString(com.hs.smart.a4xlib.R.string.security_email);
        mTitleView.setTitle(title);
        mTitleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Intent intent = getIntent();

        mDeviceBean = (HomeBean.DeviceBean)intent.getSerializableExtra("intent_device_bean");
        if (mDeviceBean == null) {
            finish();
        }
        /**
         * 获取邮箱
         */
        NVRSettingRequestManager mgr = NVRSettingRequestManager.INSTANCE;
        mgr.getController(mDeviceBean.iotId).getNVRSecurityEmail(mgr.generateRequestNo(), new NVRSettingCallback2<String>() {
            @Override
            public void onSuccess(String email) throws JSONException {
                Gson gson = new Gson();
                // If parsing yields null, the box stays empty and nvrEmailBean stays null, so a
                // later save fails.
                nvrEmailBean = gson.fromJson(email, NVREmailBean.class);
                if (nvrEmailBean != null) {
                    emailEt.setText(nvrEmailBean.getCurrentEmail());
                }
            }
            @Override
            public void onFailed(String msg) {
                Log.d("getQuestionError", msg);
            }
        });

        //编辑框监听
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 有内容时显示清除按钮并高亮保存按钮
                String secondMsg = emailEt.getText().toString().trim();
                // Length is counted after trimming, so spaces alone keep the clear button hidden
                // and save dimmed.
                if (secondMsg.length() > 0) {
                    removeEmail.setVisibility(View.VISIBLE);
                    mTitleView.setRightTextColor(com.longse.theme.R.color.app_main_color);
                } else {
                    removeEmail.setVisibility(View.GONE);
                    mTitleView.setRightTextColor(com.longse.theme.R.color.app_main_color_33);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the trimmed text to 63 bytes in the default charset, so multibyte
                // characters count more than once. Each pass deletes the character before the
                // cursor, and editing inside afterTextChanged calls the watcher again until the
                // limit holds.
                // For example, 64 ASCII characters lose one and keep 63.
                String secondMsg = s.toString().trim();
                try{
                    if (secondMsg.getBytes().length > 63) {
                        int end = emailEt.getSelectionEnd();
                        // Falls back to the end of the text when the cursor is at 0 or out of
                        // range, since those positions would give a negative or invalid delete
                        // range.
                        if (end <= 0 || end > s.length()) end = s.length();
                        s.delete(end-1,end);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //移除
        removeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(emailEt.getText().toString())){
                    // Clearing fires the watcher, which hides this button and dims save again.
                    emailEt.setText(null);
                }
            }
        });

        //保存
        mTitleView.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only format check is a "@" in the trimmed text. Empty input is rejected here
                // with the correct-email toast, while "a@" is accepted.
                boolean hasAt = emailEt.getText().toString().trim().contains("@");
                if (!hasAt) {
                    Toast.makeText(NVRSecurityEmailActivity.this, getString(com.hs.smart.a4xlib.R.string.enter_correct_email), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(emailEt.getText().toString().trim())){
                    // submit closes the dialog opened here, in its null-bean exit and in both
                    // request callbacks.
                    showProgressDialog();
                    submit();
                }
            }
        });
    }

    private void submit() {
        String emailStr = emailEt.getText().toString().trim();
        if (!TextUtils.isEmpty(emailStr)) {
            // Without the fetched bean there is no object to carry the new address, so the save
            // ends with the failure toast.
            if (nvrEmailBean == null) {
                dismissProgressDialog();
                Toast.makeText(NVRSecurityEmailActivity.this, getString(com.hs.smart.a4xlib.R.string.update_security_email_fail), Toast.LENGTH_SHORT).show();
                return;
            }
            // The new address is set on the bean from the fetch, so the object passed to
            // setNVRSecurityEmail also holds whatever else the fetch returned.
            nvrEmailBean.setNewEmail(emailStr);
            NVRSettingRequestManager mgr = NVRSettingRequestManager.INSTANCE;
            mgr.getController(mDeviceBean.iotId).setNVRSecurityEmail(mgr.generateRequestNo(), nvrEmailBean, new NVRSettingCallback2<String>() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    dismissProgressDialog();
                    Toast.makeText(NVRSecurityEmailActivity.this, getString(com.hs.smart.a4xlib.R.string.update_security_email_success), Toast.LENGTH_SHORT).show();
                    // Only success closes the page. On failure the page stays open with the typed
                    // address, so the user can try again.
                    finish();
                }
                @Override
                public void onFailed(String msg) {
                    dismissProgressDialog();
                    Toast.makeText(NVRSecurityEmailActivity.this, getString(com.hs.smart.a4xlib.R.string.update_security_email_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
