/*
 * Lets the user copy one weekday's detection schedule onto other chosen weekdays and then saves
 * the result. The launching intent supplies the device, the index of the source weekday, and
 * either an NVR detection config or an array of per-weekday plan lists. The adapter records which
 * weekday rows are checked. On save, the NVR path clones the source day's time segments into each
 * matching target day and returns the edited config as the activity result. The other path
 * overwrites begin and end times in place, flattens every day into one list and sends it as a
 * device property; the page closes when an "AllProperty" event arrives.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig;
import com.aliyun.iot.ilop.herospeed.bean.NVRScheduleTime;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordDayBean;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * des:公用复制布防时间页面
 */
public class DetectionCopyActivity extends BaseActivity {

    private TitleView titleView;
    private List<String> list;
    private RecyclerView recyclerView;
    private DetectionCopyAdapter mAdapter;
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Defaults to -1 when the extra is missing; it is used both as a list index and as the
     * adapter's locked source row.
     */
    private int mCurrentWeekPos;//被复制的当前weekday

    /**
     * Stays null unless the intent carries an NVR config, and copyPlan uses that null check to
     * choose between the NVR and IPC paths.
     */
    private NVRChannelDetectionViewModel nvrChannelDetectionViewModel;
    /**
     * Each inner list holds one weekday's plan entries. The outer index is treated as the same
     * position as the adapter row.
     */
    private List<List<DevicePropertiesBean.AlarmNotifyPlan.Value>> mSortWeekInfos = new ArrayList<>(); //NVR本地排序好的按照周天排序的信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_copy);
        recyclerView = findViewById(R.id.recycler_view);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle(getString(com.hs.smart.a4xlib.R.string.copy));
        titleView.setLeftButtonOnClickListener(v -> finish());
        findViewById(com.hs.smart.a4xlib.R.id.save_btn).setOnClickListener(v -> {
            copyPlan();
        });

        initData();
    }

    private void initData() {
        // The order of these labels fixes the adapter row positions, and copyPlan treats those
        // positions as weekday indexes.
        String[] mWeekDayStr = HSApplication.getInstance().getResources().getStringArray(com.hs.smart.a4xlib.R.array.week_day);
        list = new ArrayList<>();
        for (int i = 0; i < mWeekDayStr.length; i++) {
            list.add(mWeekDayStr[i]);
        }

        Intent intent = getIntent();
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        mCurrentWeekPos = intent.getIntExtra("current_position", -1);
        Serializable serializableExtra = intent.getSerializableExtra("intent_nvr_detection_config");
        // Only launches that carry this extra create the view model, so its presence is what
        // selects the NVR save path.
        if(serializableExtra!=null){
            NVRDetectionConfig channelDetectionConfig = (NVRDetectionConfig)serializableExtra;
            nvrChannelDetectionViewModel = new ViewModelProvider(this).get(NVRChannelDetectionViewModel.class);
            nvrChannelDetectionViewModel.setChannelDetectionConfig(channelDetectionConfig);
            nvrChannelDetectionViewModel.setMDeviceBean(mDeviceBean);
        }

        Serializable alarmNotifyPlanExtra = intent.getSerializableExtra("AlarmNotifyPlan");
        if(alarmNotifyPlanExtra!=null){
            // The extra is expected to be an array whose elements are each one weekday's list. The
            // cast to List is unchecked.
            Object[] alarmNotifyPlans =(Object[]) alarmNotifyPlanExtra;
            for (int i=0;i<alarmNotifyPlans.length;i++){
                Object alarmNotifyPlan = alarmNotifyPlans[i];
                mSortWeekInfos.add((List<DevicePropertiesBean.AlarmNotifyPlan.Value>) alarmNotifyPlan);
            }
        }



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new DetectionCopyAdapter(this, list,mCurrentWeekPos);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onEventMainThread(EventResult result) {
        LogUtils.d("CustomDetectionActivity == " + result);
        // On an error the dialog is hidden and a toast shows the message object, or a generic
        // network error when the object is null.
        if (EventResult.RESULT_ERROR == result.getResponseCode()) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject());
        } else {
            switch (result.getRequestUrl()) {
                // The copy only counts as finished here, after the property request's success
                // event arrives.
                case "AllProperty":
                    dismissProgressDialog();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void copyPlan() {
        // Nothing happens when no target day is checked. The source day never appears in this list
        // because its checkbox gets no listener.
        if (mAdapter.selectedPosList.size() > 0) {
            showProgressDialog();
            if(nvrChannelDetectionViewModel!=null){ //NVR
                final NVRDetectionConfig channelDetectionConfig = nvrChannelDetectionViewModel.getChannelDetectionConfig();
                // The source day is looked up by its position in the list, but targets are matched
                // by their weekDay value.
                NVRScheduleTime sourceScheduleTime = channelDetectionConfig.getSchedTime().get(mCurrentWeekPos);
                for (Integer targetPos : mAdapter.selectedPosList) {
                    for(int i=0;i<channelDetectionConfig.getSchedTime().size();i++){
                        NVRScheduleTime targetScheduleTime = channelDetectionConfig.getSchedTime().get(i);
                        if(targetScheduleTime.getWeekDay()==targetPos){
                            // The target is cleared first, so copying replaces its segments rather
                            // than appending to them. Each segment is cloned so that later edits
                            // to one day do not change another. A segment whose clone fails is
                            // skipped.
                            targetScheduleTime.getOneDay().clear();
                            for(NVRRecordDayBean nvrRecordDayBean : sourceScheduleTime.getOneDay()){
                                NVRRecordDayBean mNVRRecordDayBean;
                                try {
                                    mNVRRecordDayBean = nvrRecordDayBean.clone();
                                    targetScheduleTime.getOneDay().add(mNVRRecordDayBean);
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Every argument except the callback is null. The callback returns the edited
                // config under the same extra key the page was launched with.
                nvrChannelDetectionViewModel.setChannelDetectionConfig(null,null,null,null,null,null,new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        dismissProgressDialog();
                        Intent intent = new Intent();
                        intent.putExtra("intent_nvr_detection_config",channelDetectionConfig);
                        setResult(RESULT_OK,intent);
                        finish();
                        return null;
                    }
                });
            } else { //IPC
                if (mSortWeekInfos != null){
                    List<DevicePropertiesBean.AlarmNotifyPlan.Value> totalAlarmNotifyPlanList = new ArrayList<>();
                    List<DevicePropertiesBean.AlarmNotifyPlan.Value> current = mSortWeekInfos.get(mCurrentWeekPos);
                    for (Integer targetPos : mAdapter.selectedPosList) {
                        List<DevicePropertiesBean.AlarmNotifyPlan.Value> target = mSortWeekInfos.get(targetPos);
                        // Only as many entries as the shorter list has are paired. For example,
                        // with a source of 3 entries and a target of 4, target entries 0–2 take
                        // the source times and entry 3 keeps its own.
                        int size = current.size() > target.size() ? target.size() : current.size();
                        for (int i = 0;i<size;i++){
                            target.get(i).BeginTime = current.get(i).BeginTime;
                            target.get(i).EndTime = current.get(i).EndTime;
                        }
                    }
                    // The whole week, unchanged days included, is flattened in day order into one
                    // list for the request.
                    for (List<DevicePropertiesBean.AlarmNotifyPlan.Value> list : mSortWeekInfos) {
                        totalAlarmNotifyPlanList.addAll(list);
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("AlarmNotifyPlan", totalAlarmNotifyPlanList);
                    // The progress dialog is not dismissed here; onEventMainThread hides it on
                    // success or error.
                    IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, params);
                }
            }
        }
    }

}
