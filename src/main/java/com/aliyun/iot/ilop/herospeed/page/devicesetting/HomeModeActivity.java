/*
 * Shows a titled screen with one text field and a save button. On save, the trimmed text is read,
 * and an empty value only triggers a toast; a non-empty value leads to no further action here.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class HomeModeActivity extends BaseActivity {

    private TitleView mHomeModeTitle;
    private EditText mMacAddressEt;
    private TextView mSaveTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_mode);
        initView();
        initData();
    }

    private void initView(){
        mHomeModeTitle = findViewById(R.id.home_mode_title);
        mMacAddressEt = findViewById(R.id.mac_address_et);
        mSaveTx = findViewById(R.id.save_tx);
    }

    private void initData(){
        mHomeModeTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.owner_out_shut_down));
        mHomeModeTitle.setLeftButtonOnClickListener(view -> {
            finish();
        });
        // Passes false where the other settings screens pass true, paired with a black status
        // color below.
        setStatusBarTextColor(false);
        mHomeModeTitle.setStatus(com.ai.addxbase.R.color.black);
        mSaveTx.setOnClickListener(view -> {
            submit();
        });
    }

    private void submit(){
        // Trimming makes input of only spaces count as empty.
        String macAddress = mMacAddressEt.getText().toString().trim();
        if(TextUtils.isEmpty(macAddress)){
            Toast.makeText(this, "et不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
