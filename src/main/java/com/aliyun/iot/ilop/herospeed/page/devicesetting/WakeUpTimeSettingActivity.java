/*
 * Lets the user pick one of five low-power wake time options for a device and sends the choice to
 * it. onCreate reads the device and its property bean from the intent. initView then binds the
 * rows and calls changeUi to mark the current wakeTime. A row tap writes its index into the bean,
 * redraws the marks and sends the LowPowerTimeControl property through IoTRequestControl.
 * onEventMainThread reports errors and reloads the bean from AllProperty results.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class WakeUpTimeSettingActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mTitle;

    /**
     * Check marks for options A to E; changeUi leaves exactly one of them visible when wakeTime is
     * 0 to 4.
     */
    private ImageView mWakeTimeAChooseImg;
    private ImageView mWakeTimeBChooseImg;
    private ImageView mWakeTimeCChooseImg;
    private ImageView mWakeTimeDChooseImg;
    private ImageView mWakeTimeEChooseImg;

    /**
     * Tappable rows for the same five options, each routed to onClick.
     */
    private LinearLayout mWakeTimeALl;
    private LinearLayout mWakeTimeBLl;
    private LinearLayout mWakeTimeCLl;
    private LinearLayout mWakeTimeDLl;
    private LinearLayout mWakeTimeELl;

    /**
     * Working copy of the device properties: onClick writes wakeTime into it in place, and an
     * AllProperty event swaps in a new instance.
     */
    private DevicePropertiesBean mDevicePropertiesBean;

    private HomeBean.DeviceBean mDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // Both extras are required; finishing before setContentView means initView never runs with
        // null beans.
        if (mDevicePropertiesBean == null || mDeviceBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_wake_up_time_setting);
        initView();
    }

    private void initView() {
        mTitle = findViewById(R.id.wake_up_time_title);
        mWakeTimeAChooseImg = findViewById(R.id.wake_up_a_choose_img);
        mWakeTimeALl = findViewById(R.id.wakeup_time_a_ll);
        mWakeTimeBChooseImg = findViewById(R.id.wake_up_b_choose_img);
        mWakeTimeBLl = findViewById(R.id.wakeup_time_b_ll);
        mWakeTimeCChooseImg = findViewById(R.id.wake_up_c_choose_img);
        mWakeTimeCLl = findViewById(R.id.wakeup_time_c_ll);
        mWakeTimeDChooseImg = findViewById(R.id.wake_up_d_choose_img);
        mWakeTimeDLl = findViewById(R.id.wakeup_time_d_ll);
        mWakeTimeEChooseImg = findViewById(R.id.wake_up_e_choose_img);
        mWakeTimeELl = findViewById(R.id.wakeup_time_e_ll);
        mWakeTimeALl.setOnClickListener(this);
        mWakeTimeBLl.setOnClickListener(this);
        mWakeTimeCLl.setOnClickListener(this);
        mWakeTimeDLl.setOnClickListener(this);
        mWakeTimeELl.setOnClickListener(this);

        mTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.wakeup_time_setting));
        mTitle.setLeftButtonOnClickListener(view-> finish());

        setStatusBarTextColor(true);
        // Must come after the findViewById calls above, since changeUi touches every check-mark
        // view.
        changeUi();
    }

    private void changeUi(){
        // A device whose LowPowerTimeControl is missing, or reports isSupport 0, has nothing to
        // set here, so the screen closes.
        if (mDevicePropertiesBean == null || mDevicePropertiesBean.LowPowerTimeControl == null || mDevicePropertiesBean.LowPowerTimeControl.value == null
                || mDevicePropertiesBean.LowPowerTimeControl.value.isSupport == 0) {
            finish();
            return;
        }
        // wakeTime is an index, 0 for row A through 4 for row E; for example 2 shows only the C
        // mark. Any other value changes no mark and leaves whatever was shown before.
        int lowPowerTime = mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime;
        if (lowPowerTime == 0) {
            mWakeTimeAChooseImg.setVisibility(View.VISIBLE);
            mWakeTimeBChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeCChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeDChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeEChooseImg.setVisibility(View.INVISIBLE);
        } else if (lowPowerTime == 1) {
            mWakeTimeAChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeBChooseImg.setVisibility(View.VISIBLE);
            mWakeTimeCChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeDChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeEChooseImg.setVisibility(View.INVISIBLE);
        } else if (lowPowerTime == 2) {
            mWakeTimeAChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeBChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeCChooseImg.setVisibility(View.VISIBLE);
            mWakeTimeDChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeEChooseImg.setVisibility(View.INVISIBLE);
        } else if (lowPowerTime == 3) {
            mWakeTimeAChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeBChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeCChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeDChooseImg.setVisibility(View.VISIBLE);
            mWakeTimeEChooseImg.setVisibility(View.INVISIBLE);
        } else if(lowPowerTime == 4) {
            mWakeTimeAChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeBChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeCChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeDChooseImg.setVisibility(View.INVISIBLE);
            mWakeTimeEChooseImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each row sets its index on the local bean first so changeUi redraws at once, then
        // setWakeupTime sends the whole property; the mark moves before any reply arrives.
        switch (view.getId()) {
            case R.id.wakeup_time_a_ll:
                mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime = 0;
                changeUi();
                setWakeupTime();
                break;
            case R.id.wakeup_time_b_ll:
                mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime = 1;
                changeUi();
                setWakeupTime();
                break;
            case R.id.wakeup_time_c_ll:
                mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime = 2;
                changeUi();
                setWakeupTime();
                break;
            case R.id.wakeup_time_d_ll:
                mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime = 3;
                changeUi();
                setWakeupTime();
                break;
            case R.id.wakeup_time_e_ll:
                mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime = 4;
                changeUi();
                setWakeupTime();
                break;
        }
    }

    /**
     * Repeats the support check, so a click whose changeUi call ended in finish sends nothing.
     */
    private void setWakeupTime() {
        if (mDevicePropertiesBean != null && mDevicePropertiesBean.LowPowerTimeControl != null && mDevicePropertiesBean.LowPowerTimeControl.value != null
                && mDevicePropertiesBean.LowPowerTimeControl.value.isSupport != 0) {
            showProgressDialog();
            // Builds the LowPowerTimeControl value with all three fields, so wakeUpTimes and
            // isSupport go back as they were read and only wakeTime differs. The progress dialog
            // shown above is closed only in onEventMainThread, on an error or an AllProperty
            // result.
            Map<String,Object> map = new HashMap<>();
            map.put("wakeUpTimes",mDevicePropertiesBean.LowPowerTimeControl.value.wakeUpTimes);
            map.put("wakeTime",mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime);
            map.put("isSupport",mDevicePropertiesBean.LowPowerTimeControl.value.isSupport);
            Map<String,Object> param = new HashMap<>();
            param.put("LowPowerTimeControl",map);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, param);
        }
    }

    @Override
    public void onEventMainThread(EventResult result) {
        LogUtils.d("WakeUpTimeSettingActivity == " + result);
        // Any error result ends the wait. The object, when present, is cast to a String and shown
        // as the message; otherwise the generic network error text is shown.
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            String msg = null;
            if(result.getObject() == null){
                msg = getString(com.ai.addxbase.R.string.network_error);
            }else{
                msg = (String) result.getObject();
            }
            ToastUtils.toast(mContext,msg);
            return;
        }
        switch (result.getRequestUrl()) {
            // A fresh property snapshot replaces the working bean and the marks are redrawn from
            // it; a null payload keeps the current bean but still closes the dialog.
            case "AllProperty":
                dismissProgressDialog();
                if(result.getObject() == null) {
                    return;
                }
                this.mDevicePropertiesBean = (DevicePropertiesBean)result.getObject();
                changeUi();
                break;
            default:
                break;
        }
    }
}
