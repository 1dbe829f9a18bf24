/*
 * Shows storage card details for one device: used and total space, the full-card notification
 * switch, the full-card mode and, for some device types, the recording resolution. It also starts
 * card formatting. The device and property beans come from the intent, and changeUi redraws
 * everything from the property bean, which is replaced whenever an "AllProperty" reply reaches
 * onEventMainThread. Setting changes go out through IoTRequestControl.setDeviceProperties. On
 * devices reporting the newer card parameters, formatting is followed by a polling loop: a
 * WorkTaskHandler message triggers checkSDFormat tagged with TAG, its reply returns to
 * onEventMainThread under that same TAG, and the loop repeats until the device reports the end,
 * when the page closes.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.widget.switchbutton.SwitchButton;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.utils.Formatter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.VideoTypeChoosePopup;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.WorkTaskHandler;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceInfoUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 设备设置-存储卡详情
 */
public class SdCardVideoActivity extends BaseActivity implements View.OnClickListener, WorkTaskHandler.IWorkReceiver {

    private static final String TAG = "SdCardVideoActivity";
    private TitleView mSdCardVideoTitle;
    private TextView mLastStorageLl;
    private TextView mStorageDescriptionTv;
    private SwitchButton mSwitchStorageMessage;
    private LinearLayout mStorageMessageLl;
    private TextView mStorageModeTv;
    private LinearLayout mStorageModeLl;
    private TextView mSdFormatTv;
    private LinearLayout mSdFormatLl;

    // 设备参数信息
    private DevicePropertiesBean mDevicePropertiesBean;
    private HomeBean.DeviceBean mDeviceBean;
    private TextView mVideoResolutionTv;
    private LinearLayout mVideoResolutionLl;
    /**
     * Display strings for the resolutions. RecordVideoQuality.value is used as an index into this
     * list, and the popup's chosen position is sent back as that value.
     */
    private List<String> mRecordResolutionList;
    private ProgressBar mSdProgress;

    private VideoTypeChoosePopup mVideoTypeChoosePopup;

    private LinearLayout mFormatProgressLl;
    private ProgressBar mFormatProgress;
    private TextView mFormatProgressTv;
    private TipPop mTipPop;

    /**
     * Drives the format polling loop. receiveMessage is its callback, and finish releases it.
     */
    private WorkTaskHandler handler;
    /**
     * Message code for one format status query; startFormatStatusCheck allows only one such
     * message to be pending at a time.
     */
    private static final int MSG_CHECK_FORMAT_PROGRESS = 0x2022;
    private static final int TIME_DURATION = 1000;

    /**
     * Gates the format progress display. When true, formatting keeps the page open and polls. When
     * false, the format reply closes the page, and poll replies only store the bean.
     */
    private boolean isShowFormatProgess = true;
    /**
     * True only while changeUi sets the switch in code, so the switch listener does not send the
     * device's own value back as a user change.
     */
    private boolean mUpdatingUi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_card_video);
        mRecordResolutionList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.record_resolution_arrays));
        initView();
        // Tagged with TAG so that receiveMessage can reject messages meant for other receivers.
        handler = new WorkTaskHandler(TAG,true,this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the current bean each time the page comes to the front, then writes
        // StorageActions = 1 to the device.
        changeUi();
        Map<String, Object> stopMap = new HashMap<>();
        stopMap.put("StorageActions",1);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, stopMap);
    }

    private void initView() {
        mSdCardVideoTitle = findViewById(R.id.sd_card_video_title);
        mLastStorageLl = findViewById(R.id.last_storage_ll);
        mStorageDescriptionTv = findViewById(R.id.storage_description_tv);
        mSwitchStorageMessage = findViewById(R.id.switch_storage_message);
        mStorageMessageLl = findViewById(R.id.storage_message_ll);
        mStorageModeTv = findViewById(R.id.storage_mode_tv);
        mStorageModeLl = findViewById(R.id.storage_mode_ll);
        mSdFormatTv = findViewById(R.id.sd_format_tv);
        mSdFormatLl = findViewById(R.id.sd_format_ll);
        mSdProgress = findViewById(com.hs.smart.a4xlib.R.id.sd_progress);
        mVideoResolutionTv = findViewById(R.id.video_resolution_tv);
        mVideoResolutionLl = findViewById(R.id.video_resolution_ll);

        mFormatProgress = findViewById(R.id.sd_format_progress);
        mFormatProgressLl = findViewById(R.id.ll_format_progress);
        mFormatProgressTv = findViewById(R.id.sd_format_progress_tv);

        mSdCardVideoTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.longse_sd_card));
        mSdCardVideoTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);
        mStorageModeLl.setOnClickListener(this);
        mSdFormatTv.setOnClickListener(this);
        mSdFormatLl.setOnClickListener(this);
        mVideoResolutionLl.setOnClickListener(this::onClick);
        if (DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean)) {
            mVideoResolutionLl.setVisibility(View.VISIBLE);
        }
        mSwitchStorageMessage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Skips the write triggered by changeUi's own setChecked call.
            if (mUpdatingUi) {
                return;
            }
            // Checked maps to 1 and unchecked to 0, which matches changeUi treating only 1 as on.
            // The whole StorageCapacity group is sent, carrying the current values of the other
            // three fields.
            mDevicePropertiesBean.StorageCapacity.value.fullNotifi = isChecked ? 1 : 0;
            Map<String, Object> storageMap = new HashMap<>();
            storageMap.put("fullOperate", mDevicePropertiesBean.StorageCapacity.value.fullOperate);
            storageMap.put("fullNotifi", mDevicePropertiesBean.StorageCapacity.value.fullNotifi);
            storageMap.put("TotalSpace", mDevicePropertiesBean.StorageCapacity.value.TotalSpace);
            storageMap.put("AvailableSpace", mDevicePropertiesBean.StorageCapacity.value.AvailableSpace);
            Map<String, Object> params = new HashMap<>();
            params.put("StorageCapacity", storageMap);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, params);
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        // If either extra is missing, the page closes, and finish also releases the handler.
        if (mDeviceBean == null || mDevicePropertiesBean == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_resolution_ll:
                showListChoosePopup(mRecordResolutionList);
                break;
            case R.id.storage_mode_ll:
                SkipActivityManage.startSdCardModeActivity(mContext, mDeviceBean, mDevicePropertiesBean);
                break;
            case R.id.sd_format_tv:
            case R.id.sd_format_ll:
                // While the format progress row is visible a format is running, so a second
                // request is refused with a notice instead of opening the confirmation popup.
                if(mFormatProgressLl.getVisibility() == View.VISIBLE){
                    showNoCancleMessageTips(com.hs.smart.a4xlib.R.string.sd_card_formating_tips,null);
                    return;
                }
                showTipsPop();
                break;
        }
    }

    /**
     * 显示视频分辨率选择弹窗
     * @param data
     */
    private void showListChoosePopup(List<String> data) {
        // A new popup is built on every tap, and this field holds the latest one so the item
        // listener can dismiss it.
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, data).createPopup();
        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                mVideoTypeChoosePopup.dismiss();
                showProgressDialog();
                Map<String, Object> recordVideoQualityMap = new HashMap<>();
                // The selected list position is the value sent; for example, picking the second
                // entry sends 1. changeUi maps it back to text through the same list.
                recordVideoQualityMap.put("RecordVideoQuality",position);
                IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, recordVideoQualityMap);
            }
        });
    }

    private void showTipsPop() {
        mTipPop = (TipPop) new TipPop(this).createPopup();
        mTipPop.setContentText(getString(com.hs.smart.a4xlib.R.string.sd_format_tips));
        mTipPop.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 格式化SD卡
                showProgressDialog();
                // Formatting is requested under the name FormatStorageMedium with no value, and
                // its reply is handled in onEventMainThread under that same name.
                IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, "FormatStorageMedium", null);
                mTipPop.dismiss();
                if (DeviceInfoUtil.isSupportNewSdcardParams(mDevicePropertiesBean) && isShowFormatProgess) {
                    // The first status poll waits 2000 ms; each later poll, scheduled after a
                    // reply, waits 1000 ms.
                    startFormatStatusCheck(2000);
                }
            }
        });
        mTipPop.cancelTextOnClickListener(v -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void changeUi() {
        if (mDevicePropertiesBean != null && mDevicePropertiesBean.StorageCapacity != null && mDevicePropertiesBean.StorageCapacity.value != null) {
            // Used space is TotalSpace minus AvailableSpace. For example, a total of 100 with 30
            // available shows 70 used of 100 after Formatter.formatFileSize, and the bar below
            // gets max 100 and progress 70.
            mStorageDescriptionTv.setText(String.format(getString(com.hs.smart.a4xlib.R.string.storage_description_new), Formatter.formatFileSize(mContext, (mDevicePropertiesBean.StorageCapacity.value.TotalSpace - mDevicePropertiesBean.StorageCapacity.value.AvailableSpace)),
                    Formatter.formatFileSize(mContext, mDevicePropertiesBean.StorageCapacity.value.TotalSpace)));
            mUpdatingUi = true;
            // The flag is raised around setChecked so the listener ignores this programmatic
            // change. Only a fullNotifi of 1 turns the switch on.
            mSwitchStorageMessage.setChecked(mDevicePropertiesBean.StorageCapacity.value.fullNotifi == 1 ? true : false);
            mUpdatingUi = false;
            mStorageModeTv.setText(mDevicePropertiesBean.StorageCapacity.value.fullOperate == 0 ? getText(com.hs.smart.a4xlib.R.string.cycle_video) : getText(com.hs.smart.a4xlib.R.string.stop_record));
            mLastStorageLl.setText(Formatter.formatFileSize(mContext, mDevicePropertiesBean.StorageCapacity.value.AvailableSpace));
            mSdProgress.setMax(mDevicePropertiesBean.StorageCapacity.value.TotalSpace);
            mSdProgress.setProgress(mDevicePropertiesBean.StorageCapacity.value.TotalSpace - mDevicePropertiesBean.StorageCapacity.value.AvailableSpace);

            if (DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean)) {
                if (mDevicePropertiesBean.RecordVideoQuality != null) {
                    mVideoResolutionLl.setVisibility(View.VISIBLE);
                    try {
                        // An out-of-range quality value makes get throw. The exception is caught,
                        // and the previous text stays.
                        mVideoResolutionTv.setText(mRecordResolutionList.get(mDevicePropertiesBean.RecordVideoQuality.value));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    mVideoResolutionLl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 监听返回结果
     *
     * @param eventResult
     */
    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("DeviceSettingEventResult == " + eventResult);
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, eventResult.getObject() == null ?
                    getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
        } else {
            String url = eventResult.getRequestUrl();
            switch (url) {
                case "AllProperty":
                    dismissProgressDialog();
                    DevicePropertiesBean propertiesBean = (DevicePropertiesBean) eventResult.getObject();
                    if (propertiesBean == null) {
                        // 更新失败
                        return;
                    }
                    mDevicePropertiesBean = propertiesBean;
                    changeUi();
                    break;
                case "FormatStorageMedium":
                    dismissProgressDialog();
                    // With the newer card parameters and the progress display on, the page stays
                    // open and the poll loop decides when to close it. Otherwise the page closes
                    // as soon as the format reply arrives.
                    if (DeviceInfoUtil.isSupportNewSdcardParams(mDevicePropertiesBean) && isShowFormatProgess) {

                    } else
                        finish();
                    break;
                // Replies to checkSDFormat come back with TAG as their request URL.
                case TAG:
                    DevicePropertiesBean checkedPropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                    if (checkedPropertiesBean == null) {
                        // 更新失败
                        return;
                    }
                    // The polled bean replaces the current one even when the progress display is
                    // off.
                    mDevicePropertiesBean = checkedPropertiesBean;
                    if (!isShowFormatProgess)
                        return;
                    normallog("格式化：升级查询结果  " + mDevicePropertiesBean.StorageStatusControl.value.status + " " + mDevicePropertiesBean.StorageStatusControl.value.percent);

                    // When formatting ends, the progress row is hidden and the page closes.
                    // Otherwise the percent is shown and another query is scheduled 1000 ms later,
                    // repeating until the device reports the end.
                    if (DeviceInfoUtil.isSdcardFormartEnd(mDevicePropertiesBean)) {
                        normallog("格式化：升级结束 ");
                        setFormatLayout(false);
                        dismissProgressDialog();
                        finish();
                    } else {
                        normallog("格式化：升级进行中 " + mDevicePropertiesBean.StorageStatusControl.value.percent);
                        setFormatProgress(mDevicePropertiesBean.StorageStatusControl.value.percent);
                        startFormatStatusCheck(1000);
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Releasing the handler here keeps any pending poll from firing after the page has closed.
        if(handler != null){
            handler.release();
        }
    }

    @Override
    public void receiveMessage(String tag, int what, Object msg, Bundle data) {
        // Only messages tagged with this activity's TAG are handled.
        if(!TAG.equals(tag)){
            normallog("格式化：tag不对");
            return;
        }
        normallog("格式化:what = " + what);
        switch (what) {
            case MSG_CHECK_FORMAT_PROGRESS:
                // 循环主动查询格式化结果
                IoTRequestControl.getInstance().checkSDFormat(TAG, mDeviceBean.iotId);
                break;
        }
    }

    /**
     * 发送消息循环查询格式化结果
     *
     * @param delayMillis 延迟时间
     */
    private void startFormatStatusCheck(int delayMillis) {
        normallog("格式化：开始查询");
        // The progress row is shown on every call, but a query is queued only when none is
        // pending, so repeated calls never start two loops.
        setFormatLayout(true);
        if (!handler.hasMsg(MSG_CHECK_FORMAT_PROGRESS)) {
            normallog("格式化：发送消息");
            handler.sendEmptyMsg(MSG_CHECK_FORMAT_PROGRESS, delayMillis);
        }
    }

    private void setFormatLayout(boolean isShow) {
        if (isShow) {
            mFormatProgressLl.setVisibility(View.VISIBLE);
        } else {
            mFormatProgressLl.setVisibility(View.GONE);
        }
    }

    private void setFormatProgress(int percent) {
        // The percent is shown as text (for example, 45 shows "45%") and is set directly on the
        // bar.
        mFormatProgressTv.setText(percent + "%");
        mFormatProgress.setProgress(percent);
    }

}
