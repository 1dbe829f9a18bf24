/*
 * Shows a success message chosen by the "lastActivity" extra and offers one button that opens
 * Login2Activity as the root of a new task.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.fenlenia.lsapp.bitdogbro.R;

public class VerificationSuccessActivity extends BaseActivity {

    private String intentName;
    private FrameLayout mvLoginbtn;
    private TextView mTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_verification_success);
        initView();
    }

    private void initView() {
        mvLoginbtn = findViewById(R.id.v_login_btn);
        mTips = findViewById(R.id.success_tips);

        intentName = getIntent().getStringExtra("lastActivity");
        // The extra is compared with the localized text of string resources, not with a key. A
        // caller must therefore pass the same string in the current locale. A missing or unmatched
        // value, as sent by ResetPasswordCodeActivity, shows verification_success.
        if (!TextUtils.isEmpty(intentName) && intentName.equals(getString(com.hs.smart.a4xlib.R.string.reset_register_success))) {
            mTips.setText(com.hs.smart.a4xlib.R.string.reset_register_success);
        } else if (!TextUtils.isEmpty(intentName) && intentName.equals(getString(com.ai.addxbase.R.string.reset_password_success))) {
            mTips.setText(com.ai.addxbase.R.string.reset_password_success);
        } else {
            mTips.setText(com.hs.smart.a4xlib.R.string.verification_success);
        }

        mvLoginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerificationSuccessActivity.this, Login2Activity.class);
                // CLEAR_TASK with NEW_TASK removes every activity in the task, the reset screens
                // included, so Back from the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
