/*
 * Collects the emailed verification code and hands it back as an activity result. The input view
 * reports a finished code through onComplete, which stores it. The confirm button then checks the
 * stored code and, if it has six characters, finishes with RESULT_OK (-1) and the code in the
 * "captcha_kc" extra. The toolbar back action finishes with RESULT_CANCELED (0). The email, the
 * password and the caller's name arrive as extras read in initView.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.widget.customToolBar.CustomToolBar;
import com.aliyun.iot.ilop.herospeed.page.widget.verificationCode.VerificationCodeInputView;
import com.fenlenia.lsapp.bitdogbro.R;

public class RegisterCodeActivity extends BaseActivity implements VerificationCodeInputView.OnInputListener, View.OnClickListener {

    private FrameLayout mRegisterCodeBtn;
    private VerificationCodeInputView mRegisterCodeInputView;
    private CustomToolBar mToolbar;

    /**
     * Last code reported by onComplete; stays null until the input view completes.
     */
    private String emailCode;
    private String intentName;
    private String intentEmail;
    private String intentPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_register_code);
        initView();
    }

    private void initView() {
        Intent intent = this.getIntent();
        intentName = intent.getStringExtra("intentName");
        intentEmail = intent.getStringExtra("email");
        intentPassword = intent.getStringExtra("password");
        mToolbar = (CustomToolBar) findViewById(R.id.registerCodeToolBar);
        mRegisterCodeInputView = (VerificationCodeInputView) findViewById(R.id.registerCode);
        mRegisterCodeBtn = (FrameLayout) findViewById(R.id.registerCodeBtn);

        mRegisterCodeInputView.setOnInputListener(this);
        mRegisterCodeBtn.setOnClickListener(this);

        // The back action and the toolbar colour are set only on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setBgColor(com.longse.theme.R.color.white);
            mToolbar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterCodeActivity.this.setResult(0);
                    RegisterCodeActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onComplete(String code) {
        emailCode = code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerCodeBtn:
                // An empty or not-yet-completed code shows one toast, and any length other than 6
                // shows another. Only a six-character code reaches setResult.
                if (TextUtils.isEmpty(emailCode)) {
                    Toast.makeText(RegisterCodeActivity.this, com.hs.smart.a4xlib.R.string.reset_password_title, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (emailCode.length() != 6) {
                    Toast.makeText(RegisterCodeActivity.this, com.hs.smart.a4xlib.R.string.reset_password_tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent data = new Intent();
                data.putExtra("captcha_kc", emailCode);
                setResult(-1, data);
                finish();

                break;
        }
    }

    private void registerCodeAction() {

    }

    @Override
    public void onInput() {

    }
}
