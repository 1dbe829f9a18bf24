/*
 * Shows the phone's current time and the camera's time zone, lets the user pick a new zone from a
 * DeviceTimeZonePop, and pushes both to the device as the SynchronizeTime property. Two strings
 * are kept in step: the label shown to the user, and the parameter value sent to the device. The
 * zone picker's callback updates both strings, but nothing is sent until the sync button is
 * tapped. The screen closes once an "AllProperty" event returns non-null properties.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class CameraTimeZoneActivity extends BaseActivity implements View.OnClickListener, DeviceTimeZonePop.IDeviceTimeSelectListener {
    private TitleView mCameraTimeZoneTitle;
    private TextView mCurrentTimeTv;
    private TextView mCurrentZoneTv;
    private TextView mSyncDeviceTv;
    private ImageView mEditTimeIv;
    private DeviceTimeZonePop deviceTimeZonePop;

    private HomeBean.DeviceBean mDeviceBean;//设备
    private DevicePropertiesBean mDevicePropertiesBean;

    /**
     * Human-readable zone label shown in the zone text view.
     */
    private String currentShowTimeZoneStr = "";
    /**
     * Zone value written into the SynchronizeTime request; it must stay paired with
     * currentShowTimeZoneStr.
     */
    private String currentTimeZoneParamStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_time_zone);
        initView();
        initData();
    }

    private void initView() {
        mCameraTimeZoneTitle = findViewById(R.id.camera_time_zone_title);
        mCurrentTimeTv = findViewById(R.id.current_time_tv);
        mCurrentZoneTv = findViewById(R.id.current_zone_tv);
        mSyncDeviceTv = findViewById(R.id.sync_device_tv);
        mEditTimeIv = findViewById(R.id.edit_time_zone_iv);

        mEditTimeIv.setOnClickListener(this);
        mCurrentZoneTv.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // finish() does not return here, so the code below still runs; the later null checks keep
        // it from failing on missing properties.
        if (mDevicePropertiesBean == null || mDeviceBean == null) {
            finish();
        }

        mCameraTimeZoneTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.camera_time_zone));
        mCameraTimeZoneTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);


        // The time shown is the phone's clock, formatted once on entry and never ticking.
        mCurrentTimeTv.setText(TimeUtil.getStringToTime(System.currentTimeMillis()));
        if (mDevicePropertiesBean != null && mDevicePropertiesBean.SynchronizeTime != null && mDevicePropertiesBean.SynchronizeTime.value != null) {
            currentShowTimeZoneStr = getShowTimeByParams(mDevicePropertiesBean.SynchronizeTime.value.timeZoon);
            // An unknown device zone yields an empty label, so both strings fall back to the
            // phone's own zone to keep label and parameter consistent.
            if (TextUtils.isEmpty(currentShowTimeZoneStr)) {
                currentShowTimeZoneStr = TimeUtil.getTimeZone();
                currentTimeZoneParamStr = TimeUtil.getZoneText();
            } else {
                currentTimeZoneParamStr = mDevicePropertiesBean.SynchronizeTime.value.timeZoon;
            }
        } else {
            currentShowTimeZoneStr = TimeUtil.getTimeZone();
            currentTimeZoneParamStr = TimeUtil.getZoneText();
        }

        mCurrentZoneTv.setText(currentShowTimeZoneStr);
        // Each tap sends a fresh millisecond count as a decimal string together with the currently
        // chosen zone parameter; the reply arrives later as an event.
        mSyncDeviceTv.setOnClickListener(v -> {
            showProgressDialog();
            Map<String, String> values = new HashMap<>();
            values.put("currentTime", System.currentTimeMillis() + "");
            values.put("timeZoon", currentTimeZoneParamStr);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("SynchronizeTime", values);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, params);
        });
    }

    /**
     * Scans the pop's parallel arrays and, at the first index where either the save-equal form or
     * the save form equals the given zone, returns the display label at that index. It returns
     * null when nothing matches or zoon is null, and an exception from mismatched array lengths is
     * caught and also yields null.
     */
    private String getShowTimeByParams(String zoon) {
        try {
            for (int i = 0; i < DeviceTimeZonePop.timeZoneSaveEqualStr.length; i++) {
                if (DeviceTimeZonePop.timeZoneSaveEqualStr[i].equals(zoon)) {
                    return DeviceTimeZonePop.timeZoneShowStr[i];
                } else if (DeviceTimeZonePop.timeZoneSaveStr[i].equals(zoon)) {
                    return DeviceTimeZonePop.timeZoneShowStr[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("DeviceSettingEventResult == " + eventResult);

        // Every error event ends the progress dialog, whichever request caused it.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            Object object = eventResult.getObject();
            String message = object == null ? getString(com.ai.addxbase.R.string.network_error) : (String) object;
            ToastUtils.toast(mContext, message);
            return;
        }

        String requestUrl = eventResult.getRequestUrl();
        switch (requestUrl) {
            case "AllProperty":
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                // With a null result the progress dialog is already gone, but the screen stays
                // open so the user can retry.
                if (devicePropertiesBean == null) {
                    return;
                }

                mDevicePropertiesBean = devicePropertiesBean;
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_time_zone_iv:
            case R.id.current_zone_tv:
                showTimeZoneDialog();
                break;
        }
    }

    private void showTimeZoneDialog() {
        // The popup is built once and reused; on reuse only its selected zone is reset to the
        // current parameter.
        if (deviceTimeZonePop == null) {
            deviceTimeZonePop = (DeviceTimeZonePop) new DeviceTimeZonePop(this, currentTimeZoneParamStr).createPopup();
        } else {
            deviceTimeZonePop.setCurrentTimeZone(currentTimeZoneParamStr);
        }

        // The listener is set again on every show, so onChangeTimeZone always reaches this
        // activity.
        deviceTimeZonePop.setListener(this);
        deviceTimeZonePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onChangeTimeZone(String timeZoon, String timeZoneStr) {
        this.currentShowTimeZoneStr = timeZoneStr;
        this.currentTimeZoneParamStr = timeZoon;
        mCurrentZoneTv.setText(timeZoneStr);
    }
}
