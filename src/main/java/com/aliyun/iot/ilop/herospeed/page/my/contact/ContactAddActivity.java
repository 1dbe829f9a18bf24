/*
 * Adds a contact from a typed or QR-scanned value using a two-step request chain. The add button
 * shows a tip if the input is empty; otherwise it opens a progress dialog and asks
 * OwnRequestControl to search for the user. Responses arrive through onEventMainThread and are
 * told apart by request URL. A search response is passed straight to requestAddUser, and the
 * relationship response closes the dialog and the screen. A successful scan from QRActivity fills
 * the input field.
 */
package com.aliyun.iot.ilop.herospeed.page.my.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

public class ContactAddActivity extends BaseActivity {

    private TitleView mTitleView;
    private EditText mContactInput;
    private TextView mContactAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_contact_add);
        setStatusBarTextColor(true);
        initView();
    }

    private void initView() {
        mTitleView = findViewById(R.id.contact_add_toolbar);
        mContactInput = findViewById(R.id.contact_add_ed);
        mContactAdd = findViewById(R.id.contact_add_tv);

        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.contact_add_title);
        mTitleView.setRightImg(com.longse.theme.R.drawable.contact_scan);

        mTitleView.setLeftButtonOnClickListener(v -> finish());

        mTitleView.setRightOnClickListener(v -> scanQrcode());

        mContactAdd.setOnClickListener(v -> addContact());
    }


    private void scanQrcode() {
        // The result is matched only by resultCode against QRActivity.SCAN_SUCCESS, not by this
        // request code.
        startActivityForResult(new Intent(this, QRActivity.class), 2);
    }

    private void addContact() {
        // The input is not trimmed, so text made only of spaces passes the empty check and is sent
        // to the search.
        String contactTel = mContactInput.getText().toString();
        if (TextUtils.isEmpty(contactTel)){
            ToastUtils.showToast(this,getResources().getString(com.hs.smart.a4xlib.R.string.contact_tip),Toast.LENGTH_SHORT);
            return;
        }
        // The dialog stays up across both the search and the add request; it closes only on an
        // error event or when the add response arrives.
        showProgressDialog();
        OwnRequestControl.getInstance().requestSearchUser(contactTel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == QRActivity.SCAN_SUCCESS) {
            String code = data.getStringExtra("result");
            if (!TextUtils.isEmpty(code)) {
                mContactInput.setText(code);
                try {
                    // cursor position is capped at 64 characters
                    int length = code.length();
                    if (length > 64) {
                        length = 64;
                    }
                    // Wrapped in try so that a selection beyond what the field accepts, such as
                    // when the field holds fewer characters than requested, is ignored instead of
                    // crashing.
                    mContactInput.setSelection(length);
                } catch (Exception e) {

                }
            }
        }
    }


    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("ContactAddActivity == "+eventResult);
        // An error for either request ends the chain: the dialog closes and the event's text is
        // shown, or network_error when it carries none.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            com.alibaba.sdk.android.openaccount.ui.util.ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
        } else {
            String url = eventResult.getRequestUrl();
            switch (url) {
                case "https://www.ownserver.example/consumer/user/search-user":
                    // The search result is a String and is forwarded unchanged, which starts the
                    // second request.
                    String userInfo = (String) eventResult.getObject();
                    OwnRequestControl.getInstance().requestAddUser(userInfo);
                    break;
                case "https://www.ownserver.example/consumer/user/build-relationship-whit-user":
                    dismissProgressDialog();
                    finish();
                    break;
            }
        }
    }
}
