/*
 * Shows whether a device is asleep and lets the user toggle it with a switch bound to the
 * WakeUpControl property. Both intent extras are required, or the screen finishes. Each onResume
 * shows a progress dialog and requests all properties; the "AllProperty" result replaces the bean
 * and redraws the switch under the mUpdatingUi guard. A user toggle posts "refresh_home", writes
 * deviceStatus 1 or 0 into the local bean and sends the whole WakeUpControl value through
 * IoTRequestControl.setDeviceProperties.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;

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

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DeviceSleepSettingActivity extends BaseActivity{

    private TitleView mTitle;
    private SwitchMaterial mSleepSwitch;
    private DevicePropertiesBean mDevicePropertiesBean;
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * True only while changeUi sets the switch, so the listener can tell programmatic changes from
     * user taps.
     */
    private boolean mUpdatingUi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        if (mDevicePropertiesBean == null || mDeviceBean == null) {
            finish();
            // Finishing in onCreate skips onResume, so mDeviceBean is non-null wherever it is used
            // later.
            return;
        }
        setContentView(R.layout.activity_device_sleep_setting);
        initView();
        changeUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog();
        // Refreshes from the device each time the screen returns to the foreground, so state
        // changed elsewhere is picked up.
        IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId);
    }

    /**
     * 布局数据
     */
    private void changeUi() {
        // setChecked fires the change listener whenever the state flips; the listener ignores
        // changes made here, so a refreshed value is not sent back to the device.
        mUpdatingUi = true;
        mSleepSwitch.setChecked(isDeviceSleeping());
        mUpdatingUi = false;
    }


    /**
     * 设备是否休眠中
     */
    private boolean isDeviceSleeping() {
        if (mDevicePropertiesBean == null) {
            return false;
        }
        if (mDevicePropertiesBean.WakeUpControl == null || mDevicePropertiesBean.WakeUpControl.value == null) {
            return false;
        }
        // Reports sleeping only when isSupport is 1 and deviceStatus is 1; for example, isSupport
        // 0 with deviceStatus 1 gives false.
        if (mDevicePropertiesBean.WakeUpControl.value.isSupport != 1) {
            return false;
        }
        return mDevicePropertiesBean.WakeUpControl.value.deviceStatus == 1;
    }


    private void initView(){
        mTitle = findViewById(R.id.title_view);
        mSleepSwitch = findViewById(R.id.sleep_switch);
        mTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.device_sleep_txt));
        mTitle.setLeftButtonOnClickListener(view -> {
            finish();
        });
        setStatusBarTextColor(true);
        mSleepSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (mUpdatingUi) {
                return;
            }
            // Without WakeUpControl, a tap is ignored and the switch keeps the position the user
            // gave it.
            if (mDevicePropertiesBean.WakeUpControl == null || mDevicePropertiesBean.WakeUpControl.value == null) {
                return;
            }
            // "refresh_home" is posted before the write is sent and whatever its outcome.
            EventBus.getDefault().post(EventResult.getResult("refresh_home", EventResult.RESULT_SUCCESS, ""));
            if (isChecked) {
                // The local bean changes first, so the map below carries the new status; if the
                // write fails, the bean keeps it until the next "AllProperty" result.
                mDevicePropertiesBean.WakeUpControl.value.deviceStatus = 1;
            } else {
                mDevicePropertiesBean.WakeUpControl.value.deviceStatus = 0;
            }
            showProgressDialog();
            Map<String, Object> value = new HashMap<>();
            value.put("wakeUpAction", mDevicePropertiesBean.WakeUpControl.value.wakeUpAction);
            value.put("deviceStatus", mDevicePropertiesBean.WakeUpControl.value.deviceStatus);
            value.put("isSupport", mDevicePropertiesBean.WakeUpControl.value.isSupport);
            Map<String, Object> map = new HashMap<>();
            map.put("WakeUpControl", value);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, map);
        });
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("DeviceSettingEventResult == " + eventResult);
        // Errors are toasted only while the screen is showing. They never reach the switch below.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            if (isShowing) {
                ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            }
            return;
        }

        switch (eventResult.getRequestUrl()) {
            case "AllProperty":
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                // The fetched bean replaces the old one entirely, including the copy that came
                // from the intent.
                mDevicePropertiesBean = devicePropertiesBean;
                changeUi();
                break;
        }
    }
}
