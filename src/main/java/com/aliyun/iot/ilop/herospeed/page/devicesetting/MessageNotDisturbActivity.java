/*
 * Builds the message do-not-disturb screen. onCreate inflates the layout, and initView binds the
 * title, the start and end time rows, the time picker and the save text. initData then sets the
 * title text, makes the back button close the screen and sets the status bar colours. Only the
 * title bar is given behaviour; the other bound views are held in fields with no listeners.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.widget.timePicker.PickTimeView;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

/**
*<p><b>描述： </b>消息免打扰功能页面</nofollow></br>
 */
public class MessageNotDisturbActivity extends BaseActivity {

    private TitleView mMessageNotDisturbTitle;
    private TextView mStartTimeTv;
    private LinearLayout mStartTimeLl;
    private TextView mEndTimeTv;
    private LinearLayout mEndTimeLl;
    private PickTimeView mPickTime;
    private TextView mSaveTv;
    private LinearLayout mPickTimeLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_not_disturb);
        // initView must run before initData, because initData uses the title view that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        mMessageNotDisturbTitle = findViewById(R.id.message_not_disturb_title);
        mStartTimeTv = findViewById(R.id.start_time_tv);
        mStartTimeLl = findViewById(R.id.start_time_ll);
        mEndTimeTv = findViewById(R.id.end_time_tv);
        mEndTimeLl = findViewById(R.id.end_time_ll);
        mPickTime = findViewById(R.id.pick_time);
        mSaveTv = findViewById(R.id.save_tv);
        mPickTimeLl = findViewById(R.id.pick_time_ll);
    }

    private void initData() {
        mMessageNotDisturbTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.msg_refuse_time));
        //点击标题栏左边返回按钮
        mMessageNotDisturbTitle.setLeftButtonOnClickListener(view -> {
            finish();
        });
        setStatusBarTextColor(false);
        mMessageNotDisturbTitle.setStatus(com.ai.addxbase.R.color.black);
    }
}
