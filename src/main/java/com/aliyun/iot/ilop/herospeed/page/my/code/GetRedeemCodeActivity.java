/*
 * Lets the user redeem a code for a device by entering the code and a password. Two text watchers
 * restyle the submit button whenever both trimmed fields are non-empty, but only the click handler
 * decides whether a request is sent. On tap, the code, the password run through
 * MD5Util.getMD5Encoding and the "iotId" extra of the launching Intent go to
 * OwnRequestControl.useRedeemCode with a NetCall callback. Success shows a toast, returns
 * RESULT_OK with a result flag and closes the screen. Failure shows the server's message, or a
 * generic failure text when that message is empty.
 */
package com.aliyun.iot.ilop.herospeed.page.my.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.cloud.CloudServiceActivity;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class GetRedeemCodeActivity extends BaseActivity {

    private TitleView mTitleView;
    private EditText mCode;
    private EditText mPwd;
    private TextView mGetNow;
    /**
     * Set to true on every tap just before the request, and passed as the immediate-use flag of
     * useRedeemCode.
     */
    private Boolean immediate;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_redeem_code);
        initView();
    }

    private void initView(){
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.use_exchange_code);
        mTitleView.setLeftButtonOnClickListener(v -> finish());
        mCode = findViewById(com.hs.smart.a4xlib.R.id.code);
        mPwd = findViewById(R.id.pwd);
        mGetNow = findViewById(R.id.get_now);

        // Both watchers run the same check, so the button style reflects both fields whichever one
        // was edited; the style is only visual and does not disable clicks.
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fields are trimmed first, so a code "AB12" with a password of only spaces counts
                // as incomplete and the grey style is used.
                if (!TextUtils.isEmpty(mCode.getText().toString().trim()) && !TextUtils.isEmpty(mPwd.getText().toString().trim())){
                    mGetNow.setBackgroundResource(com.longse.theme.R.drawable.btn_bg_round_cloud_service_color);
                    mGetNow.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
                }else {
                    mGetNow.setBackgroundResource(com.hs.smart.a4xlib.R.drawable.shape_submit);
                    mGetNow.setTextColor(getResources().getColor(com.longse.theme.R.color.text_grey_color));
                }
            }
        });

        mPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mCode.getText().toString().trim()) && !TextUtils.isEmpty(mPwd.getText().toString().trim())){
                    mGetNow.setBackgroundResource(com.longse.theme.R.drawable.btn_bg_round_cloud_service_color);
                    mGetNow.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
                }else {
                    mGetNow.setBackgroundResource(com.hs.smart.a4xlib.R.drawable.shape_submit);
                    mGetNow.setTextColor(getResources().getColor(com.longse.theme.R.color.text_grey_color));
                }
            }
        });
        mGetNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pinCode = mCode.getText().toString().trim();
                String openPwd = mPwd.getText().toString().trim();
                // Read from the launching Intent at tap time rather than once in onCreate; it is
                // the device the code is redeemed for.
                String iotId = getIntent().getStringExtra("iotId");
                immediate = true;
                // If either trimmed field is empty, the tap does nothing: no request and no
                // message.
                if (!TextUtils.isEmpty(pinCode) && !TextUtils.isEmpty(openPwd)){
                    OwnRequestControl.getInstance().useRedeemCode(iotId, pinCode, MD5Util.getMD5Encoding(openPwd), immediate, new NetCall() {
                        @Override
                        public void success(String result) {
                            // Posts to the UI thread so the toast, setResult and finish run there,
                            // whatever thread the NetCall callback arrives on.
                            GetRedeemCodeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GetRedeemCodeActivity.this, com.hs.smart.a4xlib.R.string.exchange_success, Toast.LENGTH_SHORT).show();
                                    // The Intent serves only as result data: with RESULT_OK it
                                    // carries use_exchange_code_result = 1 back to the activity
                                    // that started this one.
                                    Intent intent = new Intent(GetRedeemCodeActivity.this, CloudServiceActivity.class);
                                    intent.putExtra("use_exchange_code_result", 1);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void failed(String error) {
                            // A null or empty error text falls back to the exchange_fail string,
                            // so the user always sees a message.
                            if (TextUtils.isEmpty(error)){
                                error = getString(com.hs.smart.a4xlib.R.string.exchange_fail);
                            }
                            showCenterMsgToast(error);
                        }
                    });
                }
            }
        });
    }
}
