/*
 * Shows one of two SIM panels, online or offline, chosen by the "sim_status" intent extra, under a
 * fixed title with a back button that closes the screen.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class SIMCardOnlineActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView mSIMOnlineTV;
    private TextView mSIMOnlineTipTV;
    private TextView mSIMOfflineTV;
    private TextView mSIMOfflineTipTV;
    private LinearLayout mSIMOnlineContext;
    private LinearLayout mSIMOfflineContext;
    private int simStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_card_online);
        initView();
    }

    private void initView() {
        setStatusBarTextColor(true);
        // A missing "sim_status" counts as 1, the online panel. Any value other than 1 shows the
        // offline panel.
        simStatus = getIntent().getIntExtra("sim_status", 1);

        mTitleView = findViewById(R.id.setting_title);
        mSIMOnlineTV = findViewById(R.id.sim_online_tv);
        mSIMOnlineTipTV = findViewById(R.id.sim_online_tip_tv);
        mSIMOfflineTV = findViewById(R.id.sim_offline_tv);
        mSIMOfflineTipTV = findViewById(R.id.sim_offline_tip_tv);
        mSIMOnlineContext = findViewById(R.id.sim_online_context);
        mSIMOfflineContext = findViewById(R.id.sim_offline_context);

        // Exactly one of the two panels is visible, and the text views found above keep their
        // layout text.
        if (simStatus == 1) {
            mSIMOnlineContext.setVisibility(View.VISIBLE);
            mSIMOfflineContext.setVisibility(View.GONE);
        } else {
            mSIMOnlineContext.setVisibility(View.GONE);
            mSIMOfflineContext.setVisibility(View.VISIBLE);
        }

        // The title is the same whichever panel is shown.
        mTitleView.setTitle(getString(com.hs.smart.a4xlib.R.string.sim_status_online));
        mTitleView.setLeftButtonOnClickListener(v -> {
            finish();
        });
    }
}
