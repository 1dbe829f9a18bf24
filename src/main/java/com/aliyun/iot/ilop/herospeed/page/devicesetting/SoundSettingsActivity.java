/*
 * Shows and edits a device's audio settings: whether sound collection is on and the device volume,
 * both held in the DeivceAudio group of a DevicePropertiesBean passed in by intent. User changes
 * are written into that bean, and the two fields are then sent together through IoTRequestControl.
 * An AllProperty event later replaces the bean and redraws the switch and the seek bar.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class SoundSettingsActivity extends BaseActivity {


    private TitleView mSoundSettingTitle;
    private TextView mTitleTx, mSubTitleTx;
    private SwitchMaterial mCollectSoundSwitch;
    private SeekBar mSoundSeekbar;
    private DevicePropertiesBean mDevicePropertiesBean;
    private LinearLayout mSoundSetLl;
    /**
     * Last position reported by the seek bar, including positions set by changeUi; it is read when
     * a drag ends.
     */
    private int mProgress;
    private HomeBean.DeviceBean mDeviceBean;
    private TextView mSoundTipsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_settings);
        initView();
        initData();
    }

    private void initView() {
        mSoundSettingTitle = findViewById(R.id.sound_setting_title);
        mTitleTx = findViewById(R.id.title_tx);
        mSubTitleTx = findViewById(R.id.sub_title_tx);
        mCollectSoundSwitch = findViewById(R.id.collect_sound_switch);
        mSoundSeekbar = findViewById(R.id.sound_seekbar);
        mSoundSetLl = findViewById(R.id.sound_set_ll);
        mSoundTipsTv = findViewById(R.id.sound_tips_tv);

        mSoundSettingTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.sound_settings));
        mSoundSettingTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);

        mCollectSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a touched switch sends a request; the setChecked call in changeUi also fires
            // this listener but is filtered out here because the button is not pressed.
            if (!buttonView.isPressed()) {
                return;
            }
            mDevicePropertiesBean.DeivceAudio.value.DeviceAudioOpen = isChecked ? 1 : 0;
            setDeviceP();
        });

        mSoundSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is recorded but nothing is sent while dragging, so one drag yields
                // one request.
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is sent once, when the finger lifts, using the last recorded
                // position.
                mDevicePropertiesBean.DeivceAudio.value.deviceVolume = mProgress;
                setDeviceP();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // Both extras are required; without either one the screen closes and the views keep their
        // layout defaults.
        if (mDevicePropertiesBean == null || mDeviceBean == null) {
            finish();
        } else {
            changeUi();
        }
    }

    private void changeUi() {
        mCollectSoundSwitch.setChecked(mDevicePropertiesBean.DeivceAudio.value.DeviceAudioOpen == 1);
        // The volume value goes straight to the seek bar, which clamps it to its own range.
        mSoundSeekbar.setProgress(mDevicePropertiesBean.DeivceAudio.value.deviceVolume);
    }


    /**
     * Both DeivceAudio fields are sent as one group, so a switch change also resends the current
     * volume, and a volume change resends the switch state.
     */
    private void setDeviceP() {
        showProgressDialog();
        Map<String, Object> properties = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceAudioOpen", mDevicePropertiesBean.DeivceAudio.value.DeviceAudioOpen);
        params.put("deviceVolume", mDevicePropertiesBean.DeivceAudio.value.deviceVolume);
        properties.put("DeivceAudio", params);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, properties);
    }

    @Override
    public void onEventMainThread(EventResult event) {
        LogUtils.d("SoundSettingsActivityEventResult == " + event);
        switch (event.getResponseCode()) {
            // Errors close the dialog and show the event's message, or a generic network error if
            // it has none.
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
                // The device's answer replaces the local bean, so the views then show the values
                // the device reports rather than the local edit.
                mDevicePropertiesBean = devicePropertiesBean;
                changeUi();
                break;
            }
        }
    }
}
