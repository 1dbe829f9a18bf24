/*
 * Serves one of two settings, chosen by the intent_skip_type extra: video encryption, shown as a
 * single switch, or night mode, shown as three mutually exclusive check boxes, with night mode
 * used when no type is given. Setup, including reading the device and property beans, happens in
 * initView, which closes the screen when either bean is missing, so onCreate stops before changeUi
 * would dereference them. Check box and switch changes are sent through IoTRequestControl, and an
 * AllProperty event replaces the bean and redraws the views. The mUpdatingUi flag suppresses
 * listener requests while changeUi sets the views.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 状态指示灯
 */
public class StatusLndicatorActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private HomeBean.DeviceBean mDeviceBean;
    private DevicePropertiesBean mDevicePropertiesBean;
    /**
     * Which setting this screen edits, VIDEO_ENCRYPTION or CAMERA_INDICATOR_STATUS; any other
     * value leaves the titles unset and makes changeUi do nothing.
     */
    private int mType;
    private TitleView mMessageNotificationTitle;
    private SwitchButton mCameraLightStatusSwitch;
    private TextView mTitleTx, mSubTitleTx;
    private CheckBox quncaiChbox;
    private CheckBox smartChbox;
    private CheckBox redChbox;
    private boolean mUpdatingUi;

    //视频加密
    public static final int VIDEO_ENCRYPTION = 1;
    //摄像头指示灯
    public static final int CAMERA_INDICATOR_STATUS = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_lndicator);
        initView();
        // finish() only marks the activity as finishing, so this return is what keeps initData
        // from reading a null bean.
        if (isFinishing()) return;
        initData();
    }

    private void initView() {
        mMessageNotificationTitle = findViewById(R.id.message_notification_title);
        mCameraLightStatusSwitch = findViewById(R.id.camera_light_status_switch);
        mTitleTx = findViewById(R.id.title_tx);
        mSubTitleTx = findViewById(R.id.sub_title_tx);
        quncaiChbox = findViewById(R.id.quncaiChbox);
        smartChbox = findViewById(R.id.smartChbox);
        redChbox = findViewById(R.id.redChbox);
        quncaiChbox.setOnCheckedChangeListener(this);
        smartChbox.setOnCheckedChangeListener(this);
        redChbox.setOnCheckedChangeListener(this);

        Intent intent = getIntent();
        // Defaults to night mode when the extra is absent.
        mType = intent.getIntExtra("intent_skip_type", CAMERA_INDICATOR_STATUS);
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        if (mDevicePropertiesBean == null || mDeviceBean == null) {
            finish();
        } else {
            mMessageNotificationTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving is refused while no check box is selected: submitSetting then shows
                    // a tip and returns false. With isBack true it only validates and sends
                    // nothing.
                    if (submitSetting(true)) {
                        finish();
                    }
                }
            });
            setStatusBarTextColor(true);

            switch (mType) {
                case VIDEO_ENCRYPTION:
                    mMessageNotificationTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.video_encryption));
                    mTitleTx.setText(getString(com.hs.smart.a4xlib.R.string.video_encryption));
                    mSubTitleTx.setText(getString(com.hs.smart.a4xlib.R.string.video_encryption_tips));
                    break;
                case CAMERA_INDICATOR_STATUS:
                    mTitleTx.setText(getString(com.hs.smart.a4xlib.R.string.device_setting_quancai));
                    mSubTitleTx.setText(getString(com.hs.smart.a4xlib.R.string.deevice_setting_quancai_content));
                    mMessageNotificationTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.night_mode));
                    break;
            }

            mCameraLightStatusSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
                if (mUpdatingUi) {
                    return;
                }
                switch (mType) {
                    case VIDEO_ENCRYPTION:
                        // Only turning encryption on opens the number lock screen; turning it off
                        // sends nothing from here.
                        if (isChecked) {
                            SkipActivityManage.startNumLockActivity(mContext, isChecked, mDeviceBean, mDevicePropertiesBean);
                        }
                        break;
                    case CAMERA_INDICATOR_STATUS:
                        showProgressDialog();
                        Map<String, Object> params = new HashMap<>();
                        Map<String, Object> properties = new HashMap<>();
                        // whiteLight follows the switch, while statusLight and infraredLamp are
                        // always sent with the fixed value 2.
                        params.put("whiteLight", isChecked ? 1 : 0);
                        params.put("statusLight", 2);
                        params.put("infraredLamp", 2);
                        properties.put("LampStatus", params);
                        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, properties);
                        break;
                }
            }));
        }
    }

    private void initData() {
        changeUi();
    }

    /**
     * Video encryption sets the switch from openEncrypt; night mode sets only the check boxes and
     * leaves the switch untouched.
     */
    private void changeUi() {
        mUpdatingUi = true;
        switch (mType) {
            case VIDEO_ENCRYPTION:
                mCameraLightStatusSwitch.setChecked(mDevicePropertiesBean.SetVideoPwd.value.openEncrypt == 1);
                break;
            case CAMERA_INDICATOR_STATUS:
                checkSelect(mDevicePropertiesBean.NightMode.value);
                break;
        }
        mUpdatingUi = false;
    }


    /**
     * Maps a NightMode value to exactly one checked box: 0 for quncaiChbox, 1 for redChbox and any
     * other value for smartChbox, so an unexpected value of 5 shows as smart and would be sent as
     * 2 by submitSetting.
     */
    private void checkSelect(int type) {
        if (type == 0) {
            quncaiChbox.setChecked(true);
            redChbox.setChecked(false);
            smartChbox.setChecked(false);
        } else if (type == 1) {
            quncaiChbox.setChecked(false);
            redChbox.setChecked(true);
            smartChbox.setChecked(false);
        } else {
            quncaiChbox.setChecked(false);
            redChbox.setChecked(false);
            smartChbox.setChecked(true);
        }
    }

    @Override
    public void onEventMainThread(EventResult event) {
        LogUtils.d("StatusLndicatorActivity == " + event);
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
                // A refreshed bean redraws the current mode's views under mUpdatingUi, so the
                // redraw sends nothing back.
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) event.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                mDevicePropertiesBean = devicePropertiesBean;
                changeUi();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Programmatic changes from changeUi are ignored. Changes made by checkSelect below still
        // reach this listener, but they are all unchecks, which fall through without action.
        if (mUpdatingUi) {
            return;
        }
        switch (compoundButton.getId()) {
            case R.id.quncaiChbox:
                // Only a box becoming checked acts; tapping the box that is already checked clears
                // it, sends nothing and leaves none selected until another is picked.
                if (isChecked) {
                    checkSelect(0);
                    submitSetting(false);
                }
                break;
            case R.id.smartChbox:
                if (isChecked) {
                    // The smart box stands for NightMode 2 and the red box for 1, the reverse of
                    // their order in this switch.
                    checkSelect(2);
                    submitSetting(false);
                }
                break;
            case R.id.redChbox:
                if (isChecked) {
                    checkSelect(1);
                    submitSetting(false);
                }
                break;
        }
    }

    /**
     * Derives NightMode from the boxes in the order quncai 0, red 1, smart 2, and returns false
     * with a tip when none is checked.
     */
    private boolean submitSetting(boolean isBack) {
        int type = -1;
        if (quncaiChbox.isChecked()) {
            type = 0;
        } else if (redChbox.isChecked()) {
            type = 1;
        } else if (smartChbox.isChecked()) {
            type = 2;
        }
        if (type < 0) {
            com.aliyun.iot.ilop.herospeed.utils.ToastUtils.ToastMessage(StatusLndicatorActivity.this, getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_select_tips));
            return false;
        }

        // Each pick already sent its value, so leaving needs only the validation; NightMode goes
        // out as a bare integer rather than a group map.
        if (!isBack) {
            showProgressDialog();
            Map<String, Object> properties = new HashMap<>();
            properties.put("NightMode", type);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, properties);
        }

        return true;
    }
}
