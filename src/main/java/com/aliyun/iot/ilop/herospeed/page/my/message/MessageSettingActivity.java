/*
 * Shows the message notification settings: a switch reflecting whether system notifications are
 * enabled, a do-not-disturb switch read from and written through MessageUtil, and rows that open
 * the alert sound screen and the do-not-disturb time screen. onCreate builds the views and
 * attaches listeners once. onResume re-reads the cached time range and the notification permission
 * each time the screen comes back into view. One shared checked-change listener serves both
 * switches and ignores changes not caused by a touch, so the setChecked calls made while loading
 * state never write settings or navigate.
 */
package com.aliyun.iot.ilop.herospeed.page.my.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.utils.MessageUtil;
import com.aliyun.iot.ilop.herospeed.utils.NotificationUtil;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.view.TitleView;

/**
 * 消息栏设置
 */
public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mMsgVoice, mMsgDisturbTime;
    private TextView mDisturbTime; //消息免打扰时间显示
    private SwitchMaterial mMsgBarOpen, mMsgDisturbOpen; //消息通知开关
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_message_setting);
        initView();
        initData();
    }

    private void initView() {
        mMsgVoice = findViewById(R.id.msg_voice_rl);
        mMsgDisturbTime = findViewById(R.id.msg_time_rl);
        mMsgBarOpen = findViewById(R.id.msg_notify_switch);
        mMsgDisturbOpen = findViewById(R.id.msg_disturb_switch);

        mDisturbTime = findViewById(R.id.disturb_time_tv);
        mTitleView = findViewById(R.id.msg_toolbar);

        // The time row is hidden while do-not-disturb is on and shown while it is off; the
        // listener in mOnCheckedChangeListener keeps the same rule when the switch is toggled.
        boolean disturb = MessageUtil.isDisturb();
        mMsgDisturbOpen.setChecked(disturb);

        if (disturb)
            mMsgDisturbTime.setVisibility(View.GONE);
    }

    private void initData() {
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_message);
        mTitleView.setLeftButtonOnClickListener(view -> {
            finish();
        });
        mMsgBarOpen.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mMsgDisturbOpen.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mMsgVoice.setOnClickListener(this);
        mMsgDisturbTime.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate means a range saved on the time screen, or a
        // permission changed in system settings, shows up when the user returns.
        initStatus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.msg_voice_rl) {
            SkipActivityManage.startMessageVoiceSettingActivity(this);
        } else if (id == R.id.msg_time_rl) {
            SkipActivityManage.startMessageTimeActivity(this);
        }
    }

    private void initStatus() {

        // These keys are the same ones MessageTimeActivtiy writes; the values are numeric
        // timestamps kept as strings, and "" means nothing has been saved yet.
        String startTime = StringCache.getInstance().queryCache("disturbStartTime", "");
        String endltime = StringCache.getInstance().queryCache("disturbEndTime", "");

        // If either bound is missing, the label keeps its layout text; a stored value that is not
        // numeric makes Long.valueOf throw.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endltime)) {
            String start = TimeUtil.getStringToTime(Long.valueOf(startTime));
            String end = TimeUtil.getStringToTime(Long.valueOf(endltime));
            mDisturbTime.setText(start + " - " + end);
        }
        // The switch always mirrors the real system state, so after the user changes the
        // permission elsewhere the next onResume corrects it.
        if (NotificationUtil.isNotifyEnabled(this)) {
            mMsgBarOpen.setChecked(true);
        } else {
            mMsgBarOpen.setChecked(false);
        }
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // isPressed filters out programmatic setChecked calls from initView and initStatus,
            // which would otherwise open system settings or rewrite the do-not-disturb flag.
            if (!compoundButton.isPressed()) return;
            if (compoundButton.getId() == R.id.msg_notify_switch) {
                // Tapping the notification switch does not store anything; it opens the system
                // notification page, and the new state is read back in initStatus on return.
                NotificationUtil.navigateToNofify(MessageSettingActivity.this);
            } else if (compoundButton.getId() == R.id.msg_disturb_switch) {
                MessageUtil.setDisturb(b);
                if (b) {
                    mMsgDisturbTime.setVisibility(View.GONE);
                } else {
                    mMsgDisturbTime.setVisibility(View.VISIBLE);
                }
            }
        }
    };

}
