/*
 * Shows a three-level motion detection sensitivity picker (low, mid, high) for one device and
 * sends the chosen level either as an NVR channel detection config or as a device property. The
 * device bean, the properties and the NVR config come in as intent extras, and onResume also
 * requests fresh properties, which come back through onEventMainThread. Taps on the three labels
 * and releases on the scroll selector both restyle the view, then call changeData with level 1, 3
 * or 5. changeUi goes the other way, turning stored values back into an index, and also redraws
 * the selection after a failed NVR update.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.ui.view.HorScrollSelectView;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AlarmSensitivityActivity extends BaseActivity implements View.OnClickListener {

    private DevicePropertiesBean mDevicePropertiesBean;
    private TitleView mTitle;
    private TextView tvLow;

    /**
     * Indexed 0 to 2 in the same order as mSensitivityLevelList, matching the selector positions
     * low, mid, high.
     */
    private List<String> mSensitivityTipsList;
    private List<String> mSensitivityLevelList;
    private TextView tvMid;
    private TextView tvHigh;
    private TextView tvTips;
    private ImageView ivLow;
    private ImageView ivMid;
    private ImageView ivHigh;
    private HorScrollSelectView mSelectView;
    private HomeBean.DeviceBean mDeviceBean;

    /**
     * When non-null, changeData sends every change through the NVR controller and never through
     * device properties.
     */
    private NVRDetectionConfig mNvrDetectionConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_sensitivity);
        // initView must run first, because initData writes label text and changeUi moves
        // mSelectView.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks again for all properties each time the screen becomes visible; the reply arrives in
        // onEventMainThread as "AllProperty" and redraws the selection.
        IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId);
    }

    private void initData() {
        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        mNvrDetectionConfig = (NVRDetectionConfig) intent.getSerializableExtra("intent_nvr_detection_config");

        // Later steps read mDeviceBean.iotId and its channel number, so the screen closes without
        // it.
        if (mDeviceBean == null) {
            finish();
            return;
        }

        // Both arrays are read at indices 0, 1 and 2, so each must hold at least three entries.
        mSensitivityTipsList = Arrays.asList((getResources().getStringArray(com.hs.smart.a4xlib.R.array.motion_sensitivity_tips_arrays)));
        mSensitivityLevelList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.motion_sensitivity_level_arrays));

        tvLow.setText(mSensitivityLevelList.get(0));
        tvMid.setText(mSensitivityLevelList.get(1));
        tvHigh.setText(mSensitivityLevelList.get(2));

        // Draws the starting selection from the intent data; if neither properties nor NVR config
        // were passed, nothing is selected.
        changeUi();
    }

    private void initView() {

        ivLow = findViewById(R.id.iv_low_sensitivity);
        ivMid = findViewById(R.id.iv_mid_sensitivity);
        ivHigh = findViewById(R.id.iv_high_sensitivity);


        tvLow = findViewById(R.id.tv_low);
        tvMid = findViewById(R.id.tv_mid);
        tvHigh = findViewById(R.id.tv_high);
        tvTips = findViewById(R.id.tv_sensitivity_tips);

        mSelectView = findViewById(R.id.hor_scroll_select_view);
        mSelectView.setCallback(new HorScrollSelectView.IHorScrollSelectViewCallback() {
            @Override
            public void onDownView() {
            }

            @Override
            public void onUpView(int index) {

                setSensitivityImage(index);
                tvTips.setText(mSensitivityTipsList.get(index));
                setBtnTextStyle(index);

                // Maps position to the level passed to changeData: 0 to 1, 1 to 3, 2 to 5; any
                // other index sends nothing.
                switch (index) {
                    case 0:
                        tvLow.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvMid.setTypeface(Typeface.DEFAULT);
                        tvHigh.setTypeface(Typeface.DEFAULT);

                        changeData(1);
                        break;
                    case 1:
                        tvLow.setTypeface(Typeface.DEFAULT);
                        tvMid.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvHigh.setTypeface(Typeface.DEFAULT);

                        changeData(3);
                        break;
                    case 2:
                        tvLow.setTypeface(Typeface.DEFAULT);
                        tvMid.setTypeface(Typeface.DEFAULT);
                        tvHigh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        changeData(5);
                        break;
                }
            }
        });

        mTitle = findViewById(R.id.alarm_sensitivity_title);
        mTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.motion_sensitivity));
        //设置标题的返回键的点击事件
        mTitle.setLeftButtonOnClickListener(v -> finish());

        setStatusBarTextColor(true);

        tvLow.setOnClickListener(this::onClick);
        tvMid.setOnClickListener(this::onClick);
        tvHigh.setOnClickListener(this::onClick);
    }

    /**
     * Enlarges the selected label to 18 in bold black and resets the other two to 14 in regular
     * grey; an index outside 0 to 2 changes nothing.
     */
    private void setBtnTextStyle(int index) {
        switch (index) {
            case 0:
                tvLow.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvLow.setTextSize(18);
                tvMid.setTypeface(Typeface.DEFAULT);
                tvMid.setTextSize(14);
                tvHigh.setTypeface(Typeface.DEFAULT);
                tvHigh.setTextSize(14);

                tvLow.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
                tvMid.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                tvHigh.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                break;
            case 1:
                tvLow.setTypeface(Typeface.DEFAULT);
                tvLow.setTextSize(14);
                tvMid.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvMid.setTextSize(18);
                tvHigh.setTypeface(Typeface.DEFAULT);
                tvHigh.setTextSize(14);

                tvLow.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                tvMid.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
                tvHigh.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                break;
            case 2:
                tvLow.setTypeface(Typeface.DEFAULT);
                tvLow.setTextSize(14);
                tvMid.setTypeface(Typeface.DEFAULT);
                tvMid.setTextSize(14);
                tvHigh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvHigh.setTextSize(18);

                tvLow.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                tvMid.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                tvHigh.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
                break;
        }
    }

    /**
     * Derives the selector index from stored data, with device properties taking precedence over
     * the NVR config. Properties: 0 or 1 gives 0, 2 or 3 gives 1, 4 or more gives 2. NVR: up to 2
     * gives 0, 3 to 6 gives 1, above 6 gives 2; for example sensitivity 6 gives 1 and 7 gives 2.
     */
    private void changeUi() {
        int index = -1;
        if (mDevicePropertiesBean != null && mDevicePropertiesBean.MotionDetectSensitivity != null) {
            switch (mDevicePropertiesBean.MotionDetectSensitivity.value) {
                case 1:
                case 0:
                    index = 0;
                    break;
                case 2:
                case 3:
                    index = 1;
                    break;
                default:
                    // Negative property values also land here and leave index at -1.
                    if (mDevicePropertiesBean.MotionDetectSensitivity.value >= 4) {
                        index = 2;
                    }
                    break;
            }
        } else {
            if (mNvrDetectionConfig == null) {
                index = -1;
            } else if (mNvrDetectionConfig.getSensitivity() <= 2) {
                index = 0;
            } else if (mNvrDetectionConfig.getSensitivity() > 6) {
                index = 2;
            } else {
                index = 1;
            }
        }

        // -1 means no usable value, so the current view is left unchanged.
        if (index < 0) {
            return;
        }
        tvTips.setText(mSensitivityTipsList.get(index));
        setSensitivityImage(index);
        setBtnTextStyle(index);
        mSelectView.setCurPosition(index);
    }

    /**
     * Shows only the marker image beside the selected level.
     */
    private void setSensitivityImage(int index) {
        switch (index) {
            case 0:
                ivLow.setVisibility(View.VISIBLE);
                ivMid.setVisibility(View.GONE);
                ivHigh.setVisibility(View.GONE);
                break;
            case 1:
                ivLow.setVisibility(View.GONE);
                ivMid.setVisibility(View.VISIBLE);
                ivHigh.setVisibility(View.GONE);
                break;
            case 2:
                ivLow.setVisibility(View.GONE);
                ivMid.setVisibility(View.GONE);
                ivHigh.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_low:
                setSensitivityImage(0);
                tvTips.setText(mSensitivityTipsList.get(0));
                setBtnTextStyle(0);
                mSelectView.setCurPosition(0);
                changeData(1);
                break;
            case R.id.tv_mid:
                setSensitivityImage(1);
                tvTips.setText(mSensitivityTipsList.get(1));
                setBtnTextStyle(1);
                mSelectView.setCurPosition(1);
                changeData(3);
                break;
            case R.id.tv_high:
                setSensitivityImage(2);
                tvTips.setText(mSensitivityTipsList.get(2));
                setBtnTextStyle(2);
                mSelectView.setCurPosition(2);
                changeData(5);
                break;
        }
    }

    /**
     * Receives level 1, 3 or 5 from the UI. An NVR config, if present, is used instead of device
     * properties, and levels are rescaled so changeUi reads them back as the same index: 1 becomes
     * 2, 3 becomes 6, anything else 10.
     */
    private void changeData(int value) {
        if (mNvrDetectionConfig != null) {
            // Kept so onFailed can put the config back as it was before this change.
            int oldSensitivity = mNvrDetectionConfig.getSensitivity();
            if (value == 1) {
                mNvrDetectionConfig.setSensitivity(2);
            } else if (value == 3) {
                mNvrDetectionConfig.setSensitivity(6);
            } else {
                mNvrDetectionConfig.setSensitivity(10);
            }
            showProgressDialog();
            // The config is aimed at this device's channel before it is sent.
            mNvrDetectionConfig.setChannel(mDeviceBean.getChannelNo());
            NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).setNVRChannelDetectionConfig(mNvrDetectionConfig, new NVRSettingCallback2<Void>() {
                @Override
                public void onSuccess(Void data) throws JSONException {
                    // On success the updated config is handed back to the calling screen as the
                    // result; this screen stays open.
                    dismissProgressDialog();
                    Intent intent = new Intent();
                    intent.putExtra("intent_nvr_detection_config", mNvrDetectionConfig);
                    setResult(RESULT_OK, intent);
                }

                @Override
                public void onFailed(String error) {
                    dismissProgressDialog();
                    // Restores the old value, and changeUi then moves the selector and labels back
                    // to match it.
                    mNvrDetectionConfig.setSensitivity(oldSensitivity);
                    changeUi();
                    ToastUtils.showToast(AlarmSensitivityActivity.this, error, Toast.LENGTH_SHORT);
                }
            });
        } else {
            if (mDevicePropertiesBean != null) {
                // The local copy is updated before the request is sent, so later redraws show the
                // new level unless a property reply replaces the bean.
                mDevicePropertiesBean.MotionDetectSensitivity.value = value;
            } else {
                // With neither an NVR config nor properties there is nowhere to send the change,
                // so no dialog is shown.
                return;
            }
            showProgressDialog();
            Map<String, Object> map = new HashMap<>();
            map.put("MotionDetectSensitivity", value);
            // The outcome comes back through the event bus to onEventMainThread, which is where
            // the progress dialog is closed.
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, map);
        }
    }

    /**
     * 云端指令设置回调
     */
    @Override
    public void onEventMainThread(EventResult result) {
        LogUtils.d("AlarmSettingActivity == " + result);
        // Every error reply closes the dialog and shows the message carried in the result, or a
        // generic network error if it carries none.
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            com.alibaba.sdk.android.openaccount.ui.util.ToastUtils.toast(mContext, result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject());
            return;
        }
        // Only the full property query reply is acted on here; other successful request names pass
        // through without a case.
        switch (result.getRequestUrl()) {
            case "AllProperty"://全属性查询回调成功
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) result.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                // From here changeUi reads the property values, which take precedence over any NVR
                // config.
                mDevicePropertiesBean = devicePropertiesBean;

                changeUi();
                break;
        }
    }
}
