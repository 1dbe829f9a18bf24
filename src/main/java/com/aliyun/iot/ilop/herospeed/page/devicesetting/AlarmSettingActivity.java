/*
 * Shows and edits a device's alarm settings on one screen. onCreate reads two serialized beans
 * from the intent, then initView binds views and the switch and seekbar listeners, and initData
 * picks label lists by device kind before changeUi draws the current property values. Edits change
 * the shared mDevicePropertiesBean in place, show a progress dialog and send a property map
 * through IoTRequestControl.setDeviceProperties; other rows open separate screens.
 * onEventMainThread hides the dialog, toasts errors, and on an "AllProperty" result replaces the
 * bean and runs changeUi again, so the screen is redrawn from what the device reports.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.utils.DeviceAlarmAreaDataUtil;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.VideoTypeChoosePopup;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for every tappable row, and onClick tells them apart by view
 * id.
 */
public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These codes are passed to showListChoosePopup as its type and choose which property the
     * picked row is written to.
     */
    private static final int TYPE_SENSITIVITY = 0;//灵敏度
    private static final int TYPE_FREQUENCY = 1;//报警频率
    private static final int TYPE_ALARMTIMES = 2;//声光报警时间

    private static final int TYPE_SUNALARMTYPES = 3;//报警模式

    private LinearLayout mAlarmChildsLl;

    private SeekBar mSoundSeekbar;
    private TextView mSoundTipsTv;
    private LinearLayout mSoundSetLl;
    /**
     * Holds the last seekbar value between onProgressChanged and onStopTrackingTouch, so the
     * volume is sent only once, on release.
     */
    private int mProgress;
    private LinearLayout mAlarmSoundTimeLl, mAlarmLightLl;

    /**
     * Shared by every render and edit; edits change this object in place before sending, and an
     * AllProperty event replaces it with a new one.
     */
    private DevicePropertiesBean mDevicePropertiesBean;
    private HomeBean.DeviceBean mDeviceBean;

    private TitleView mAlarmTitle;
    private SwitchMaterial mLightSwitch;
    private SwitchMaterial mSoundLightSwitch;
    private LinearLayout mSensitivityLl;
    private TextView mSensitivityTv;
    private TextView mSensitivityNameTv;
    private LinearLayout mFrameRateLl;
    private TextView mFrameRateTv;
    private LinearLayout mSoundAndLightLl;
    private VideoTypeChoosePopup mVideoTypeChoosePopup;
    private TipPop mTipPop;

    private LinearLayout mAlarmAreaLl;
    private LinearLayout mMessageTypeLl;
    private TextView mAlarmAreaTv;
    private TextView mMessageTypeTv;
    private TextView mSoundAndLightTv;
    /**
     * Label lists that device values index into; initData fills them before changeUi reads them.
     */
    private List<String> mFrequencyList;
    private List<String> mAlarmTimeList;
    private List<String> mSensitivityList;
    private List<String> mSunDeviceAlarmTypeList;

    private LinearLayout mDetectionLL, mDetectionTimeLl;
    private List<String> mDetectionTypeList;
    private TextView mDetectionTimeTv;
    private RelativeLayout mCloudServerLl;
    private LinearLayout mAlarmPhoneMsgEventLl;

    private TextView mSoundTimesTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        Intent intent = getIntent();
        // Both extras are required: if either is missing the activity finishes and returns before
        // initView, so later code can use both beans without null checks.
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        if (mDevicePropertiesBean == null || mDeviceBean == null) {
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        mDetectionLL = findViewById(R.id.detection_tl);
        mAlarmTitle = findViewById(R.id.alarm_title);
        mSensitivityTv = findViewById(R.id.sensitivity_tv);
        mSensitivityNameTv = findViewById(R.id.sensitivity_name_tv);
        mSensitivityLl = findViewById(R.id.sensitivity_ll);
        mFrameRateTv = findViewById(R.id.frame_rate_tv);
        mFrameRateLl = findViewById(R.id.frame_rate_ll);
        mAlarmAreaTv = findViewById(R.id.alarm_area_tv);
        mAlarmAreaLl = findViewById(R.id.alarm_area_ll);
        mMessageTypeTv = findViewById(R.id.message_type_tv);
        mMessageTypeLl = findViewById(R.id.message_type_ll);
        mSoundAndLightTv = findViewById(R.id.sound_and_light_tv);
        mSoundAndLightLl = findViewById(R.id.sound_and_light_ll);
        mAlarmChildsLl = findViewById(R.id.alarm_childs_ll);

        mSoundTimesTv = findViewById(R.id.sound_time_content);
        mAlarmSoundTimeLl = findViewById(R.id.alarm_sound_time_ll);
        mAlarmLightLl = findViewById(R.id.alarm_light_ll);
        mLightSwitch = findViewById(R.id.light_switch);
        mSoundLightSwitch = findViewById(R.id.sound_light_switch);
        mSoundAndLightTv = findViewById(R.id.sound_and_light_tv);
        mDetectionTimeLl = findViewById(R.id.alarm_detection_time_ll);
        mDetectionTimeTv = findViewById(R.id.detection_time_content);
        mCloudServerLl = findViewById(R.id.cloud_server_ll);
        mAlarmPhoneMsgEventLl = findViewById(R.id.alarm_phone_msg_event_ll);

        mAlarmSoundTimeLl.setOnClickListener(this);
        mSensitivityLl.setOnClickListener(this);
        mFrameRateLl.setOnClickListener(this);
        mAlarmAreaLl.setOnClickListener(this);
        mMessageTypeLl.setOnClickListener(this);
        mSoundAndLightLl.setOnClickListener(this);
        mDetectionTimeLl.setOnClickListener(this);
        mCloudServerLl.setOnClickListener(this);
        mAlarmPhoneMsgEventLl.setOnClickListener(this);

        mDetectionTimeLl.setVisibility(View.VISIBLE);

        mLightSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // changeUi calls setChecked, which also fires this listener; ignoring changes the user
            // did not press keeps rendering from sending commands back to the device.
            if (!buttonView.isPressed()) {
                return;
            }
            // Without the SoundLightAlarmExt1 block the switch flips on screen but nothing is
            // stored or sent.
            if (isSupportAlarmExt()) {
                mDevicePropertiesBean.SoundLightAlarmExt1.value.LightAlarmSwitch = isChecked ? 1 : 0;
                changeExtParams();
            }
        });
        mSoundLightSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // If either level is missing, the toggle changes only the view and no request goes
            // out.
            if (mDevicePropertiesBean.SoundLightAlarm == null) {
                return;
            }
            if (mDevicePropertiesBean.SoundLightAlarm.value == null) {
                return;
            }
            if (isChecked) {
                mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction = 1;
            } else {
                mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction = 0;
            }

            showProgressDialog();
            // The current soundSelect is sent along with the new action, so the nested
            // SoundLightAlarm object reaches the device with both fields filled.
            Map<String, Object> soundLightAlarm = new HashMap<>();
            soundLightAlarm.put("soundLightAction", mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction);
            soundLightAlarm.put("soundSelect", mDevicePropertiesBean.SoundLightAlarm.value.soundSelect);
            Map<String, Object> setProperty = new HashMap<>();
            setProperty.put("SoundLightAlarm", soundLightAlarm);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, setProperty);
        });

        mSoundSeekbar = findViewById(R.id.sound_seekbar);
        mSoundTipsTv = findViewById(R.id.alarm_sound_volume);
        mSoundSetLl = findViewById(R.id.alarm_sound_ll);

        // The volume controls are shown and wired only when the extension block exists; otherwise
        // both views are hidden and the seekbar gets no listener.
        if (isSupportAlarmExt()) {
            int volume = 0;
            if (mDevicePropertiesBean != null) {
                volume = mDevicePropertiesBean.SoundLightAlarmExt1.value.AlarmVolume;
            }
            mSoundSeekbar.setProgress(volume);
            mSoundTipsTv.setVisibility(View.VISIBLE);
            mSoundSetLl.setVisibility(View.VISIBLE);
            mSoundSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mProgress = progress;
                    if (mProgress < 1) {
                        mProgress = 0;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (isSupportAlarmExt()) {
                        mDevicePropertiesBean.SoundLightAlarmExt1.value.AlarmVolume = mProgress;
                        setDeviceP();
                    }
                }
            });
        } else {
            mSoundTipsTv.setVisibility(View.GONE);
            mSoundSetLl.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mAlarmTitle.setLeftCenterText(getString(com.ai.addxbase.R.string.alarm_setting));
        mAlarmTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);

        // Battery sun 4G devices relabel the sensitivity row as alarm type, use the sun label
        // lists and hide the frequency row. They show the cloud row only when the device is
        // neither VIP nor shared.
        if (DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean)) {
            mSensitivityList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.sun_motion_detect_sensitivity));
            mFrequencyList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.sun_alarm_frequency));
            mSensitivityNameTv.setText(com.hs.smart.a4xlib.R.string.alarm_type);
            mFrameRateLl.setVisibility(View.GONE);
            if (!mDeviceBean.isOpenVip() && !mDeviceBean.isShare()) {
                mCloudServerLl.setVisibility(View.VISIBLE);
            } else {
                mCloudServerLl.setVisibility(View.GONE);
            }
        } else {
            mSensitivityList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.motion_sensitivity_level_arrays));
            mFrequencyList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.alarm_frequency));
            mSensitivityNameTv.setText(com.hs.smart.a4xlib.R.string.motion_sensitivity);
            mFrameRateLl.setVisibility(View.VISIBLE);
            mCloudServerLl.setVisibility(View.GONE);
        }
        // These three lists are used by both device kinds.
        mAlarmTimeList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.alarm_time_select));
        mDetectionTypeList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.detection_type_arrays));
        mSunDeviceAlarmTypeList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.sun_alarm_type_arrays));

        changeUi();
    }

    private void changeUi() {
        // The detection row and its click listener are set up only for NVR channels, and later
        // calls never hide the row again.
        if (mDeviceBean.isNVRChannel()) {
            mDetectionLL.setVisibility(View.VISIBLE);
            mDetectionLL.setOnClickListener(this);
        }
        // Both branches keep the row visible; only the switch state differs, and an action of
        // exactly 1 counts as on.
        if (mDevicePropertiesBean.SoundLightAlarm == null || mDevicePropertiesBean.SoundLightAlarm.value == null || mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction != 1) {
            mSoundLightSwitch.setChecked(false);
            mSoundAndLightLl.setVisibility(View.VISIBLE);
        } else {
            mSoundLightSwitch.setChecked(true);
            mSoundAndLightLl.setVisibility(View.VISIBLE);
        }

        if (mDevicePropertiesBean.DetectPlan != null) {
            // DetectPlan.value is used directly as a 0-based index into the detection type labels.
            mDetectionTimeTv.setText(mDetectionTypeList.get(mDevicePropertiesBean.DetectPlan.value));
        }

        // Whenever the bean shows AlarmSwitch as 0, it is set to 1 and sent. Because changeUi runs
        // again on each AllProperty event, this check repeats on every refresh.
        if (mDevicePropertiesBean.AlarmSwitch.value == 0) {
            mDevicePropertiesBean.AlarmSwitch.value = 1;
            showProgressDialog();
            Map<String, Object> setProperty = new HashMap<>();
            setProperty.put("AlarmSwitch", mDevicePropertiesBean.AlarmSwitch.value);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, setProperty);
        }
        // Default mapping for the sun list: the stored value minus one, floored at 0, so stored 1
        // shows label 0 and stored 3 shows label 2.
        int sensitivityIndex = mDevicePropertiesBean.MotionDetectSensitivity.value - 1;
        if (sensitivityIndex < 0) {
            sensitivityIndex = 0;
        }

        // Other devices fold the value into three labels: 0 or 1 gives index 0, 2 or 3 gives 1,
        // and 4 and up gives 2. So stored 3 shows label 1 here, not 2. Negative values match no
        // branch and keep the floored 0.
        if (!DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean)) {
            if (mDevicePropertiesBean.MotionDetectSensitivity.value == 0 || mDevicePropertiesBean.MotionDetectSensitivity.value == 1) {
                sensitivityIndex = 0;
            } else if (mDevicePropertiesBean.MotionDetectSensitivity.value == 2 || mDevicePropertiesBean.MotionDetectSensitivity.value == 3) {
                sensitivityIndex = 1;
            } else if (mDevicePropertiesBean.MotionDetectSensitivity.value >= 4) {
                sensitivityIndex = 2;
            }
        }

        // When the sun device reports alarm-type support, the row shows the alarm-type label,
        // indexed by the stored alarmType code, instead of the sensitivity label.
        if (DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean) && isSupportSunAlarmType()) {
            mSensitivityTv.setText(mSunDeviceAlarmTypeList.get(mDevicePropertiesBean.SunDeviceAlarmType.value.alarmType));
        } else {
            mSensitivityTv.setText(mSensitivityList.get(sensitivityIndex));
        }

        // AlarmFrequencyLevel is a 0-based index, the same as the one the frequency popup writes.
        // Any failure, such as a missing property or an index out of range, is caught and leaves
        // the old text.
        try {
            mFrameRateTv.setText(mFrequencyList.get(mDevicePropertiesBean.AlarmFrequencyLevel.value));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSupportAlarmExt()) {
            // SoundAlarmTime is 1-based: stored 1 shows label 0, and the popup writes index + 1.
            // The sound-time row stays hidden in both branches while its text is still kept up to
            // date.
            mSoundTimesTv.setText(mAlarmTimeList.get(mDevicePropertiesBean.SoundLightAlarmExt1.value.SoundAlarmTime - 1));
            mLightSwitch.setChecked(mDevicePropertiesBean.SoundLightAlarmExt1.value.LightAlarmSwitch == 1);
            mAlarmSoundTimeLl.setVisibility(View.GONE);
            mAlarmLightLl.setVisibility(View.VISIBLE);
        } else {
            mAlarmSoundTimeLl.setVisibility(View.GONE);
            mAlarmLightLl.setVisibility(View.GONE);
        }

        if (isSupportAlarmArea()) {
            mAlarmAreaLl.setVisibility(View.VISIBLE);
        } else {
            mAlarmAreaLl.setVisibility(View.GONE);
        }

        if (isSupportPhonePushEvent()) {
            mAlarmPhoneMsgEventLl.setVisibility(View.VISIBLE);
        } else {
            mAlarmPhoneMsgEventLl.setVisibility(View.GONE);
        }

        // This runs last, so it overrides the visibility set above: a value of 1 hides the light
        // row, 2 hides the sound-and-light row, and any other value shows both.
        if (mDevicePropertiesBean.SoundLightAlarmExt2 != null) {
            mAlarmLightLl.setVisibility(mDevicePropertiesBean.SoundLightAlarmExt2.value == 1 ? View.GONE : View.VISIBLE);
            mSoundAndLightLl.setVisibility(mDevicePropertiesBean.SoundLightAlarmExt2.value == 2 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends the whole SoundLightAlarmExt1 object, all three fields taken from the bean, so
     * changing the volume also resends the current light switch and sound time.
     */
    private void setDeviceP() {
        showProgressDialog();
        Map<String, Object> setProperty = new HashMap<>();
        Map<String, Object> light_sound_alarm = new HashMap<>();
        light_sound_alarm.put("LightAlarmSwitch", mDevicePropertiesBean.SoundLightAlarmExt1.value.LightAlarmSwitch);
        light_sound_alarm.put("SoundAlarmTime", mDevicePropertiesBean.SoundLightAlarmExt1.value.SoundAlarmTime);
        light_sound_alarm.put("AlarmVolume", mDevicePropertiesBean.SoundLightAlarmExt1.value.AlarmVolume);
        setProperty.put("SoundLightAlarmExt1", light_sound_alarm);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, setProperty);
    }

    private boolean isSupportPhonePushEvent() {
        // The push-event row needs a MsgPushControl property whose value is non-zero.
        return mDevicePropertiesBean != null && mDevicePropertiesBean.MsgPushControl != null && mDevicePropertiesBean.MsgPushControl.value != 0;
    }

    /**
     * Builds the tip popup on the UI thread from a string resource id and hides its cancel button;
     * both button listeners just dismiss it.
     */
    private void showTipTop(final int messageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTipPop = (TipPop) new TipPop(AlarmSettingActivity.this).createPopup();
                String content = getString(messageId);
                mTipPop.setCancelGone();
                mTipPop.setContentText(content).cancelTextOnClickListener(v -> mTipPop.dismiss()).sureTextOnClickListener(v -> mTipPop.dismiss());
                mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }


    /**
     * The popup is shown at the bottom, and the index it returns is a position in the list passed
     * in, not a stored device code. Each click dismisses the popup first, then writes according to
     * type.
     */
    private void showListChoosePopup(List<String> frequencyList, int type) {
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, frequencyList).createPopup();
        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {
            @Override
            public void onItemClick(int index, String name) {
                mVideoTypeChoosePopup.dismiss();
                switch (type) {
                    case TYPE_SENSITIVITY:
                        showProgressDialog();
                        Map<String, Object> setProperty = new HashMap<>();
                        // Writes index + 1, the reverse of the value - 1 mapping in changeUi. The
                        // bean is not changed here, so the label updates only when new properties
                        // arrive.
                        setProperty.put("MotionDetectSensitivity", index + 1);
                        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, setProperty);
                        break;
                    case TYPE_FREQUENCY:
                        showProgressDialog();
                        Map<String, Object> setProperty1 = new HashMap<>();
                        // The 0-based row index is sent unchanged, matching how changeUi reads
                        // AlarmFrequencyLevel.
                        setProperty1.put("AlarmFrequencyLevel", index);
                        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, setProperty1);
                        break;

                    case TYPE_ALARMTIMES:
                        if (isSupportAlarmExt()) {
                            mDevicePropertiesBean.SoundLightAlarmExt1.value.SoundAlarmTime = index + 1;
                            changeExtParams();
                        }
                        break;

                    case TYPE_SUNALARMTYPES:
                        if (DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean) && isSupportSunAlarmType()) {
                            // The shown list may be filtered, so the row index is not the type
                            // code; the code is found by label. For example, support "0,2" shows
                            // labels 0 and 2, and tapping the second row gives label 2's name,
                            // which maps back to 2.
                            mDevicePropertiesBean.SunDeviceAlarmType.value.alarmType = getSunAlarmTypeByName(name);
                            changeSunAlarmTypeParams();
                        }
                        break;
                }

            }
        });
    }

    /**
     * Scans the full alarm-type label list and returns the first matching position. It returns 0
     * when nothing matches or when the lookup throws, for example on a null name.
     */
    private int getSunAlarmTypeByName(String name) {
        try {
            for (int i = 0; i < mSunDeviceAlarmTypeList.size(); i++) {
                if (name.equals(mSunDeviceAlarmTypeList.get(i))) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detection_tl) {
            SkipActivityManage.startNVRChannelDetection(this, mDeviceBean);
        } else if (v.getId() == R.id.sensitivity_ll) {
            // Non-sun devices open a separate sensitivity screen. Sun devices get the alarm-type
            // popup built from the supported list, and the popup's click handler checks
            // isSupportSunAlarmType before writing.
            if (!DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean)) {
                SkipActivityManage.startAlarmSensitivityActivity(mContext, mDeviceBean, mDevicePropertiesBean);
            } else {
                showListChoosePopup(getSupportSunDeviceAlarmTypeList(), TYPE_SUNALARMTYPES);
            }
        } else if (v.getId() == R.id.frame_rate_ll) {
            showListChoosePopup(mFrequencyList, TYPE_FREQUENCY);
        } else if (v.getId() == R.id.sound_and_light_ll) {
            SkipActivityManage.startAlarmSoundActivity(mContext, mDeviceBean, mDevicePropertiesBean);
        } else if (v.getId() == R.id.alarm_area_ll) {
            // DeviceAlarmAreaDataUtil decides whether the new or the older alarm-area screen
            // opens; both receive the current beans.
            if (DeviceAlarmAreaDataUtil.isSupportNewAlarmArea(mDevicePropertiesBean)) {
                SkipActivityManage.startNewAlarmAreasActivtiy(mContext, mDeviceBean, mDevicePropertiesBean);
            } else {
                SkipActivityManage.startAlarmAreaActivity(mContext, mDeviceBean, mDevicePropertiesBean);
            }
        } else if (v.getId() == R.id.alarm_sound_time_ll) {
            showListChoosePopup(mAlarmTimeList, TYPE_ALARMTIMES);
        } else if (v.getId() == R.id.alarm_detection_time_ll) {
            // The detection-time screen opens only when the bean has a DetectPlan; otherwise the
            // tap does nothing.
            if (mDevicePropertiesBean != null && mDevicePropertiesBean.DetectPlan != null) {
                SkipActivityManage.startTimingDetectionActivity(mContext, mDeviceBean, mDevicePropertiesBean);
            }
        } else if (v.getId() == R.id.cloud_server_ll) {
            SkipActivityManage.startCloudPayActivity(this, mDeviceBean);
        } else if (v.getId() == R.id.alarm_phone_msg_event_ll) {
            SkipActivityManage.startAlarmPhoneMsgPushEventActivity(this, mDeviceBean, mDevicePropertiesBean);
        }
    }

    /**
     * Reads alarmTypeSupport as comma-separated indices into the full label list. For example,
     * "0,2" yields labels 0 and 2. Entries that fail to parse or fall out of range are skipped one
     * by one.
     */
    private List<String> getSupportSunDeviceAlarmTypeList() {
        List<String> supportList = new ArrayList<>();
        try {
            String typeSupport = mDevicePropertiesBean.SunDeviceAlarmType.value.alarmTypeSupport.trim();
            // The escaped comma in the regex matches a plain comma.
            String[] types = typeSupport.split("\\,");
            for (int i = 0; i < types.length; i++) {
                try {
                    supportList.add(mSunDeviceAlarmTypeList.get(Integer.parseInt(types[i])));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If no entry was valid, the popup offers every label instead of an empty list.
            if (supportList.size() <= 0) {
                supportList.addAll(mSunDeviceAlarmTypeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            supportList.addAll(mSunDeviceAlarmTypeList);
        }

        return supportList;
    }

    @Override
    public void onEventMainThread(EventResult event) {
        LogUtils.d("AlarmSettingActivity == " + event);
        if (event.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            Object object = event.getObject();
            if (object == null) {
                ToastUtils.toast(mContext, getString(com.ai.addxbase.R.string.network_error));
            } else {
                ToastUtils.toast(mContext, (String) object);
            }
            return;
        }
        String requestUrl = event.getRequestUrl();
        switch (requestUrl) {
            case "AllProperty":
                dismissProgressDialog();
                Object object = event.getObject();
                if (object == null) {
                    return;
                }
                // Replacing the bean means later edits change the new object, and changeUi
                // reapplies every row, including the AlarmSwitch check.
                mDevicePropertiesBean = (DevicePropertiesBean) object;
                changeUi();
                break;
            default:
                break;
        }

    }

    //更新一些扩展的参数
    private void changeExtParams() {
        // All three extension fields are sent together, so changing one keeps the other two at
        // their values in the bean.
        showProgressDialog();
        Map<String, Object> setProperty = new HashMap<>();
        Map<String, Object> light_sound_alarm = new HashMap<>();
        light_sound_alarm.put("LightAlarmSwitch", mDevicePropertiesBean.SoundLightAlarmExt1.value.LightAlarmSwitch);
        light_sound_alarm.put("SoundAlarmTime", mDevicePropertiesBean.SoundLightAlarmExt1.value.SoundAlarmTime);
        light_sound_alarm.put("AlarmVolume", mDevicePropertiesBean.SoundLightAlarmExt1.value.AlarmVolume);
        setProperty.put("SoundLightAlarmExt1", light_sound_alarm);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, setProperty);
    }

    //更新安防模式
    private void changeSunAlarmTypeParams() {
        // Sends the whole SunDeviceAlarmType object: the new alarmType plus the support string and
        // isSupport flag, passed back unchanged.
        showProgressDialog();
        Map<String, Object> setProperty = new HashMap<>();
        Map<String, Object> sunAlarmTypeMap = new HashMap<>();
        sunAlarmTypeMap.put("alarmType", mDevicePropertiesBean.SunDeviceAlarmType.value.alarmType);
        sunAlarmTypeMap.put("alarmTypeSupport", mDevicePropertiesBean.SunDeviceAlarmType.value.alarmTypeSupport);
        sunAlarmTypeMap.put("isSupport", mDevicePropertiesBean.SunDeviceAlarmType.value.isSupport);
        setProperty.put("SunDeviceAlarmType", sunAlarmTypeMap);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, setProperty);
    }

    //是否支持报警参数的扩展
    private boolean isSupportAlarmExt() {
        // A non-null block and value gate the light switch, the volume seekbar and the sound-time
        // write.
        return mDevicePropertiesBean.SoundLightAlarmExt1 != null && mDevicePropertiesBean.SoundLightAlarmExt1.value != null;
    }

    private boolean isSupportAlarmArea() {
        // Every device except the battery sun 4G kind shows the alarm-area row.
        return !DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean);
    }

    //是否支持报警模式
    private boolean isSupportSunAlarmType() {
        // Support needs the full property chain to be present and isSupport to equal exactly 1.
        return mDevicePropertiesBean != null && mDevicePropertiesBean.SunDeviceAlarmType != null && mDevicePropertiesBean.SunDeviceAlarmType.value != null && mDevicePropertiesBean.SunDeviceAlarmType.value.isSupport == 1;
    }
}
