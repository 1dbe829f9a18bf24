/*
 * Sets up the alert sound screen: a notification sound switch and a vibration switch stored
 * through MessageUtil, a spinner whose selected position is saved in StringCache under
 * "alarm_time", and a row that opens the custom alarm sound screen. All values are loaded once in
 * initView, before the listeners are attached, so the initial setChecked calls write nothing.
 */
package com.aliyun.iot.ilop.herospeed.page.my.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.utils.MessageUtil;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

/**
 * 消息提示音设置
 */
public class MessageVoiceSettingActivity extends BaseActivity implements View.OnClickListener {
    private SwitchMaterial mShockSwitch, mNotifySwitch;
    private RelativeLayout mDefineVoice;
    private TitleView mTitleView;
    private Spinner mSpinner;
    private ArrayAdapter mSpinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_msg_voice_setting);
        initView();
    }


    private void initView() {
        mTitleView = findViewById(R.id.voice_set_toolbar);
        mNotifySwitch = findViewById(R.id.voice_open_switch);
        mShockSwitch = findViewById(R.id.voice_shock_switch);
        mDefineVoice = findViewById(R.id.voice_define_rl);
        mSpinner = findViewById(R.id.beep_spinner);

        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.msg_voice_type);
        mTitleView.setLeftButtonOnClickListener(view -> this.finish());

        mDefineVoice.setOnClickListener(this);
        // The spinner entries come from the time_values array, and the cache stores only the
        // position within it, not the entry text.
        mSpinnerAdapter = ArrayAdapter.createFromResource(this, com.hs.smart.a4xlib.R.array.time_values, R.layout.time_spinner_item);
        mSpinner.setAdapter(mSpinnerAdapter);
        // With nothing cached, "0" selects the first entry; a stored position must be numeric and
        // within the array, or parseInt or setSelection will fail.
        mSpinner.setSelection(Integer.parseInt(StringCache.getInstance().queryCache("alarm_time", "0")));

        boolean isNotify = MessageUtil.isNotifyAlarm();
        boolean isShock = MessageUtil.isShockAlarm();
        mNotifySwitch.setChecked(isNotify);
        mShockSwitch.setChecked(isShock);

        // The isPressed guard keeps programmatic changes, such as the setChecked calls above, from
        // being written back.
        mNotifySwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!compoundButton.isPressed())
                return;
            MessageUtil.setNotifyAlarm(b);
        });
        mShockSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!compoundButton.isPressed())
                return;
            MessageUtil.setShcokAlarm(b);
        });

        //下拉选择
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner also reports its initial selection once laid out, which saves the
                // restored position again without changing it.
                StringCache.getInstance().addCache("alarm_time", String.valueOf(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.voice_define_rl) {
            SkipActivityManage.startAlarmVoiceActivity(MessageVoiceSettingActivity.this);
        }
    }


}
