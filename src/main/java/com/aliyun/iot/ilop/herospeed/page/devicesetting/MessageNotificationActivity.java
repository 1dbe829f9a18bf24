/*
 * Shows the message notification settings screen. It has a master switch, all-message and
 * important-message choices, a background process row, an in-app popup switch, and a
 * do-not-disturb switch with its time row. initView binds the views, sets up the title bar and
 * sends clicks on four rows to this activity's onClick. initData then attaches a listener to the
 * master switch. Of the four rows, only the do-not-disturb time row reacts, and it opens the
 * do-not-disturb activity through SkipActivityManage.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.widget.switchbutton.SwitchButton;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

/**
*<p><b>描述： </b>消息通知界面</nofollow></br>
 */
public class MessageNotificationActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mMessageNotificationTitle;
    private SwitchButton mMessageNotifiSwitch;
    private ImageView mAllMessageChooseIv;
    private LinearLayout mAllMessageNotifiLl;
    private ImageView mImportantMessageChooseIv;
    private LinearLayout mImportantMessageNotifiLl;
    private TextView mBackgroundStatusTv;
    private LinearLayout mBackgroundProcessLl;
    private SwitchButton mAppPopMessageSwitch;
    private SwitchButton mMessageNotDisturbSwitch;
    private TextView mNotDisturbTimeTv;
    private LinearLayout mNotDisturbTimeLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);
        // initView has to come before initData, which uses the master switch bound in initView.
        initView();
        initData();
    }

    private void initView() {
        mMessageNotificationTitle = findViewById(R.id.message_notification_title);
        mMessageNotifiSwitch = findViewById(R.id.message_notifi_switch);
        mAllMessageChooseIv = findViewById(R.id.all_message_choose_iv);
        mAllMessageNotifiLl = findViewById(R.id.all_message_notifi_ll);
        mImportantMessageChooseIv = findViewById(R.id.important_message_choose_iv);
        mImportantMessageNotifiLl = findViewById(R.id.important_message_notifi_ll);
        mBackgroundStatusTv = findViewById(R.id.background_status_tv);
        mBackgroundProcessLl = findViewById(R.id.background_process_ll);
        mAppPopMessageSwitch = findViewById(R.id.app_pop_message_switch);
        mMessageNotDisturbSwitch = findViewById(R.id.message_not_disturb_switch);
        mNotDisturbTimeTv = findViewById(R.id.not_disturb_time_tv);
        mNotDisturbTimeLl = findViewById(R.id.not_disturb_time_ll);
        mMessageNotificationTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.message_noti));
        //点击标题栏左边返回按钮
        mMessageNotificationTitle.setLeftButtonOnClickListener(view -> {
            finish();
        });
        setStatusBarTextColor(false);
        mMessageNotificationTitle.setStatus(com.ai.addxbase.R.color.black);
        // The four rows share one handler, onClick, which tells them apart by view id.
        mAllMessageNotifiLl.setOnClickListener(this);
        mImportantMessageNotifiLl.setOnClickListener(this);
        mBackgroundProcessLl.setOnClickListener(this);
        mNotDisturbTimeLl.setOnClickListener(this);
    }


    private void initData() {
        // The callback body is empty, so toggling the master switch changes no state in this
        // screen.
        mMessageNotifiSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from the all-message, important-message and background rows also reach this
        // method but match no branch, so they have no effect.
        if (id == R.id.not_disturb_time_ll) {
            //消息免打扰时间
            SkipActivityManage.startMessageNotDisturbActivity(mContext);
        }
    }
}
