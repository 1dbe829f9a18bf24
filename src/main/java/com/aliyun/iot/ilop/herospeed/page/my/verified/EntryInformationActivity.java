/*
 * Collects a name and ID card number and sends them with the iccId extra, either to start
 * real-name verification or, when intent_is_untie is true, to cancel it. initView reads the intent
 * extras and sets the title and the visible views. onClick checks the inputs and then calls
 * postMessage or untieMessage. A successful verification opens the ID card front upload screen. A
 * successful cancellation opens the video number screen with the number the server returns.
 */
package com.aliyun.iot.ilop.herospeed.page.my.verified;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.utils.IDCardValidate;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.hs.smart.a4xlib.R;
import com.hs.smart.projectutils.log.LogUtils;

import org.json.JSONObject;

/**
 * 录入信息界面
 */
public class EntryInformationActivity extends BaseVerifiedActivity implements View.OnClickListener {
    private static final String TAG = "EntryInformation";
    /**
     * Read from the iccId extra in initView and null if that extra is missing. It is sent with
     * both requests and passed on to the next screen.
     */
    private String iccId;

    /**
     * Read from intent_is_untie and false when absent. It changes the title and which views are
     * hidden in initView, and which request onClick sends.
     */
    private boolean isUntie;
    /**
     * Read from intent_device_name and only passed through to the next screen in either flow.
     */
    String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        iccId = getIntent().getStringExtra("iccId");
        isUntie = getIntent().getBooleanExtra("intent_is_untie",false);
        deviceName = getIntent().getStringExtra("intent_device_name");
        if(isUntie){
            mVerifiedUploadCard.setVisibility(View.GONE);
            mDotNormal.setVisibility(View.GONE);
            mTitleView.setTitle(R.string.cancel_verified_title);
        }else{
            mTitleView.setTitle(R.string.verified_title);
        }
        // Both modes hide the photo area and show the text form, so this screen only takes typed
        // input.
        mIdCardLinearLayout.setVisibility(View.GONE);
        mIdCardMessageContext.setVisibility(View.VISIBLE);
        mMessageContext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and stop at the first failure, so one click shows at most one
        // toast. For example, a filled name with an empty ID number shows input_id_card and never
        // reaches the format check. Only when all three checks pass does isUntie choose which
        // request is sent.
        if (v.getId() == com.fenlenia.lsapp.bitdogbro.R.id.message_context_button) {
            if (TextUtils.isEmpty(mAccount.getText().toString())) {
                ToastUtils.ToastMessage(mContext, getString(R.string.input_use_name));
            } else if (TextUtils.isEmpty(mIdCardNumber.getText().toString())) {
                ToastUtils.ToastMessage(mContext, getString(R.string.input_id_card));
            } else if (!isValidCard(mIdCardNumber.getText().toString())) {
                ToastUtils.ToastMessage(mContext, getString(R.string.input_correct_id_card));
            }else if (isUntie) {
                untieMessage();
            }else {
                postMessage();
            }
        }
    }

    /**
     * 提交实名信息，成功后进入身份证正面上传
     */
    private void postMessage() {
        LogUtils.i("postMessage");
        showProgressDialog();
        // The dialog shown above is dismissed in both callbacks. The success text is not read: any
        // success moves on to the front photo step with iccId and deviceName.
        OwnRequestControl.getInstance().verifiedMessage(iccId, mIdCardNumber.getText().toString(), mAccount.getText().toString(), new NetCall() {
            @Override
            public void success(String result) {
                dismissProgressDialog();
                SkipActivityManage.startIDCardFrontActivity(mContext, iccId, deviceName);
            }

            @Override
            public void failed(String error) {
                dismissProgressDialog();
                ToastUtils.showToast(EntryInformationActivity.this, error, Toast.LENGTH_SHORT);
            }
        });
    }
    private void untieMessage() {
        LogUtils.i("postMessage");
        showProgressDialog();
        OwnRequestControl.getInstance().getUntie(iccId, mIdCardNumber.getText().toString(), mAccount.getText().toString(), new NetCall() {
            @Override
            public void success(String result) {
                dismissProgressDialog();
                // The next screen opens only when the JSON has a data key, its text is non-empty
                // and iccId is not null. Otherwise the dialog closes and the user stays here with
                // no message. A result that is not valid JSON is only logged.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("data")){
                        String number = jsonObject.optString("data");
                        if(iccId!= null && number.length() >0){
                            // true marks the cancellation flow; the back photo screen passes false
                            // here.
                            SkipActivityManage.startVideoNumberActivity(mContext, iccId, number,true,deviceName);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
            }

            @Override
            public void failed(String error) {
                dismissProgressDialog();
                ToastUtils.showToast(EntryInformationActivity.this, error, Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Returns the boxed result of IDCardValidate.validate_effective; onClick treats false as a
     * wrong-format number.
     */
    public Boolean isValidCard(String content) {
        return IDCardValidate.validate_effective(content);
    }

}
