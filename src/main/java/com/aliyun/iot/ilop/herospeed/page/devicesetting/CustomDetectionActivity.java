/*
 * Edits a device's alarm notification schedule one weekday at a time. The plan entries from the
 * incoming properties bean are sorted by their DayOfWeek into seven lists in mSortWeekInfos, and
 * the highlighted weekday button picks which list the adapter shows. Tapping a row opens a
 * start/end time picker; confirming writes the times into that entry and sends the whole flattened
 * plan to the device. Replies arrive through onEventMainThread, where an "AllProperty" reply
 * rebuilds the seven lists and an error closes the progress dialog. initView must run before
 * initData, because initData fills the lists and adapter that initView creates.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.DetectionCopyActivity;
import com.aliyun.iot.ilop.herospeed.pop.DoubleDatePickerPopup;
import com.aliyun.iot.ilop.herospeed.ui.adapter.AlarmTimeAdapter;
import com.aliyun.iot.ilop.herospeed.utils.DateToWeekUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles taps on the seven weekday buttons, the week row and the copy button through onClick, and
 * takes device replies through the overridden onEventMainThread.
 */
public class CustomDetectionActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mCustomDetectionTitle;
    private TextView mOneTv, mTwoTv, mThreeTv, mFourTv, mFiveTv, mSixTv, mSevenTv;
    private LinearLayout mWeekLl;
    private ImageView copy;
    private RecyclerViewForEmpty mAlarmTimeSelectRv;
    private AlarmTimeAdapter mAlarmAdapter;
    private DevicePropertiesBean mDevicePropertiesBean;
    /**
     * Flat plan as received from the device; each of its entries is also placed in one of the
     * mSortWeekInfos lists.
     */
    private List<DevicePropertiesBean.AlarmNotifyPlan.Value> mAllInfos;
    /**
     * Starts as an empty list of its own; once changeUi runs it is the same list object as
     * mSortWeekInfos.get(mCurrentWeekDayPos), not a copy, so edits to an entry show in both.
     */
    private List<DevicePropertiesBean.AlarmNotifyPlan.Value> mWeekInfos;
    /**
     * Seven lists indexed by an entry's DayOfWeek; the outer list keeps exactly seven slots and is
     * never replaced, only its inner lists are cleared and refilled.
     */
    private List<List<DevicePropertiesBean.AlarmNotifyPlan.Value>> mSortWeekInfos;
    /**
     * Index into mSortWeekInfos of the day being shown; 0 goes with the seventh button and 1 to 6
     * with the first six buttons.
     */
    private int mCurrentWeekDayPos = 0;

    /**
     * Device the plan belongs to; it is the target of the save request and is handed on to the
     * copy screen.
     */
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Held in a field so the confirm lambda can read the chosen times from it and dismiss it; each
     * row tap replaces it with a new popup.
     */
    private DoubleDatePickerPopup mDoubleDatePickerPopup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_detection);
        // initView must come first, since initData adds entries to the seven lists and calls
        // changeUi, which needs the views and adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {
        mCustomDetectionTitle = findViewById(R.id.custom_detection_title);
        mOneTv = findViewById(R.id.one_tv);
        mTwoTv = findViewById(R.id.two_tv);
        mThreeTv = findViewById(R.id.three_tv);
        mFourTv = findViewById(R.id.four_tv);
        mFiveTv = findViewById(R.id.five_tv);
        mSixTv = findViewById(R.id.six_tv);
        mSevenTv = findViewById(R.id.seven_tv);
        mWeekLl = findViewById(R.id.week_ll);
        copy = findViewById(R.id.copy);
        mAlarmTimeSelectRv = findViewById(R.id.alarm_time_select_rv);

        mCustomDetectionTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.alarm_detection_time));
        mCustomDetectionTitle.setLeftButtonOnClickListener(view -> finish());
        setStatusBarTextColor(true);

        mOneTv.setOnClickListener(this);
        mTwoTv.setOnClickListener(this);
        mThreeTv.setOnClickListener(this);
        mFourTv.setOnClickListener(this);
        mFiveTv.setOnClickListener(this);
        mSixTv.setOnClickListener(this);
        mSevenTv.setOnClickListener(this);
        mWeekLl.setOnClickListener(this);
        copy.setOnClickListener(this);

        mWeekInfos = new ArrayList<>();

        // All seven empty lists must exist before initData indexes them by DayOfWeek, or get()
        // would throw.
        mSortWeekInfos = new ArrayList<>();
        mSortWeekInfos.add(new ArrayList<>());
        mSortWeekInfos.add(new ArrayList<>());
        mSortWeekInfos.add(new ArrayList<>());
        mSortWeekInfos.add(new ArrayList<>());
        mSortWeekInfos.add(new ArrayList<>());
        mSortWeekInfos.add(new ArrayList<>());
        mSortWeekInfos.add(new ArrayList<>());
        // The result is used directly as an index into the seven lists, so it has to fall in 0 to
        // 6.
        mCurrentWeekDayPos = DateToWeekUtil.DataToWeek();
        // The adapter starts on the empty mWeekInfos list; changeUi later gives it the real list
        // for the chosen day.
        mAlarmAdapter = new AlarmTimeAdapter(this,mWeekInfos);
        mAlarmTimeSelectRv.setNestedScrollingEnabled(false);
        mAlarmTimeSelectRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAlarmTimeSelectRv.setAdapter(mAlarmAdapter);

        // pos is a row index within the day currently shown, so it is looked up through
        // mCurrentWeekDayPos, which matches what the adapter holds after changeUi.
        mAlarmAdapter.chooseTimeClickListener(pos -> {
            String startTime = DateToWeekUtil.generateTime(mSortWeekInfos.get(mCurrentWeekDayPos).get(pos).BeginTime);
            String endTime = DateToWeekUtil.generateTime(mSortWeekInfos.get(mCurrentWeekDayPos).get(pos).EndTime);
            LogUtils.d("startTime is " + startTime + " endTime is " + endTime);
            showTimePickerPop(startTime,endTime,pos);
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        // Both extras are required; without either one the screen closes, and the return stops any
        // further use of the null field.
        if (mDeviceBean == null || mDevicePropertiesBean == null) {
            finish();
            return;
        }
        // With no plan the toast is shown but the screen stays open, every list stays empty and
        // changeUi is not called from here.
        if (mDevicePropertiesBean.AlarmNotifyPlan == null) {
            ToastUtils.toast(mContext,getString(R.string.player_functions_notsupport));
            return;
        }
        mAllInfos = mDevicePropertiesBean.AlarmNotifyPlan.value;
        // DayOfWeek is used as a list index, so it must be 0 to 6; any other value makes
        // ArrayList.get throw an IndexOutOfBoundsException.
        for (DevicePropertiesBean.AlarmNotifyPlan.Value allInfo : mAllInfos) {
            mSortWeekInfos.get(allInfo.DayOfWeek).add(allInfo);
        }
        changeUi();
    }

    /**
     * Opens a picker prefilled with the row's times; on confirm it saves the new range for row
     * finalPos of the day shown.
     */
    private void showTimePickerPop(String start, String end, int finalPos) {
        mDoubleDatePickerPopup = (DoubleDatePickerPopup) new DoubleDatePickerPopup(this, start, end).createPopup();
        mDoubleDatePickerPopup.sureTextOnClickListener(v1 -> {
            String[] startTimeSplit = mDoubleDatePickerPopup.getStartTimeText().split(":");
            String[] endTimeSplit = mDoubleDatePickerPopup.getEndTimeText().split(":");
            // The picker text is read as hours and minutes and turned into seconds since midnight;
            // for example "08:30" gives 8*3600 + 30*60 = 30600, and any third field is ignored.
            int startValue = Integer.parseInt(startTimeSplit[0])*60*60 + Integer.parseInt(startTimeSplit[1])*60;
            int endValue = Integer.parseInt(endTimeSplit[0])*60*60 + Integer.parseInt(endTimeSplit[1])*60;
            // Only a start after the end is rejected; equal start and end times are accepted and
            // sent.
            if (startValue > endValue) {//开始时间
                ToastUtils.toast(mContext,getString(com.hs.smart.a4xlib.R.string.time_error));
            } else {
                // The entry object is changed in place, so the list the adapter shows holds the
                // new times at once.
                DevicePropertiesBean.AlarmNotifyPlan.Value value = mSortWeekInfos.get(mCurrentWeekDayPos).get(finalPos);
                value.BeginTime = startValue;
                value.EndTime = endValue;

                // The device gets the plan for all seven days, not only the edited one, built by
                // joining the lists in index order 0 to 6.
                List<DevicePropertiesBean.AlarmNotifyPlan.Value> fullPlan = new ArrayList<>();
                for (List<DevicePropertiesBean.AlarmNotifyPlan.Value> valueInfos : mSortWeekInfos) {
                    fullPlan.addAll(valueInfos);
                }
                // The dialog is closed in onEventMainThread, either on an error or on an
                // "AllProperty" reply.
                showProgressDialog();
                //设置到设备
                Map<String, Object> items = new HashMap<>();
                items.put("AlarmNotifyPlan",fullPlan);
                IoTRequestControl.getInstance().setDeviceProperties(
                        mDeviceBean,items);
                // The popup is dismissed only after a valid range is sent; after the time error
                // toast it stays open for another try.
                mDoubleDatePickerPopup.dismiss();
            }
        });
        // The popup is anchored to the activity's root content view with no offset.
        mDoubleDatePickerPopup.showAtAnchorView(findViewById(android.R.id.content), 0, 0 );
    }

    /**
     * Highlights the button for mCurrentWeekDayPos and resets the other six; index 0 highlights
     * the seventh button, and 1 to 6 highlight the first six in order.
     */
    private void changeUi() {
        switch (mCurrentWeekDayPos) {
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

        // Points both mWeekInfos and the adapter at the chosen day's list object itself, so later
        // changes to that list's entries reach the adapter.
        mWeekInfos = mSortWeekInfos.get(mCurrentWeekDayPos);
        mAlarmAdapter.setData(mWeekInfos);
    }

    @Override
    public void onClick(View view) {
        // Each weekday button sets the index and redraws; the seventh button maps to index 0,
        // matching how changeUi highlights it.
        switch (view.getId()) {
            case R.id.one_tv://周一
                mCurrentWeekDayPos = 1;
                changeUi();
                break;
            case R.id.two_tv://周二
                mCurrentWeekDayPos = 2;
                changeUi();
                break;
            case R.id.three_tv://周三
                mCurrentWeekDayPos = 3;
                changeUi();
                break;
            case R.id.four_tv://周四
                mCurrentWeekDayPos = 4;
                changeUi();
                break;
            case R.id.five_tv://周五
                mCurrentWeekDayPos = 5;
                changeUi();
                break;
            case R.id.six_tv://周六
                mCurrentWeekDayPos = 6;
                changeUi();
                break;
            case R.id.seven_tv://周日
                mCurrentWeekDayPos = 0;
                changeUi();
                break;
            case R.id.copy://复制
                Intent intent = new Intent(this, DetectionCopyActivity.class);
                intent.putExtra("intent_device_bean",mDeviceBean);
                intent.putExtra("current_position",mCurrentWeekDayPos);
                // The seven lists go out as an Object[] array, which is passed as a Serializable
                // extra, with current_position telling the copy screen which day is the source.
                intent.putExtra("AlarmNotifyPlan", mSortWeekInfos.toArray());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("CustomDetectionActivity == " + eventResult);
        // Any error reply closes the progress dialog, whatever request it came from.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            // The reply object is shown as the message when present, cast to String; without one a
            // generic network error text is shown.
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }

        String requestUrl = eventResult.getRequestUrl();
        // Only "AllProperty" replies are handled; any other request URL is ignored and leaves the
        // progress dialog open.
        switch (requestUrl) {
            case "AllProperty":
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                mDevicePropertiesBean = devicePropertiesBean;
                mAllInfos = mDevicePropertiesBean.AlarmNotifyPlan.value;

                // The lists are cleared in place rather than replaced, so the seven-slot structure
                // and the list objects stay the same ones the adapter may already hold.
                for (List<DevicePropertiesBean.AlarmNotifyPlan.Value> valueList : mSortWeekInfos) {
                    valueList.clear();
                }
                for (DevicePropertiesBean.AlarmNotifyPlan.Value allInfo : mAllInfos) {
                    mSortWeekInfos.get(allInfo.DayOfWeek).add(allInfo);
                }
                // Redraws the same day as before with its reloaded list, so a reply does not
                // change which weekday is selected.
                changeUi();
                break;
        }
    }
}
