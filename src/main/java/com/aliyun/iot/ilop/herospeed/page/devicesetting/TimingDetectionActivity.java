/*
 * Shows and edits a camera's motion-detection schedule and human-detection settings, starting from
 * the device and property beans passed as intent extras. The schedule is the integer DetectPlan (0
 * day, 1 night, 2 all day, 3 custom), and changeUi redraws the check icons and rows from the
 * shared mDevicePropertiesBean. Each user change is first written into that bean; then a progress
 * dialog opens and IoTRequestControl.setDeviceProperties sends only the changed property map.
 * Replies arrive through onEventMainThread, where an error shows a toast and an "AllProperty"
 * result replaces the bean and redraws the screen; in this class only these two paths close the
 * dialog.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.hs.smart.util.DeviceInfoUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定时检测
 */
public class TimingDetectionActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mTimeDetectionTitle;
    private LinearLayout mDayDetectionLl;
    private LinearLayout mNightDetectionLl;
    private LinearLayout mAllDetectionLl;
    private LinearLayout mCustomDetectionLl;
    private TextView mWeekChoosedTv;
    private LinearLayout mTimeDetectionLl;
    private LinearLayout mHumenDetectionLl;
    private TextView mSensitivityTv;
    private SwitchButton mHumanSwitch;
    private VideoTypeChoosePopup mVideoTypeChoosePopup;
    /**
     * Human-detection sensitivity labels from a string array. The device stores a 1-based level,
     * so level n maps to index n - 1 here, and popup position p is sent back as p + 1.
     */
    private List<String> mSensitivityList;
    private LinearLayout mSensitivityLl;
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Local copy of the device's properties. Click handlers change it before sending, and each
     * successful "AllProperty" event replaces it entirely.
     */
    private DevicePropertiesBean mDevicePropertiesBean;
    private ImageView mDayChooseIv;
    private ImageView mNightChooseIv;
    private ImageView mAllChooseIv;
    private ImageView mHomeChooseIv;
    private ImageView mCustomChooseIv;
    private LinearLayout mSetTimeLl;
    private View mHumenLineView;
    private LinearLayout mHomeDetectionLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before initView and initData because changeUi, which initData reaches, reads
        // labels from this list.
        mSensitivityList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.human_detect_sensitivity));
        setContentView(R.layout.activity_timing_detection);
        // initView must run before initData, because initData calls changeUi, which uses the views
        // found there; initData may also finish the activity when the extras are missing.
        initView();
        initData();

    }

    private void initView() {
        mHumanSwitch = findViewById(R.id.humen_detection_switch);
        mTimeDetectionTitle = findViewById(R.id.time_detection_title);
        mDayChooseIv = findViewById(R.id.day_choose_iv);
        mDayDetectionLl = findViewById(R.id.day_detection_ll);
        mNightChooseIv = findViewById(R.id.night_choose_iv);
        mNightDetectionLl = findViewById(R.id.night_detection_ll);
        mAllChooseIv = findViewById(R.id.all_choose_iv);
        mAllDetectionLl = findViewById(R.id.all_detection_ll);
        mHomeChooseIv = findViewById(R.id.home_choose_iv);
        mHomeDetectionLl = findViewById(R.id.home_detection_ll);
        mCustomChooseIv = findViewById(R.id.custom_choose_iv);
        mCustomDetectionLl = findViewById(R.id.custom_detection_ll);
        mWeekChoosedTv = findViewById(R.id.week_choosed_tv);
        mSetTimeLl = findViewById(R.id.set_time_ll);
        mTimeDetectionLl = findViewById(R.id.time_detection_ll);
        mHumenDetectionLl = findViewById(R.id.humen_detection_ll);
        mSensitivityTv = findViewById(R.id.sensitivity_tv);
        mSensitivityLl = findViewById(R.id.sensitivity_ll);
        mHumenLineView = findViewById(R.id.humen_line_view);



        mDayDetectionLl.setOnClickListener(this);
        mNightDetectionLl.setOnClickListener(this);
        mAllDetectionLl.setOnClickListener(this);
        mHomeDetectionLl.setOnClickListener(this);
        mCustomDetectionLl.setOnClickListener(this);
        mSetTimeLl.setOnClickListener(this);
        mSensitivityLl.setOnClickListener(this);


        mTimeDetectionTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.alarm_detection_time));
        mTimeDetectionTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);

        // Sends the whole HumanDetectConfig object (switch, sensitivity, isSupport) rather than
        // the switch alone, so the device gets the sensitivity and support flag unchanged
        // alongside the new switch value.
        mHumanSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            // Returns early when the switch already matches the bean, such as when changeUi sets
            // it from device data, so no request is sent for a state the device already has.
            if (mDevicePropertiesBean.HumanDetectConfig.value.HumanDetectEnableSwitch == (isChecked ? 1 : 0)) {
                return;
            }
            // The bean is updated before the request. The sensitivity row's visibility follows it
            // only when changeUi next runs, which happens on an "AllProperty" event.
            mDevicePropertiesBean.HumanDetectConfig.value.HumanDetectEnableSwitch = isChecked ? 1 : 0;
            showProgressDialog();
            HashMap<String, Object> humanDetectConfigMap = new HashMap<>();
            humanDetectConfigMap.put("HumanDetectEnableSwitch", mDevicePropertiesBean.HumanDetectConfig.value.HumanDetectEnableSwitch);
            humanDetectConfigMap.put("HumanDetectSensitivity", mDevicePropertiesBean.HumanDetectConfig.value.HumanDetectSensitivity);
            humanDetectConfigMap.put("isSupport", mDevicePropertiesBean.HumanDetectConfig.value.isSupport);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("HumanDetectConfig", humanDetectConfigMap);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, hashMap);
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras are required; finishing with an immediate return keeps changeUi from running
        // against a null bean.
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        if (mDeviceBean == null || mDevicePropertiesBean == null) {
            finish();
            return;
        }
        changeUi();

    }

    /**
     * Redraws from mDevicePropertiesBean alone, so it can run after a click or after new data
     * arrives. Example: DetectPlan 3 shows only the custom check icon and the set-time row, while
     * any value outside 0 to 3 leaves the icons as they were.
     */
    private void changeUi() {
        // 0 = day, 1 = night, 2 = all day, 3 = custom
        switch (mDevicePropertiesBean.DetectPlan.value) {
            case 0:
                mDayChooseIv.setVisibility(View.VISIBLE);
                mNightChooseIv.setVisibility(View.GONE);
                mAllChooseIv.setVisibility(View.GONE);
                mHomeChooseIv.setVisibility(View.GONE);
                mCustomChooseIv.setVisibility(View.GONE);
                mSetTimeLl.setVisibility(View.GONE);
                break;
            case 1:
                mDayChooseIv.setVisibility(View.GONE);
                mNightChooseIv.setVisibility(View.VISIBLE);
                mAllChooseIv.setVisibility(View.GONE);
                mHomeChooseIv.setVisibility(View.GONE);
                mCustomChooseIv.setVisibility(View.GONE);
                mSetTimeLl.setVisibility(View.GONE);
                break;
            case 2:
                mDayChooseIv.setVisibility(View.GONE);
                mNightChooseIv.setVisibility(View.GONE);
                mAllChooseIv.setVisibility(View.VISIBLE);
                mHomeChooseIv.setVisibility(View.GONE);
                mCustomChooseIv.setVisibility(View.GONE);
                mSetTimeLl.setVisibility(View.GONE);
                break;
            case 3:
                mDayChooseIv.setVisibility(View.GONE);
                mNightChooseIv.setVisibility(View.GONE);
                mAllChooseIv.setVisibility(View.GONE);
                mHomeChooseIv.setVisibility(View.GONE);
                mCustomChooseIv.setVisibility(View.VISIBLE);
                mSetTimeLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The human-detection block is hidden when DeviceInfoUtil.isBatterySun4GDevice returns
        // true, when the config or its value is missing, or when isSupport is anything other than
        // 1.
        if (DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean)||mDevicePropertiesBean==null || mDevicePropertiesBean.HumanDetectConfig == null || mDevicePropertiesBean.HumanDetectConfig.value == null || mDevicePropertiesBean.HumanDetectConfig.value.isSupport != 1) {
            mHumenDetectionLl.setVisibility(View.GONE);
        } else {
            mHumenDetectionLl.setVisibility(View.VISIBLE);
            boolean switchChecked = mDevicePropertiesBean.HumanDetectConfig.value.HumanDetectEnableSwitch == 1;
            mHumanSwitch.setChecked(switchChecked);
            // Sensitivity 1 shows the first label, because the stored level is used as a 1-based
            // index into mSensitivityList.
            mSensitivityTv.setText(mSensitivityList.get(mDevicePropertiesBean.HumanDetectConfig.value.HumanDetectSensitivity - 1));
            // The sensitivity row and its divider appear only while human detection is on.
            if (switchChecked) {
                mSensitivityLl.setVisibility(View.VISIBLE);
                mHumenLineView.setVisibility(View.VISIBLE);
            } else {
                mSensitivityLl.setVisibility(View.GONE);
                mHumenLineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.day_detection_ll:
                // Each schedule case ignores a tap on the plan already chosen, so no request or
                // dialog starts for it.
                if (mDevicePropertiesBean.DetectPlan.value == 0) {
                    return;
                }
                mDevicePropertiesBean.DetectPlan.value = 0;
                // changeUi runs before the reply so the check mark moves at once; the map sent
                // holds only DetectPlan.
                changeUi();
                showProgressDialog();
                HashMap<String, Object> dayMap = new HashMap<>();
                dayMap.put("DetectPlan", mDevicePropertiesBean.DetectPlan.value);
                IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean,dayMap);
                break;
            case R.id.night_detection_ll:
                if (mDevicePropertiesBean.DetectPlan.value == 1) {
                    return;
                }
                mDevicePropertiesBean.DetectPlan.value = 1;
                changeUi();
                showProgressDialog();
                HashMap<String, Object> nightMap = new HashMap<>();
                nightMap.put("DetectPlan", mDevicePropertiesBean.DetectPlan.value);
                IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean,nightMap);
                break;
            case R.id.all_detection_ll:
                if (mDevicePropertiesBean.DetectPlan.value == 2) {
                    return;
                }
                mDevicePropertiesBean.DetectPlan.value = 2;
                changeUi();
                showProgressDialog();
                HashMap<String, Object> allMap = new HashMap<>();
                allMap.put("DetectPlan", mDevicePropertiesBean.DetectPlan.value);
                IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean,allMap);
                break;
            case R.id.custom_detection_ll:
                if (mDevicePropertiesBean.DetectPlan.value == 3) {
                    return;
                }
                mDevicePropertiesBean.DetectPlan.value = 3;
                changeUi();
                showProgressDialog();
                HashMap<String, Object> customMap = new HashMap<>();
                customMap.put("DetectPlan", mDevicePropertiesBean.DetectPlan.value);
                IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean,customMap);
                break;
            // Opens the label list; showListChoosePopup handles the chosen item.
            case R.id.sensitivity_ll:
                showListChoosePopup(mSensitivityList);
                break;
            case R.id.set_time_ll:
                //自定义时间
                SkipActivityManage.startCustomDetectionActivity(mContext, mDeviceBean, mDevicePropertiesBean);
                break;
            default:
                break;
        }
    }

    /**
     * A new popup is built on each call and kept in mVideoTypeChoosePopup so the item listener can
     * dismiss it.
     */
    private void showListChoosePopup(List<String> choosedList) {
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, choosedList).createPopup();
        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                mVideoTypeChoosePopup.dismiss();
                showProgressDialog();
                // Position 0 becomes level 1, matching the n - 1 lookup in changeUi. The enable
                // switch and isSupport are resent unchanged with it.
                mDevicePropertiesBean.HumanDetectConfig.value.HumanDetectSensitivity = position + 1;
                HashMap<String, Object> humanDetectConfigMap = new HashMap<>();
                humanDetectConfigMap.put("HumanDetectEnableSwitch",mDevicePropertiesBean.HumanDetectConfig.value.HumanDetectEnableSwitch);
                humanDetectConfigMap.put("HumanDetectSensitivity", mDevicePropertiesBean.HumanDetectConfig.value.HumanDetectSensitivity);
                humanDetectConfigMap.put("isSupport", mDevicePropertiesBean.HumanDetectConfig.value.isSupport);
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("HumanDetectConfig", humanDetectConfigMap);
                IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, hashMap);
            }
        });

    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("TimingDetectionActivity == " + eventResult);
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            // A null error object falls back to the generic network-error text; otherwise the
            // object itself is used as the message string.
            String error = (eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            ToastUtils.toast(mContext, error);
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "AllProperty":
                dismissProgressDialog();
                // A null bean closes the dialog but leaves the current bean and screen as they
                // are.
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean)eventResult.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                // Replacing the bean here means later clicks compare against, and send values
                // from, the device's reported state.
                mDevicePropertiesBean = devicePropertiesBean;
                changeUi();
                break;
            default:
                break;
        }
    }
}
