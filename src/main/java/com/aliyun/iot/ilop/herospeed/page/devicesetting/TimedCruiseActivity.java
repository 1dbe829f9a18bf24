/*
 * Lets the user edit a device's timed cruise (Inspection) settings: the on/off switch, start and
 * end times, the days of the week, and panorama or preset-point mode. The DevicePropertiesBean
 * passed in the Intent is the shared model, and every UI edit writes straight into its
 * Inspection.value fields. setDevice turns those fields into a property map and sends it through
 * IoTRequestControl. Responses arrive in onEventMainThread, where an "AllProperty" result replaces
 * the bean and changeUi redraws. Times are kept as seconds-since-midnight strings, and days are
 * kept in mWeekList as the strings "0" to "6".
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.hs.smart.bean.CollectionBean;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick serves every tappable view and dispatches on the view ID, so a new control
 * needs both a setOnClickListener call in initView and a case in onClick.
 */
public class TimedCruiseActivity extends BaseActivity implements View.OnClickListener {
    private TitleView mTimeCruiseTitle;
    private SwitchButton mTimeCruiseSwitch;
    private LinearLayout mTimeCruiseContext;
    private TextView mStartTimeTv;
    private LinearLayout mStartTimeLl;
    private TextView mEndTimeTv;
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
    /**
     * Holds the time label (start or end) that the picker currently writes to. The picker listener
     * compares it by identity against mStartTimeTv.
     */
    private View mCurrentTimeView;
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Mutable model shared by every handler. Edits change it in place before setDevice reads it,
     * and an "AllProperty" response replaces it wholesale.
     */
    private DevicePropertiesBean mDevicePropertiesBean;
    private ImageView mPanoraChooseIv;
    private LinearLayout mPanoraCruiseLl;
    private ImageView mPointCruiseIv;
    private LinearLayout mPointCruiseLl;
    private TipPop mTipPop;
    /**
     * Selected days in tap order. setDevice joins them in this order, so the weeks string sent to
     * the device follows the order the days were picked.
     */
    private List<String> mWeekList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_cruise);
        // initView must run first because it creates mWeekList and the views, and initData's call
        // to changeUi uses both.
        initView();
        initData();
    }

    private void initView() {
        mTimeCruiseTitle = findViewById(R.id.time_cruise_title);
        mTimeCruiseSwitch = findViewById(R.id.time_cruise_switch);
        mTimeCruiseContext = findViewById(R.id.time_cruise_context);
        mStartTimeTv = findViewById(R.id.start_time_tv);
        mStartTimeLl = findViewById(R.id.start_time_ll);
        mEndTimeTv = findViewById(R.id.end_time_tv);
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
        mPanoraChooseIv = findViewById(R.id.panora_choose_iv);
        mPanoraCruiseLl = findViewById(R.id.panora_cruise_ll);
        mPointCruiseIv = findViewById(R.id.point_cruise_iv);
        mPointCruiseLl = findViewById(R.id.point_cruise_ll);
        // The picker targets the start time by default, until the end label is tapped.
        mCurrentTimeView = mStartTimeTv;
        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
        mOneTv.setOnClickListener(this);
        mTwoTv.setOnClickListener(this);
        mThreeTv.setOnClickListener(this);
        mFourTv.setOnClickListener(this);
        mFiveTv.setOnClickListener(this);
        mSixTv.setOnClickListener(this);
        mSevenTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mPanoraCruiseLl.setOnClickListener(this);
        mPointCruiseLl.setOnClickListener(this);

        //初始化数据
        mTimeCruiseTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.time_cruise));
        mTimeCruiseTitle.setLeftButtonOnClickListener(view -> {
            finish();
        });
        setStatusBarTextColor(true);
        mSaveTv.setVisibility(View.VISIBLE);
        mWeekLl.setVisibility(View.VISIBLE);
        // The time picker stays hidden until a start or end label is tapped.
        mPickTimeLl.setVisibility(View.GONE);
        mWeekList = new ArrayList<>();
        mTimeCruiseSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Cruise is not turned on while motion tracking reports 1. Instead a popup offers to
            // turn motion tracking off, and the switch is put back to its previous state.
            if (isChecked && mDevicePropertiesBean.MotionTrackingSwitch != null
                    && mDevicePropertiesBean.MotionTrackingSwitch.value == 1) {
                showMotionTipTop(isChecked);
                mTimeCruiseSwitch.setChecked(!isChecked);
                return;
            }
            // In every other case the new switch state is stored and sent at once. setDevice still
            // refuses to send if the start time is after the end time.
            mDevicePropertiesBean.Inspection.value.cruiseAction = isChecked ? 1 : 0;
            setDevice();
        });
        // Picker changes are only stored in the bean. Nothing is sent until Save, a mode row or
        // the switch calls setDevice.
        mPickTime.setOnSelectedChangeListener((view, now) -> {
            if (mCurrentTimeView == mStartTimeTv) {
                String stringToTime = TimeUtil.getStringToTime(now);
                mStartTimeTv.setText(stringToTime);
                String[] split = stringToTime.split(":");
                // The formatted text is split on ':' and its first two parts are read as hours and
                // minutes, then converted to seconds, e.g. "08:30" gives 8*3600 + 30*60 = 30600.
                // Any seconds part is dropped.
                int value = Integer.parseInt(split[0]) * 60 * 60 + Integer.parseInt(split[1]) * 60;
                mDevicePropertiesBean.Inspection.value.startTime = value + "";
            } else {
                String stringToTime = TimeUtil.getStringToTime(now);
                mEndTimeTv.setText(stringToTime);
                String[] split = stringToTime.split(":");
                int value = Integer.parseInt(split[0]) * 60 * 60 + Integer.parseInt(split[1]) * 60;
                mDevicePropertiesBean.Inspection.value.endTime = value + "";
            }
        });
    }

    //弹出框
    private void showMotionTipTop(boolean isChecked) {
        // Builds and shows the popup on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTipPop = (TipPop) new TipPop(TimedCruiseActivity.this).createPopup();
                String content = getString(com.hs.smart.a4xlib.R.string.inspection_scal_cannot_open);
                mTipPop.setContentText(content).cancelTextOnClickListener((view -> {
                    mTipPop.dismiss();
                })).sureTextOnClickListener((view -> {
                    // Confirming sets cruiseAction to 1 and motion tracking to 0 in the bean.
                    // setDevice then sends both in one request, because it adds
                    // MotionTrackingSwitch whenever the device has that property.
                    mTipPop.dismiss();
                    showProgressDialog();
                    mDevicePropertiesBean.Inspection.value.cruiseAction = 1;
                    mDevicePropertiesBean.MotionTrackingSwitch.value = 0;
                    setDevice();
                }));
                mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
                        0);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Both objects must be supplied under these keys by the activity that starts this one.
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        // The return is needed because changeUi dereferences both beans and would throw if either
        // were null.
        if (mDeviceBean == null || mDevicePropertiesBean == null) {
            finish();
            return;
        }
        changeUi();
    }

    private void changeUi() {
        // cruiseAction == 1 drives the switch and the visibility of the schedule area and both
        // mode rows. Any other value hides them.
        mTimeCruiseSwitch.setChecked(mDevicePropertiesBean.Inspection.value.cruiseAction == 1);
        mTimeCruiseContext.setVisibility(mDevicePropertiesBean.Inspection.value.cruiseAction == 1
                ? View.VISIBLE : View.GONE);
        mPanoraCruiseLl.setVisibility(mDevicePropertiesBean.Inspection.value.cruiseAction == 1 ? View.VISIBLE : View.GONE);
        mPointCruiseLl.setVisibility(mDevicePropertiesBean.Inspection.value.cruiseAction == 1 ? View.VISIBLE : View.GONE);
        // cruiseModle 0 shows the panorama check, and any other value shows the point check. These
        // two use GONE here, while onClick uses INVISIBLE.
        mPanoraChooseIv.setVisibility(mDevicePropertiesBean.Inspection.value.cruiseModle == 0
                ? View.VISIBLE : View.GONE);
        mPointCruiseIv.setVisibility(mDevicePropertiesBean.Inspection.value.cruiseModle == 0
                ? View.GONE : View.VISIBLE);
        // The stored format is day codes each preceded by ';', e.g. ";1;3" splits into "", "1",
        // "3". The empty pieces are dropped below, leaving "1" and "3".
        String[] weeksArray;
        if (mDevicePropertiesBean.Inspection.value.weeks.contains(";")) {
            weeksArray = mDevicePropertiesBean.Inspection.value.weeks.split(";");
        } else {
            weeksArray = new String[]{mDevicePropertiesBean.Inspection.value.weeks};
        }
        mWeekList.clear();
        for (String s : weeksArray) {
            if (!TextUtils.isEmpty(s)) {
                mWeekList.add(s);
            }
        }
        // Redraws all seven day buttons from the list. "1" to "6" map to the first six buttons.
        if (mWeekList.contains("1")) {
            mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_green_bt);
        } else {
            mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
        }
        if (mWeekList.contains("2")) {
            mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_green_bt);
        } else {
            mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
        }
        if (mWeekList.contains("3")) {
            mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_green_bt);
        } else {
            mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
        }
        if (mWeekList.contains("4")) {
            mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_green_bt);
        } else {
            mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
        }
        if (mWeekList.contains("5")) {
            mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_green_bt);
        } else {
            mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
        }
        if (mWeekList.contains("6")) {
            mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_green_bt);
        } else {
            mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
        }
        // Day code "0" belongs to the seventh button, not the first.
        if (mWeekList.contains("0")) {
            mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_green_bt);
        } else {
            mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
        }
        // startTime and endTime must be numeric strings of seconds, because Long.parseLong throws
        // on anything else.
        mStartTimeTv.setText(TimeUtil.secondToText(Long.parseLong(mDevicePropertiesBean.Inspection.value.startTime)));
        mEndTimeTv.setText(TimeUtil.secondToText(Long.parseLong(mDevicePropertiesBean.Inspection.value.endTime)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_tv:
                // Tapping the label that is already active toggles the picker. Tapping the other
                // label always opens the picker and retargets it. Either way the tapped label is
                // highlighted and becomes mCurrentTimeView.
                if (mCurrentTimeView == mStartTimeTv) {
                    if (mPickTimeLl.getVisibility() == View.VISIBLE) {
                        mPickTimeLl.setVisibility(View.GONE);
                    } else {
                        mPickTimeLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPickTimeLl.setVisibility(View.VISIBLE);
                }
                mStartTimeTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
                mEndTimeTv.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
                mCurrentTimeView = mStartTimeTv;
                break;
            case R.id.end_time_tv:
                if (mCurrentTimeView == mEndTimeTv) {
                    if (mPickTimeLl.getVisibility() == View.VISIBLE) {
                        mPickTimeLl.setVisibility(View.GONE);
                    } else {
                        mPickTimeLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPickTimeLl.setVisibility(View.VISIBLE);
                }
                mStartTimeTv.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
                mEndTimeTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
                mCurrentTimeView = mEndTimeTv;
                break;
            case R.id.one_tv:
                // Day toggles only change mWeekList and the button background. The device sees the
                // change on the next setDevice call.
                if (mWeekList.contains("1")) {
                    mWeekList.remove("1");
                    mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                } else {
                    mWeekList.add("1");
                    mOneTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);

                }
                break;
            case R.id.two_tv:
                if (mWeekList.contains("2")) {
                    mWeekList.remove("2");
                    mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                } else {
                    mWeekList.add("2");
                    mTwoTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                }
                break;
            case R.id.three_tv:
                if (mWeekList.contains("3")) {
                    mWeekList.remove("3");
                    mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                } else {
                    mWeekList.add("3");
                    mThreeTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                }
                break;

            case R.id.four_tv:
                if (mWeekList.contains("4")) {
                    mWeekList.remove("4");
                    mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                } else {
                    mWeekList.add("4");
                    mFourTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                }
                break;

            case R.id.five_tv:
                if (mWeekList.contains("5")) {
                    mWeekList.remove("5");
                    mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                } else {
                    mWeekList.add("5");
                    mFiveTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                }
                break;
            case R.id.six_tv:
                if (mWeekList.contains("6")) {
                    mWeekList.remove("6");
                    mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                } else {
                    mWeekList.add("6");
                    mSixTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                }
                break;
            case R.id.seven_tv:
                if (mWeekList.contains("0")) {
                    mWeekList.remove("0");
                    mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_bt);
                } else {
                    mWeekList.add("0");
                    mSevenTv.setBackgroundResource(com.longse.theme.R.drawable.circle_week_choose_bt);
                }
                break;
            case R.id.save_tv:
                // Save hides the picker and sends the whole Inspection set, including the current
                // day list.
                mPickTimeLl.setVisibility(View.GONE);
                mWeekLl.setVisibility(View.VISIBLE);
                setDevice();
                break;
            case R.id.panora_cruise_ll:
                // Panorama mode needs no check, so it is applied and sent at once.
                mDevicePropertiesBean.Inspection.value.cruiseModle = 0;
                mPanoraChooseIv.setVisibility(View.VISIBLE);
                mPointCruiseIv.setVisibility(View.INVISIBLE);
                setDevice();
                break;
            case R.id.point_cruise_ll:
                // Point mode needs at least two presets. Otherwise a notice is shown and the mode
                // stays unchanged.
                if (!checkPresetLagerTwo()) {
                    showPresetsTipPop();
                    return;
                }
                mDevicePropertiesBean.Inspection.value.cruiseModle = 1;
                mPanoraChooseIv.setVisibility(View.INVISIBLE);
                mPointCruiseIv.setVisibility(View.VISIBLE);
                setDevice();
                break;
        }
    }

    //预置点少于两个，提示框
    private void showPresetsTipPop() {
        // Single-button notice, because the cancel button is hidden.
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String content = getString(com.hs.smart.a4xlib.R.string.preset_tips);
        mTipPop.setCancelGone();
        mTipPop.setContentText(content).sureTextOnClickListener((view -> {
            mTipPop.dismiss();
        }));
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
                0);
    }

    /**
     * 检查是否至少有两个预置点
     */
    private boolean checkPresetLagerTwo() {
        // Counts PresetPosition entries whose presetAction is 2 and returns true as soon as the
        // second one is found. A missing property or a null list gives false.
        if (mDevicePropertiesBean.PresetPosition != null) {
            if (mDevicePropertiesBean.PresetPosition.value != null) {
                int presetSize = 0;
                for (CollectionBean collectionBean : mDevicePropertiesBean.PresetPosition.value) {
                    if (collectionBean.presetAction == 2) {
                        presetSize++;
                        if (presetSize == 2) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void setDevice() {
        long startTime = Long.parseLong(mDevicePropertiesBean.Inspection.value.startTime);
        long endTime = Long.parseLong(mDevicePropertiesBean.Inspection.value.endTime);
        // The start time must not be after the end time, and equal times pass. For example, a
        // start of 79200 (22:00) with an end of 21600 (06:00) is rejected, so a window that
        // crosses midnight cannot be saved. The bean keeps the local edits, and the progress
        // dialog, which may have been opened by the motion popup, is closed.
        if (startTime > endTime) {
            ToastUtils.toast(mContext, getString(com.hs.smart.a4xlib.R.string.time_error));
            dismissProgressDialog();
            return;
        }
        // Each day is prefixed with ';', e.g. ["1","3"] gives ";1;3", the same format changeUi
        // parses. An empty list gives an empty string.
        StringBuilder weeks = new StringBuilder();
        for (String string : mWeekList) {
            weeks.append(";");
            weeks.append(string);
        }
        mDevicePropertiesBean.Inspection.value.weeks = weeks.toString();
        // The dialog stays open until onEventMainThread receives a response.
        showProgressDialog();
        Map<String, Object> inspectionMap = new HashMap<>();
        inspectionMap.put("cruiseAction", mDevicePropertiesBean.Inspection.value.cruiseAction);
        inspectionMap.put("startTime", mDevicePropertiesBean.Inspection.value.startTime);
        inspectionMap.put("endTime", mDevicePropertiesBean.Inspection.value.endTime);
        inspectionMap.put("weeks", mDevicePropertiesBean.Inspection.value.weeks);
        if (mDevicePropertiesBean.Inspection.value.cruiseAction == 1){
            if (mDevicePropertiesBean.Inspection.value.cruiseModle == 1){
                // Point mode is checked again before sending. With fewer than two presets it falls
                // back to panorama, and the bean is changed too.
                if (!checkPresetLagerTwo()) {
                    mDevicePropertiesBean.Inspection.value.cruiseModle = 0;
                }
            }
        }
        inspectionMap.put("cruiseModle",mDevicePropertiesBean.Inspection.value.cruiseModle);
        Map<String, Object> params = new HashMap<>();
        params.put("Inspection", inspectionMap);
        // Motion tracking is sent with every request when the device has it, so the popup's change
        // to 0 goes out together with the Inspection values.
        if (mDevicePropertiesBean.MotionTrackingSwitch != null) {
            params.put("MotionTrackingSwitch", mDevicePropertiesBean.MotionTrackingSwitch.value);
        }
        // The request returns its result asynchronously through onEventMainThread.
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, params);
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("RebootActivityEventResult == " + eventResult);
        // On error the dialog closes and the message object is shown if there is one, otherwise a
        // generic network error. The bean and UI keep the unsent local edits.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        switch (eventResult.getRequestUrl()) {
            // Only "AllProperty" responses are handled here. The fresh bean replaces the local
            // one, and changeUi redraws the whole screen from it, including mWeekList.
            case "AllProperty":
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = ((DevicePropertiesBean) eventResult.getObject());
                // A response without a bean leaves the current model and UI as they are.
                if (devicePropertiesBean == null) {
                    return;
                }
                mDevicePropertiesBean = devicePropertiesBean;
                changeUi();
                break;
        }
    }
}
