/*
 * Lets the user choose what the device does when its storage card is full, using the property bean
 * and device bean passed in the launching intent. The choice lives in
 * StorageCapacity.value.fullOperate. Tapping a row only changes that local field and redraws the
 * two check marks, so nothing reaches the device until save. Save sends the whole StorageCapacity
 * group and shows a progress dialog. onEventMainThread dismisses that dialog on an error or on an
 * "AllProperty" reply, and that reply also replaces the bean and redraws the marks.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: sd卡满存储时模式选择页面
 */
public class SdCardModeActivity extends BaseActivity implements View.OnClickListener{
    private TitleView mSdModeTitle;
    private ImageView mSdCycleImg;
    private LinearLayout mSdCycleLl;
    private ImageView mSdStopImg;
    private LinearLayout mSdStopLl;
    private TextView mSaveTx;

    // 设备参数信息
    private DevicePropertiesBean mDevicePropertiesBean;
    /**
     * Identifies the target device for setDeviceProperties and is read from the intent together
     * with the property bean.
     */
    private HomeBean.DeviceBean mDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_card_mode);
        // initView must run before initData, because changeUi inside initData writes to the image
        // views found there.
        initView();
        initData();
    }

    private void initView() {
        mSdModeTitle = findViewById(R.id.sd_mode_title);
        mSdCycleImg = findViewById(R.id.sd_cycle_img);
        mSdCycleLl = findViewById(R.id.sd_cycle_ll);
        mSdStopImg = findViewById(R.id.sd_stop_img);
        mSdStopLl = findViewById(R.id.sd_stop_ll);
        mSaveTx = findViewById(R.id.save_tx);
        mSdModeTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.storage_full));
        mSdModeTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);
        mSdCycleLl.setOnClickListener(this);
        mSdStopLl.setOnClickListener(this);
        mSaveTx.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras are required. If either is missing, the page closes before changeUi can
        // dereference a null bean.
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        if (mDevicePropertiesBean == null || mDeviceBean == null){
            finish();
            return;
        }
        changeUi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sd_cycle_ll:
                // 0 selects cycle recording, and changeUi treats any non-zero value as stop. Only
                // the local bean changes here.
                mDevicePropertiesBean.StorageCapacity.value.fullOperate = 0;
                changeUi();
                break;
            case R.id.sd_stop_ll:
                mDevicePropertiesBean.StorageCapacity.value.fullOperate = 1;
                changeUi();
                break;
            case R.id.save_tx:
                showProgressDialog();
                // All four StorageCapacity fields are sent, not only fullOperate. Each is copied
                // from the current bean, so fullNotifi and both space values go back exactly as
                // last loaded.
                Map<String, Object> storageMap = new HashMap<>();
                storageMap.put("fullOperate", mDevicePropertiesBean.StorageCapacity.value.fullOperate);
                storageMap.put("fullNotifi", mDevicePropertiesBean.StorageCapacity.value.fullNotifi);
                storageMap.put("TotalSpace", mDevicePropertiesBean.StorageCapacity.value.TotalSpace);
                storageMap.put("AvailableSpace", mDevicePropertiesBean.StorageCapacity.value.AvailableSpace);
                Map<String, Object> params = new HashMap<>();
                params.put("StorageCapacity", storageMap);
                IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean,params);
                break;
        }
    }

    private void changeUi() {
        LogUtils.d("fullOperate is " + mDevicePropertiesBean.StorageCapacity.value.fullOperate);
        // Exactly one check mark is visible. A value of 0 shows the cycle mark, and any other
        // value, such as the 1 set by the stop row, shows the stop mark. INVISIBLE keeps the
        // hidden mark's layout space.
        if (mDevicePropertiesBean.StorageCapacity.value.fullOperate == 0){
            mSdCycleImg.setVisibility(View.VISIBLE);
            mSdStopImg.setVisibility(View.INVISIBLE);
        }else {
            mSdCycleImg.setVisibility(View.INVISIBLE);
            mSdStopImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听返回结果，当属性状态变化后刷新界面
     * @param eventResult
     */
    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("DeviceSettingEventResult == " + eventResult);
        // On error, the toast shows the string carried in the result object, or the generic
        // network error text when the object is null.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, eventResult.getObject() == null ?
                    getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
        } else {
            String url = eventResult.getRequestUrl();
            switch (url) {
                case "AllProperty":
                    dismissProgressDialog();
                    // A null bean leaves the current selection untouched; the dialog has already
                    // been dismissed just above.
                    DevicePropertiesBean propertiesBean = (DevicePropertiesBean) eventResult.getObject();
                    if (propertiesBean == null) {
                        // 更新失败
                        return;
                    }
                    // After this, a later save sends the fullOperate value the device reported,
                    // unless the user taps a row again first.
                    mDevicePropertiesBean = propertiesBean;
                    changeUi();
                    break;
                default:
                    break;
            }
        }
    }
}
