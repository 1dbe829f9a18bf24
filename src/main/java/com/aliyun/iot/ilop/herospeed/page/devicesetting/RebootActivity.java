/*
 * Displays and edits a device's scheduled-restart plan (an on/off flag, one weekday, an hour and a
 * minute) and offers an immediate reboot. The device and its properties come from intent extras.
 * The plan is held in mDevicePropertiesBean.RebootPlan.value: weekday taps and the time picker
 * change it in place, and changeUi draws the screen from it. Toggling the switch or pressing save
 * sends the whole plan as the "RebootPlan" property through IoTRequestControl. Results arrive in
 * onEventMainThread: an "AllProperty" result replaces the bean and redraws the screen, and a
 * "Reboot" result closes it.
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
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.widget.switchbutton.SwitchButton;
import com.aliyun.iot.ilop.herospeed.page.widget.timePicker.PickTimeView;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class RebootActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mOnOffTimerTitle;
    private LinearLayout mShutdownTimerLl;
    private TextView mStartTimeTv;
    private LinearLayout mStartTimeLl;
    private LinearLayout mEndTimeLl;
    private TextView mTimerTipsTv;
    private TextView mOneTv;
    private TextView mTwoTv;
    private TextView mThreeTv;
    private TextView mFourTv;
    private TextView mFiveTv;
    private TextView mSixTv;
    private TextView mSevenTv;
    private LinearLayout mWeekLl;
    private PickTimeView mPickTime;
    private TextView mSaveTv;
    private LinearLayout mPickTimeLl;
    private View mTimeDetailsLl;
    /**
     * Working copy of the device properties. Weekday and time edits change it only locally, and
     * nothing is sent until the switch is toggled or save is pressed.
     */
    private DevicePropertiesBean mDevicePropertiesBean;
    private HomeBean.DeviceBean mDeviceBean;
    private SwitchButton mSwitchShutdownTimer;
    /**
     * The view the time picker writes into. It is only ever mStartTimeTv, and the picker listener
     * ignores changes made for any other view.
     */
    private View mCurrentTimeView;
    private TipPop mTipPop;
    private TextView mRebootmTv;
    /**
     * Set to true while changeUi calls setChecked, so the switch listener does not send a request
     * for a change the code made itself.
     */
    private boolean mUpdatingUi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_off_timer);
        initView();
        initData();
    }

    private void initView() {
        mOnOffTimerTitle = findViewById(R.id.on_off_timer_title);
        mSwitchShutdownTimer = findViewById(R.id.switch_shutdown_timer);
        mShutdownTimerLl = findViewById(R.id.shutdown_timer_ll);
        mStartTimeTv = findViewById(R.id.start_time_tv);
        mStartTimeLl = findViewById(R.id.start_time_ll);
        mEndTimeLl = findViewById(R.id.end_time_ll);
        mTimerTipsTv = findViewById(R.id.timer_tips_tv);
        mOneTv = findViewById(R.id.one_tv);
        mTwoTv = findViewById(R.id.two_tv);
        mThreeTv = findViewById(R.id.three_tv);
        mFourTv = findViewById(R.id.four_tv);
        mFiveTv = findViewById(R.id.five_tv);
        mSixTv = findViewById(R.id.six_tv);
        mSevenTv = findViewById(R.id.seven_tv);
        mWeekLl = findViewById(R.id.week_ll);
        mPickTime = findViewById(R.id.pick_time);
        mSaveTv = findViewById(R.id.save_tv);
        mPickTimeLl = findViewById(R.id.pick_time_ll);
        mTimeDetailsLl = findViewById(R.id.time_details_ll);
        mRebootmTv = findViewById(R.id.reboot_tv);
        // The picker starts out targeting the start time, which is the only time this screen
        // edits.
        mCurrentTimeView = mStartTimeTv;
        // A restart plan has a single time, so the end-time row of the shared layout is hidden and
        // the save button is shown.
        mEndTimeLl.setVisibility(View.GONE);
        mSaveTv.setVisibility(View.VISIBLE);

        mStartTimeTv.setOnClickListener(this);
        mOneTv.setOnClickListener(this);
        mTwoTv.setOnClickListener(this);
        mThreeTv.setOnClickListener(this);
        mFourTv.setOnClickListener(this);
        mFiveTv.setOnClickListener(this);
        mSixTv.setOnClickListener(this);
        mSevenTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mRebootmTv.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // Both extras are required. Returning after finish() stops the code below from attaching
        // listeners that would dereference a null bean.
        if (mDevicePropertiesBean == null || mDeviceBean == null) {
            finish();
            return;
        }
        mOnOffTimerTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.restart_camera));
        mOnOffTimerTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);
        mTimeDetailsLl.setVisibility(View.GONE);
        mPickTimeLl.setVisibility(View.GONE);
        mWeekLl.setVisibility(View.VISIBLE);
        // Each toggle sends the full plan at once, so any weekday or time edits not yet saved go
        // out with it.
        mSwitchShutdownTimer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Skips the changes changeUi makes through setChecked, so that loading the screen or
            // receiving AllProperty does not trigger a request.
            if (mUpdatingUi) {
                return;
            }
            // The new flag is written before the map is built so that the request carries it.
            mDevicePropertiesBean.RebootPlan.value.schudleRestart = isChecked ? 1 : 0;
            mTimeDetailsLl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            mPickTimeLl.setVisibility(View.GONE);
            mWeekLl.setVisibility(View.VISIBLE);
            // The progress dialog is dismissed only in onEventMainThread, on an error or on a
            // Reboot or AllProperty result.
            showProgressDialog();
            // The keys are the bean's field names exactly as spelled, and all four values are sent
            // on every request.
            Map rebootPlan = new HashMap();
            rebootPlan.put("weekDate", mDevicePropertiesBean.RebootPlan.value.weekDate);
            rebootPlan.put("houre", mDevicePropertiesBean.RebootPlan.value.houre);
            rebootPlan.put("minute", mDevicePropertiesBean.RebootPlan.value.minute);
            rebootPlan.put("schudleRestart", mDevicePropertiesBean.RebootPlan.value.schudleRestart);
            Map<String, Object> params = new HashMap<>();
            params.put("RebootPlan", rebootPlan);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, params);
        });
        // Takes the picker's time as text and splits it on ":" into hour and minute, so "07:30"
        // gives houre 7 and minute 30. Text without a colon or with a non-numeric part throws when
        // parsed.
        mPickTime.setOnSelectedChangeListener((view, time) -> {
            if (mCurrentTimeView == mStartTimeTv) {
                String timeString = TimeUtil.getStringToTime(time);
                mStartTimeTv.setText(timeString);
                // Only the local bean is updated. The time reaches the device on the next save or
                // switch toggle.
                mDevicePropertiesBean.RebootPlan.value.houre = Integer.parseInt(timeString.split(":")[0]);
                mDevicePropertiesBean.RebootPlan.value.minute = Integer.parseInt(timeString.split(":")[1]);
            }
        });
        // Draws the initial switch state, time and weekday from the incoming bean.
        changeUi();
    }

    /**
     * Asks for confirmation before rebooting. Cancel only closes the popup. Confirm sends "Reboot"
     * with a null value, and the screen closes when onEventMainThread receives the matching
     * result.
     */
    private void showTipPop() {
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String tip = getString(com.hs.smart.a4xlib.R.string.hs_setting_reboot_title);
        mTipPop.setContentText(tip)
                .sureTextOnClickListener(v -> {
                    mTipPop.dismiss();
                    showProgressDialog();
                    IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, "Reboot", null);
                })
                .cancelTextOnClickListener(v -> {
                    mTipPop.dismiss();
                });
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Redraws the whole screen from the bean. It is called at start, after each weekday tap and
     * after an AllProperty result.
     */
    private void changeUi() {
        mUpdatingUi = true;
        mSwitchShutdownTimer.setChecked(mDevicePropertiesBean.RebootPlan.value.schudleRestart == 1 ? true : false);
        mUpdatingUi = false;
        // Set directly here because the guarded switch listener does not run for the setChecked
        // call above.
        mTimeDetailsLl.setVisibility(mDevicePropertiesBean.RebootPlan.value.schudleRestart == 1 ? View.VISIBLE : View.GONE);
        // Pads single digits with a zero, so houre 7 and minute 5 are shown as "07 : 05". This
        // spaced form differs from the text the picker listener writes.
        mStartTimeTv.setText((mDevicePropertiesBean.RebootPlan.value.houre < 10 ? "0" + mDevicePropertiesBean.RebootPlan.value.houre : mDevicePropertiesBean.RebootPlan.value.houre) + " : " +
                (mDevicePropertiesBean.RebootPlan.value.minute < 10 ? "0" + mDevicePropertiesBean.RebootPlan.value.minute : mDevicePropertiesBean.RebootPlan.value.minute));
        // weekDate holds one day. Value 0 highlights the seventh button and values 1 to 6
        // highlight the first to sixth, so exactly one button is highlighted. Any other value
        // leaves the backgrounds as they were.
        switch (mDevicePropertiesBean.RebootPlan.value.weekDate) {
            case 0:
                mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                break;
            case 1:
                mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                break;
            case 2:
                mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                break;
            case 3:
                mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                break;
            case 4:
                mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                break;
            case 5:
                mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                break;
            case 6:
                mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("RebootActivity" + "EventResult == " + eventResult);
        // On an error, the dialog is closed and the message object is shown as a String, or the
        // network_error text if it is null. The code then returns before dispatching on the
        // request URL.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "Reboot":
                dismissProgressDialog();
                finish();
                break;
            case "AllProperty":
                dismissProgressDialog();
                // A null object leaves the current bean and screen unchanged, though the dialog is
                // already dismissed.
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                mDevicePropertiesBean = devicePropertiesBean;
                changeUi();
                break;
            // Results for other requests are not handled here.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reboot_tv:
                showTipPop();
                break;

            case R.id.start_time_tv:
                // Each tap toggles between the time picker and the weekday row, so only one of
                // them is visible at a time.
                if (mPickTimeLl.getVisibility() == View.VISIBLE) {
                    mPickTimeLl.setVisibility(View.GONE);
                    mWeekLl.setVisibility(View.VISIBLE);
                } else {
                    mPickTimeLl.setVisibility(View.VISIBLE);
                    mWeekLl.setVisibility(View.GONE);
                }
                mStartTimeTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
                mCurrentTimeView = mStartTimeTv;
                break;
            // A weekday tap replaces the single selected day locally and redraws. Nothing is sent
            // until save or a switch toggle.
            case R.id.one_tv:
                mDevicePropertiesBean.RebootPlan.value.weekDate = 1;
                changeUi();
                break;
            case R.id.two_tv:
                mDevicePropertiesBean.RebootPlan.value.weekDate = 2;
                changeUi();
                break;
            case R.id.three_tv:
                mDevicePropertiesBean.RebootPlan.value.weekDate = 3;
                changeUi();
                break;
            case R.id.four_tv:
                mDevicePropertiesBean.RebootPlan.value.weekDate = 4;
                changeUi();
                break;
            case R.id.five_tv:
                mDevicePropertiesBean.RebootPlan.value.weekDate = 5;
                changeUi();
                break;
            case R.id.six_tv:
                mDevicePropertiesBean.RebootPlan.value.weekDate = 6;
                changeUi();
                break;
            // The seventh button maps to weekDate 0, matching case 0 in changeUi.
            case R.id.seven_tv:
                mDevicePropertiesBean.RebootPlan.value.weekDate = 0;
                changeUi();
                break;
            // Closes the picker, then sends the same four-key RebootPlan map that the switch
            // listener builds, using the current local values.
            case R.id.save_tv:
                mPickTimeLl.setVisibility(View.GONE);
                mWeekLl.setVisibility(View.VISIBLE);
                showProgressDialog();
                Map rebootPlan = new HashMap();
                rebootPlan.put("weekDate", mDevicePropertiesBean.RebootPlan.value.weekDate);
                rebootPlan.put("houre", mDevicePropertiesBean.RebootPlan.value.houre);
                rebootPlan.put("minute", mDevicePropertiesBean.RebootPlan.value.minute);
                rebootPlan.put("schudleRestart", mDevicePropertiesBean.RebootPlan.value.schudleRestart);
                Map<String, Object> params = new HashMap<>();
                params.put("RebootPlan", rebootPlan);
                IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, params);
                break;
        }
    }
}
