/*
 * Shows and edits a device's sound-and-light alarm settings, which arrive as two serialized extras
 * and are drawn by changeUi. Each user change is first written into the held DevicePropertiesBean,
 * and then the whole property group is sent through IoTRequestControl while a progress dialog is
 * up. The screen is redrawn only when an AllProperty event brings back a fresh bean. The
 * mIsUpdatingUi flag is raised around every programmatic refresh so the switch listeners don't
 * echo those changes back to the device. The extended group SoundLightAlarmExt1 is optional, and
 * every path that touches it checks isSupportAlarmExt first.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.widget.switchbutton.SwitchButton;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.VideoTypeChoosePopup;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 声光报警
 */
public class SoundAndLightAlarmActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mSoundAndLightTitle;
    private SwitchButton mSoundAndLightSwitch, mLightSwitch;
    private TextView mSoundTypeTv, mSoundTimesTv;
    private LinearLayout mAlarmSoundLl, mAlarmSoundTimeLl, mAlarmLightLl;
    private List<String> mAlarmVoice;//报警声音
    private List<String> mAlarmTimeList;//声音报警时长
    private DevicePropertiesBean mDevicePropertiesBean;
    private HomeBean.DeviceBean mDeviceBean;
    private VideoTypeChoosePopup mVideoTypeChoosePopup;
    /**
     * Raised only while changeUi pushes bean values into the views; both switch listeners return
     * early while it is set, so a refresh never sends a request.
     */
    private boolean mIsUpdatingUi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_and_light_alarm);
        initView();
        initData();
    }

    private void initView() {
        // Option labels for the alarm duration popup; list index i stands for the device value
        // SoundAlarmTime i + 1.
        mAlarmTimeList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.alarm_time_select));
        mSoundAndLightTitle = findViewById(R.id.sound_and_light_title);
        mSoundAndLightSwitch = findViewById(R.id.sound_and_light_switch);
        mLightSwitch = findViewById(R.id.light_switch);
        mSoundTypeTv = findViewById(R.id.sound_type_tv);
        mSoundTimesTv = findViewById(R.id.sound_time_content);
        mAlarmSoundLl = findViewById(R.id.alarm_sound_ll);
        mAlarmSoundTimeLl = findViewById(R.id.alarm_sound_time_ll);
        mAlarmLightLl = findViewById(R.id.alarm_light_ll);

        mAlarmSoundLl.setOnClickListener(this);
        mAlarmSoundTimeLl.setOnClickListener(this);

        mSoundAndLightTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.sound_and_light_alarm));
        mSoundAndLightTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);


        // Order matters: soundSelect from the device is used directly as an index into this list,
        // so value 0 shows the first label and the value must stay within 0 to 3.
        mAlarmVoice = new ArrayList<>();
        mAlarmVoice.add(getString(com.hs.smart.a4xlib.R.string.beep));//蜂鸣声
        mAlarmVoice.add(getString(com.hs.smart.a4xlib.R.string.police_car_whistle));//警笛声
        mAlarmVoice.add(getString(com.hs.smart.a4xlib.R.string.rapid_police_car_whistle));//急促警笛声
        mAlarmVoice.add(getString(com.hs.smart.a4xlib.R.string.language_alarm));//语言报警


        mSoundAndLightSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (mIsUpdatingUi) {
                return;
            }
            // The bean is updated before sending so this request and any later extended request
            // carry the new state; the visible rows are not toggled here but wait for the
            // AllProperty refresh.
            mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction = isChecked ? 1 : 0;
            showProgressDialog();
            Map<String, Object> properties = new HashMap<>();
            Map<String, Object> params = new HashMap<>();

            // SoundLightAlarm is sent as a whole group, so the unchanged soundSelect is resent
            // alongside the new action.
            params.put("soundLightAction", mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction);
            params.put("soundSelect", mDevicePropertiesBean.SoundLightAlarm.value.soundSelect);
            properties.put("SoundLightAlarm", params);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, properties);
        }));
        mLightSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            // Ignored during a refresh and on devices without the extended group, so in those
            // cases nothing is sent.
            if (!mIsUpdatingUi && isSupportAlarmExt()) {
                mDevicePropertiesBean.SoundLightAlarmExt1.value.LightAlarmSwitch = isChecked ? 1 : 0;
                changeExtParams();
            }
        }));

    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras are required; without either one the screen closes at once and changeUi,
        // which dereferences the bean, is never run.
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        if (mDevicePropertiesBean == null || mDeviceBean == null) {
            finish();
        } else {
            changeUi();
        }
    }

    /**
     * Copies the bean into the views: the sound type row follows soundLightAction, and the
     * duration and light rows appear only when the extended group exists and the alarm is on.
     */
    private void changeUi() {
        mIsUpdatingUi = true;
        mSoundAndLightSwitch.setChecked(mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction == 1);
        mAlarmSoundLl.setVisibility(mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction == 1 ? View.VISIBLE : View.GONE);
        mSoundTypeTv.setText(mAlarmVoice.get(mDevicePropertiesBean.SoundLightAlarm.value.soundSelect));
        if (isSupportAlarmExt()) {
            // The stored duration is 1-based: SoundAlarmTime 1 shows list entry 0, and a value of
            // 0 or one beyond the list size fails the lookup.
            mSoundTimesTv.setText(mAlarmTimeList.get(mDevicePropertiesBean.SoundLightAlarmExt1.value.SoundAlarmTime - 1));
            mLightSwitch.setChecked(mDevicePropertiesBean.SoundLightAlarmExt1.value.LightAlarmSwitch == 1);
            mAlarmSoundTimeLl.setVisibility(mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction == 1 ? View.VISIBLE : View.GONE);
            mAlarmLightLl.setVisibility(mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction == 1 ? View.VISIBLE : View.GONE);
        } else {
            mAlarmSoundTimeLl.setVisibility(View.GONE);
            mAlarmLightLl.setVisibility(View.GONE);
        }
        mIsUpdatingUi = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_sound_ll:
                // The sound type is chosen on a separate screen, which receives the current device
                // and property bean.
                SkipActivityManage.startAlarmSoundActivity(mContext, mDeviceBean, mDevicePropertiesBean);
                break;
            case R.id.alarm_sound_time_ll:
                showListChoosePopup(mAlarmTimeList);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventResult event) {
        LogUtils.d("SoundAndLightAlarmActivity == " + event);
        // An error event closes the dialog and shows the event's message, or a generic network
        // error when it carries none; other events are handled only when their request URL is
        // AllProperty.
        switch (event.getResponseCode()) {
            case EventResult.RESULT_ERROR: {
                dismissProgressDialog();
                ToastUtils.toast(mContext, (null == event.getObject()) ? getString(com.ai.addxbase.R.string.network_error) : (String) event.getObject());
                return;
            }
            default:
                break;
        }
        switch (event.getRequestUrl()) {
            case "AllProperty": {
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) event.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                // The bean from the device replaces the local one, including any local edit, and
                // the views are redrawn from it.
                mDevicePropertiesBean = devicePropertiesBean;
                changeUi();
                break;
            }
        }
    }

    //底部选择
    private void showListChoosePopup(List<String> dataList) {
        // A new popup is built on every tap and anchored to the bottom of the window; the field
        // keeps the latest one so the click handler can dismiss it.
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, dataList).createPopup();
        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {

            @Override
            public void onItemClick(int position, String content) {
                mVideoTypeChoosePopup.dismiss();
                if (isSupportAlarmExt()) {
                    // Position is 0-based and the device value 1-based: picking the third option,
                    // position 2, stores 3.
                    mDevicePropertiesBean.SoundLightAlarmExt1.value.SoundAlarmTime = position + 1;
                    changeExtParams();
                }
            }
        });
    }

    /**
     * Sends all three extended fields together, so AlarmVolume, which this screen never edits, is
     * resent with its current value.
     */
    private void changeExtParams() {
        showProgressDialog();
        Map<String, Object> properties = new HashMap<>();
        Map<String, Object> params = new HashMap<>();

        params.put("LightAlarmSwitch", mDevicePropertiesBean.SoundLightAlarmExt1.value.LightAlarmSwitch);
        params.put("SoundAlarmTime", mDevicePropertiesBean.SoundLightAlarmExt1.value.SoundAlarmTime);
        params.put("AlarmVolume", mDevicePropertiesBean.SoundLightAlarmExt1.value.AlarmVolume);
        properties.put("SoundLightAlarmExt1", params);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, properties);
    }

    private boolean isSupportAlarmExt() {
        // True only when both the group and its value are present; devices lacking either one get
        // the basic controls only.
        return mDevicePropertiesBean.SoundLightAlarmExt1 != null && mDevicePropertiesBean.SoundLightAlarmExt1.value != null;
    }
}
