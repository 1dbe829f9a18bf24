/*
 * Entry screen for account cancellation. Its button opens UserChangeFirstActivity with settingType
 * 8, the value that UserChangeSecondActivity routes to logoutAccount and then to the SDK logout.
 * The status, reason and tip views are looked up and held, but this class changes none of them
 * after onCreate.
 */
package com.aliyun.iot.ilop.herospeed.page.my.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class UserLoginOutActivity extends BaseActivity {

    private TextView mLogout, mLogoutStatus, mFailReason;
    private TitleView mTitleView;
    private ImageView mLogoutImg;
    private LinearLayout mloginOutTip, mLoginOutFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_loginout);
        mLogout = (TextView) findViewById(R.id.user_logout);
        mLogoutStatus = (TextView) findViewById(R.id.loginout_status);
        mFailReason = (TextView) findViewById(R.id.fail_tv);
        mLogoutImg = (ImageView) findViewById(R.id.loginout_iv);
        mTitleView = (TitleView) findViewById(R.id.logout_toolbar);
        mloginOutTip = (LinearLayout) findViewById(R.id.loginout_tip_ll);
        mLoginOutFail = (LinearLayout) findViewById(R.id.loginout_tip_fail_ll);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_logout);
        mLogout.setOnClickListener((v) -> navigateToSetting());
        mTitleView.setLeftButtonOnClickListener((v) -> finish());
    }

    private void navigateToSetting() {
        Intent linkIntent = new Intent(UserLoginOutActivity.this, UserChangeFirstActivity.class);
        // Type 8 selects the cancellation path. This screen does not finish, so pressing back from
        // the next step returns here.
        linkIntent.putExtra("settingType", 8);
        startActivity(linkIntent);
    }
}
