/*
 * Shows the settings screen for one device. It takes the home, room list and device bean from the
 * launching intent and asks the IoT control singleton for the device's properties on each resume.
 * When those properties return as an "AllProperty" event, it rebuilds the rows. changeUi draws
 * status and name from mDeviceBean, changeDevicePropertiesUi shows or hides rows from the latest
 * mDevicePropertiesBean, and hideMoreSetting toggles whole row groups. Row clicks either open
 * other screens through SkipActivityManage or confirm in a TipPop and then write a device
 * property. For devices the user owns it also checks for firmware, and a confirmed upgrade starts
 * a thread that polls progress while loopGetProgress stays true.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceUpgradeProgress;
import com.aliyun.iot.ilop.herospeed.page.business.VersionCell;
import com.aliyun.iot.ilop.herospeed.pop.DeviceUpgradePop;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.DeviceWifiConfigStepOneActivity;
import com.aliyun.iot.ilop.herospeed.utils.DeviceIconManager;
import com.aliyun.iot.ilop.herospeed.utils.DeviceOperationUtil;
import com.aliyun.iot.ilop.herospeed.utils.VerifiedUtil;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.DeviceUpdateInfo;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.bean.OperateLogBean;
import com.hs.smart.iotplayers.db.OperateDBTable;
import com.hs.smart.iotplayers.utils.TipsUtils;
import com.hs.smart.iotplayers.view.VideoTypeChoosePopup;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceCaches;
import com.hs.smart.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results reach this screen through onEventMainThread, keyed by request URL. mDeviceBean.status
 * drives the layout: 0, 1, 3 and 8 each pick a status text, and only 1 counts as online.
 */
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keys for showTipPop, which picks both the dialog title and the action sent on confirm from
     * this value.
     */
    private static final int TYPE_UNBIND = 1;
    private static final int TYPE_REBOOT = 2;
    private TextView mDeviceNameTv, mWIFIStrength;
    private ImageView mInfWifiIcon;
    private TextView mDeviceStatus;
    private ImageView mInfOnlineIcon;
    private TextView mDeviceSN;
    private TextView mTimeCruiseTv;
    private RelativeLayout mTimeCruiseLl;
    private TextView mTimeDetectTv;
    private LinearLayout mTimeDetectLl;
    private TextView mCloudStorageTv;
    private LinearLayout mCloudStorageLl;
    private TextView mSdCardTv;
    private LinearLayout mSdCardLl;
    private TextView mAlarmSettingTv;
    private RelativeLayout mAlarmSettingLl;
    private RelativeLayout mDeviceInfoLl;
    private LinearLayout m4GManagementLl;
    private LinearLayout mSoundSettingsLl;
    private TextView mCameraLightTv;
    private LinearLayout mCameraLightLl;
    private TextView mNetworkSwitchTv;
    private LinearLayout mNetworkSwitchLl;
    private LinearLayout mNetworkDetectionLl;
    private TextView mCameraSystemUpgradeTv;
    private LinearLayout mCameraSystemUpgradeLl;
    private TextView mCameraZoneTv;
    private LinearLayout mCameraZoneLl;
    private TextView mRestartCameraTv;
    private LinearLayout mRestartCameraLl;
    private TextView mUnbindTv;
    private SwipeRefreshLayout mRefreshRl;
    /**
     * Loaded in changeDevicePropertiesUi and indexed directly by the device's WiFiStrong value.
     */
    private String[] mWifiStrong;
    /**
     * Indexed by DeviceInfoUtil.getStorageStatus, so the array order must follow the storage
     * status codes.
     */
    private String[] mStorageStatus;
    /**
     * Null until the first "AllProperty" event reaches setDeviceProperties. This is why most click
     * cases test it before opening a screen.
     */
    private DevicePropertiesBean mDevicePropertiesBean;
    /**
     * One slot shared by every confirm dialog. Button lambdas read this field when clicked, not
     * the popup they were built with, so they act on whichever popup was created last.
     */
    private TipPop mTipPop;
    private HomeBean.DeviceBean mDeviceBean;
    private VideoTypeChoosePopup mVideoTypeChoosePopup;
    private List<String> mNightModeList;
    private DeviceUpgradePop deviceUpgradePop;
    /**
     * Set true by changeUpgradeTips before the polling thread starts. Cleared on a finished,
     * failed or empty progress reply and in onDestroy. The thread checks it before each request.
     */
    private boolean loopGetProgress = false;
    /**
     * Set by the version-check callbacks. changeDevicePropertiesUi reads it to decide whether the
     * "latest version" label shows.
     */
    private boolean hasNewVersion = false;
    private HomeBean mHomeBean;
    private List<HomeBean.RoomBean> mRoomBeans;
    private LinearLayout secondLin, thirdLin, fouthLin, fithLin, sixthLin;
    private ImageView newversionTips, equipment;
    private TextView mSoundSettingTv;
    private LinearLayout mSharedUserLl;
    private RelativeLayout device_share_rl;
    private TextView device_share_from;
    private TitleView mSettingTitle;
    private LinearLayout mRestoreCameraLl;
    private LinearLayout mWakeUpLl;
    private TextView mWakeUpTimeTv;
    /**
     * Option labels whose positions are the indices the device uses in wakeUpTimes and wakeTime.
     * mWakeUpTimeShowList holds the display text at the same positions.
     */
    private List<String> mWakeUpTimeList;
    private List<String> mWakeUpTimeShowList;
    /**
     * Time in milliseconds of the last wake-up sent from this screen. needWakeUpDevice uses it to
     * suppress the wake prompt for 10 seconds afterwards.
     */
    private long mLastWakeupTime;
    /**
     * Filled only when a version check reports a new version. While it is null, the upgrade row
     * shows a "no version found" dialog instead of the upgrade popup.
     */
    private DeviceUpdateInfo deviceUpdateInfo;
    private View space_cruise_view;
    private RelativeLayout mDeviceSleepLl;
    private TextView mDeviceSleepTv;
    private LinearLayout mDeviceLanguageLl;
    private TextView mDeviceLanguageTv;
    private SwitchMaterial mOneClickCallSW;
    private LinearLayout mWifiContent;
    private LinearLayout mCameraLightControlLl;
    private TextView mCameraLightControlTv;
    private TextView mCameraSystemLatestTv,mDeviceGroupTv;
    private LinearLayout mCameraSystem,mDeviceGroupLl;

    /**
     * initView must run before initData, because initData calls changeUi, which writes to the
     * views found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_device_setting);
        initView();
        initData();
    }

    /**
     * Binds every view and registers this activity as the click listener for each row. The status
     * text and the sleep row use ids from the library's resource class, and onClick matches the
     * sleep row by that same id.
     */
    private void initView() {
        mOneClickCallSW=findViewById(R.id.quick_conversation_sw);
        mSettingTitle = findViewById(R.id.setting_title);
        mDeviceNameTv = findViewById(R.id.device_name_tv);
        mWIFIStrength = findViewById(R.id.signal_strength_tv);
        mInfWifiIcon = findViewById(R.id.inf_wifi_icon);
        mDeviceStatus = findViewById(com.hs.smart.a4xlib.R.id.device_status_tv);
        mInfOnlineIcon = findViewById(R.id.inf_online_icon);
        mDeviceSN = findViewById(R.id.device_sn);
        mTimeCruiseTv = findViewById(R.id.time_cruise_tv);
        mTimeCruiseLl = findViewById(R.id.time_cruise_ll);
        mTimeDetectTv = findViewById(R.id.time_detect_tv);
        mTimeDetectLl = findViewById(R.id.time_detect_ll);
        mCloudStorageTv = findViewById(R.id.cloud_storage_tv);
        mCloudStorageLl = findViewById(R.id.cloud_storage_ll);
        mSdCardTv = findViewById(R.id.sd_card_tv);
        mSdCardLl = findViewById(R.id.sd_card_ll);
        mAlarmSettingTv = findViewById(R.id.alarm_setting_tv);
        mAlarmSettingLl = findViewById(R.id.alarm_setting_ll);
        mDeviceInfoLl = findViewById(R.id.device_info_ll);
        m4GManagementLl = findViewById(R.id.device_4G_ll);
        mSoundSettingsLl = findViewById(R.id.sound_settings_ll);
        mCameraLightTv = findViewById(R.id.camera_light_tv);
        mCameraLightLl = findViewById(R.id.camera_light_ll);
        mNetworkSwitchTv = findViewById(R.id.network_switch_tv);
        mNetworkSwitchLl = findViewById(R.id.network_switch_ll);
        mNetworkDetectionLl = findViewById(R.id.network_detection_ll);
        mCameraSystem=findViewById(R.id.camera_system);
        mCameraSystemUpgradeTv = findViewById(R.id.camera_system_upgrade_tv);
        mCameraSystemLatestTv = findViewById(R.id.camera_system_latest_tv);
        mCameraSystemUpgradeLl = findViewById(R.id.camera_system_upgrade_ll);
        mCameraZoneTv = findViewById(R.id.camera_zone_tv);
        mCameraZoneLl = findViewById(R.id.camera_zone_ll);
        mRestartCameraTv = findViewById(R.id.restart_camera_tv);
        mRestartCameraLl = findViewById(R.id.restart_camera_ll);
        mUnbindTv = findViewById(R.id.unbind_tv);
        mRefreshRl = findViewById(R.id.refresh_rl);
        newversionTips = findViewById(R.id.newTips);
        mSoundSettingTv = findViewById(R.id.sound_setting_tv);
        mSharedUserLl = findViewById(R.id.shared_user_ll);
        equipment = findViewById(R.id.equipment);
        secondLin = findViewById(R.id.secondLin);
        thirdLin = findViewById(R.id.thirdLin);
        fouthLin = findViewById(R.id.fouthLin);
        fithLin = findViewById(R.id.fithLin);
        sixthLin = findViewById(R.id.sixthLin);
        space_cruise_view = findViewById(R.id.space_cruise_view);
        device_share_rl = findViewById(R.id.device_share_rl);
        device_share_from = findViewById(R.id.device_share_from);
        mRestoreCameraLl = findViewById(R.id.restore_camera_ll);
        mWakeUpLl = findViewById(R.id.wake_up_ll);
        mWakeUpTimeTv = findViewById(R.id.wake_up_time_tv);
        mCameraLightControlLl = findViewById(R.id.camera_light_control_ll);
        mCameraLightControlTv = findViewById(R.id.camera_light_control_tv);
        mDeviceSleepLl = findViewById(com.hs.smart.a4xlib.R.id.device_sleep_ll);
        mDeviceSleepTv = findViewById(R.id.device_sleep_tv);
        mDeviceLanguageLl = findViewById(R.id.device_language_ll);
        mDeviceLanguageTv = findViewById(R.id.device_language_tv);
        mWifiContent = findViewById(R.id.wifi_content);
        mTimeCruiseLl.setOnClickListener(this);
        mTimeDetectLl.setOnClickListener(this);
        mCloudStorageLl.setOnClickListener(this);
        mSdCardLl.setOnClickListener(this);
        mAlarmSettingLl.setOnClickListener(this);
        m4GManagementLl.setOnClickListener(this);
        mDeviceInfoLl.setOnClickListener(this);
        mSoundSettingsLl.setOnClickListener(this);
        mCameraLightLl.setOnClickListener(this);
        mNetworkSwitchLl.setOnClickListener(this);
        mNetworkDetectionLl.setOnClickListener(this);
        mCameraSystemUpgradeLl.setOnClickListener(this);
        mCameraZoneLl.setOnClickListener(this);
        mRestartCameraLl.setOnClickListener(this);
        mUnbindTv.setOnClickListener(this);
        mSharedUserLl.setOnClickListener(this);
        mRestoreCameraLl.setOnClickListener(this);
        mWakeUpLl.setOnClickListener(this);
        mCameraLightControlLl.setOnClickListener(this);
        mDeviceSleepLl.setOnClickListener(this);
        mDeviceLanguageLl.setOnClickListener(this);
        mSettingTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.device_settings_real));
        // The title's left button closes the screen without any extra state to save.
        mSettingTitle.setLeftButtonOnClickListener(v -> finish());
        // Starts visible. changeDevicePropertiesUi later hides it unless
        // DeviceInfoUtil.isBatterySun4GDevice accepts the reported properties.
        mRestoreCameraLl.setVisibility(View.VISIBLE);
        setStatusBarTextColor(true);
    }

    /**
     * Reads the screen's inputs from intent extras. The home falls back to the cached one in
     * DeviceCaches. A missing room list or device bean ends the screen at once, because every
     * later step reads mDeviceBean.
     */
    private void initData() {
        Intent intent = getIntent();
        mHomeBean = (HomeBean) intent.getSerializableExtra("intent_home");
        mRoomBeans = (List<HomeBean.RoomBean>) intent.getSerializableExtra("intent_room_list");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        if (mHomeBean == null){
            mHomeBean = DeviceCaches.getInstance().mHomeBean;
        }
        if (mRoomBeans == null || mDeviceBean == null) {
            // Finishing from onCreate makes the platform skip onResume, which would otherwise
            // dereference the missing device bean.
            finish();
            return;
        }
        // Resource arrays whose positions map device codes to labels, so their order must match
        // the codes the device reports.
        mNightModeList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.night_node_array));
        mWakeUpTimeList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.wake_up_time_array));
        mWakeUpTimeShowList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.wake_up_time_show_array));
        mStorageStatus = getResources().getStringArray(com.hs.smart.a4xlib.R.array.storage_status);

        // Pull-to-refresh re-requests the properties. The reply arrives as an "AllProperty" event,
        // and onEventMainThread stops the spinner on any event.
        mRefreshRl.setOnRefreshListener(() -> IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId));
        // Runs before any properties have arrived, so only the intent's bean feeds the status,
        // name and group visibility at this point.
        changeUi();
        // The device picture loads only when the bean has a large image URL. The white background
        // serves as both placeholder and error image.
        if (mDeviceBean.getLange() != null) {
            GlideUtil.loadImage(mContext, mDeviceBean.getLange(),com.longse.theme.R.drawable.white_bg,com.longse.theme.R.drawable.white_bg, equipment);
        }
    }

    @Override
    protected void onResume() {
        // Re-requesting on every resume refreshes rows after a sub-screen opened from here changes
        // a setting.
        super.onResume();
        //获取设备属性
        IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId);
        // Shared devices skip the firmware check, so their upgrade row never gets
        // deviceUpdateInfo.
        if (!mDeviceBean.isShare) {
            checkDeviceVersion();
        }
    }

    /**
     * Rows that need a property group check that it exists, because mDevicePropertiesBean stays
     * null until the first reply. The zone, language, sleep and light rows pass it on even when it
     * is still null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_cruise_ll://定时巡航
                if (mDevicePropertiesBean != null&&mDevicePropertiesBean.Inspection!=null) {
                    SkipActivityManage.startTimedCruiseActivity(mContext,mDeviceBean,mDevicePropertiesBean);
                }
                break;
            case R.id.time_detect_ll://定时侦测
                if (mDevicePropertiesBean != null&&mDevicePropertiesBean.DetectPlan!=null) {
                    SkipActivityManage.startTimingDetectionActivity(mContext,mDeviceBean,mDevicePropertiesBean);
                }
                break;
            case R.id.cloud_storage_ll://云存储续费
                SkipActivityManage.startCloudPayActivity(this,mDeviceBean);
                break;
            case R.id.sd_card_ll://查看SD卡
                // Does nothing unless the properties carry SD card data. Of the storage status
                // codes, only 0 and 3 open the recordings screen.
                if(!DeviceInfoUtil.isSupportSdcardParams(mDevicePropertiesBean)){
                    return;
                }
                if(DeviceInfoUtil.getStorageStatus(mDevicePropertiesBean)==0||DeviceInfoUtil.getStorageStatus(mDevicePropertiesBean)==3) {
                    SkipActivityManage.startSdCardVideoActivity(mContext, mDeviceBean, mDevicePropertiesBean);
                }
                break;
            case R.id.alarm_setting_ll://报警设置
                if (mDevicePropertiesBean != null&&mDevicePropertiesBean.AlarmSwitch!=null) {
                    SkipActivityManage.startAlarmSettingActivity(mContext, mDeviceBean, mDevicePropertiesBean);
                }
                break;
            case R.id.device_info_ll://设备信息
                if (mDevicePropertiesBean != null&&mDevicePropertiesBean.DeviceInfo!=null) {
                    SkipActivityManage.startCameraInfoActivity(mContext,
                            mDevicePropertiesBean.DeviceInfo,
                            mHomeBean,
                            mRoomBeans,
                            mDeviceBean,
                            mDevicePropertiesBean);
                }
                break;
            case R.id.device_4G_ll:
                if (mDevicePropertiesBean != null&&mDevicePropertiesBean.DeviceInfo!=null) {
                    // The 4G screen gets its device and properties through the VerifiedUtil
                    // singleton rather than intent extras, so both must be set before it starts.
                    VerifiedUtil.getInstance().setDeviceBean(mDeviceBean);
                    VerifiedUtil.getInstance().setDevicePropertiesBean(mDevicePropertiesBean);
                    SkipActivityManage.startDevice4GManagementActivity(mContext);
                }
                break;
            case R.id.sound_settings_ll://声音设置
                if (mDevicePropertiesBean != null&&mDevicePropertiesBean.DeivceAudio!=null) {
                    SkipActivityManage.startSoundSettingsActivity(mContext, mDeviceBean, mDevicePropertiesBean);
                }
                break;
            case R.id.camera_light_ll://摄像头灯光
            case R.id.camera_light_control_ll:
                // Both light rows open the same screen, with a null third argument and 0 as the
                // last argument.
                SkipActivityManage.startDeviceLightControlActivity(this, mDeviceBean, null, mDevicePropertiesBean, 0);
                break;
            case R.id.network_switch_ll://更换网络
                // Builds the network-change request from the current device: home id, device name
                // and image URLs, marked as a network change. The prompt tone is copied only when
                // DeviceIconManager has an entry for this device name.
                DeviceInfoForToken deviceInfo = new DeviceInfoForToken();
                DeviceTypesBean deviceTypesBean = new DeviceTypesBean();
                deviceInfo.setHomeId(mHomeBean.homeId);
                deviceInfo.deviceName = mDeviceBean.deviceName;
                deviceTypesBean.large = mDeviceBean.getLange();
                deviceTypesBean.small = mDeviceBean.getSmall();
                deviceTypesBean.reset = mDeviceBean.getReset();
                DeviceTypesBean deviceIconBean = DeviceIconManager.getDeviceIconByDeviceName(mDeviceBean.deviceName);
                if (deviceIconBean != null) {
                    deviceTypesBean.device_promptTone = deviceIconBean.device_promptTone;
                }
                deviceInfo.setDeviceTypesBean(deviceTypesBean);
                deviceInfo.setChangeNet(true);
                DeviceWifiConfigStepOneActivity.start(this,mDeviceBean,deviceInfo);
                break;
            case R.id.camera_system_upgrade_ll://摄像头系统升级
                // deviceUpdateInfo is set only after a version check reports a new version, so
                // without one the row just explains that none was found.
                if (deviceUpdateInfo == null) {
                    TipsUtils.showPopDialog(this,com.hs.smart.a4xlib.R.string.device_setting_no_search_version);
                    return;
                }
                showUpgradePop();
                break;
            case R.id.camera_zone_ll://相机时区
                SkipActivityManage.startCameraTimeZoneActivity(mContext,mDeviceBean,mDevicePropertiesBean);
                break;
            case R.id.device_language_ll://相机语言
                SkipActivityManage.startDeviceLanguageSettingActivity(mContext,mDeviceBean,mDevicePropertiesBean);
                break;
            case com.hs.smart.a4xlib.R.id.device_sleep_ll:
                SkipActivityManage.startDeviceSleepSettingActivity(mContext,mDeviceBean,mDevicePropertiesBean);
                break;
            case R.id.restart_camera_ll://重启相机
                showRestartTipPop();
                break;
            case R.id.unbind_tv://解绑相机
                showTipPop(TYPE_UNBIND);
                break;
            case R.id.shared_user_ll:
                // The share screen is reached by an implicit action string and receives a
                // one-element list holding this device's iotId.
                Intent share = new Intent("com.share.sharebyqrcode");
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(mDeviceBean.iotId);
                share.putStringArrayListExtra("iot_list_key", arrayList);
                startActivity(share);
                break;
            case R.id.restore_camera_ll:
                showRestoreTipPop();
                break;
            case R.id.wake_up_ll:
                // wakeUpTimes is a semicolon-separated list of indices into mWakeUpTimeList. For
                // "0;2", the choices are items 0 and 2. A non-numeric or out-of-range entry
                // throws, and the catch skips it. If nothing survives, or the property is
                // unsupported, all options are offered.
                List<String> wakeUpTimeChoices = new ArrayList<>();
                if (mDevicePropertiesBean != null
                        && mDevicePropertiesBean.LowPowerTimeControl != null
                        && mDevicePropertiesBean.LowPowerTimeControl.value != null
                        && mDevicePropertiesBean.LowPowerTimeControl.value.isSupport == 1
                        && !TextUtils.isEmpty(mDevicePropertiesBean.LowPowerTimeControl.value.wakeUpTimes)) {
                    // The regex "\\;" matches a plain semicolon.
                    String[] indexes = mDevicePropertiesBean.LowPowerTimeControl.value.wakeUpTimes.split("\\;");
                    for (int i = 0; i < indexes.length; i++) {
                        try {
                            if (indexes[i] != null) {
                                wakeUpTimeChoices.add(mWakeUpTimeList.get(Integer.parseInt(indexes[i])));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (wakeUpTimeChoices.size() == 0) {
                        wakeUpTimeChoices.addAll(mWakeUpTimeList);
                    }
                } else {
                    wakeUpTimeChoices.addAll(mWakeUpTimeList);
                }
                // The pick is handled in showListChoosePopup, which maps the chosen name back to
                // its full-list index.
                showListChoosePopup(wakeUpTimeChoices, TYPE_WAKE_UP_TIME);
                break;
            default:
                break;
        }
    }

    /***
     * 重启弹窗
     */
    private void showRestartTipPop() {
        // Confirming sends the "Reboot" property with a null value and keeps a progress dialog up.
        // A successful "Reboot" event then returns to the main screen.
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String title=getString(com.hs.smart.a4xlib.R.string.hs_setting_reboot_title);
        mTipPop.setContentText(title)
                .sureTextOnClickListener(v -> {
                    mTipPop.dismiss();
                    showProgressDialog();
                    IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, "Reboot", null);
                })
                .cancelTextOnClickListener(v -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * With wait true, it shows an information-only dialog with the cancel button hidden. Otherwise
     * it offers to wake the device, sends the wake-up on confirm and stamps mLastWakeupTime. It
     * dismisses any current popup first, because each properties reply can call it again.
     */
    private void showWakeUpTipPop(final DevicePropertiesBean bean, boolean wait) {
        if (mTipPop != null) {
            mTipPop.dismiss();
        }
        mTipPop = (TipPop) new TipPop(this).createPopup();
        if (wait) {
            String title = getString(com.hs.smart.a4xlib.R.string.addx_wake_up_tips);
            mTipPop.setCancelGone();
            mTipPop.setContentText(title)
                    .sureTextOnClickListener(v -> {
                        mTipPop.dismiss();
                    });
        } else {
            String title = getString(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click);
            mTipPop.setContentText(title)
                    .sureTextOnClickListener(v -> {
                        mTipPop.dismiss();
                        showProgressDialog();
                        DeviceOperationUtil.wakeupLowPowerDevice(mDeviceBean, bean, true);
                        // The timestamp is taken after the request is sent and starts the
                        // 10-second quiet period in needWakeUpDevice.
                        mLastWakeupTime = System.currentTimeMillis();
                    })
                    .cancelTextOnClickListener(v -> mTipPop.dismiss());
        }
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /***
     * 恢复设置弹窗
     */
    private void showRestoreTipPop() {
        // Confirming writes RestoreFactory = 1 through the map form of setDeviceProperties and
        // shows a progress dialog. The dialog closes on the next error or "AllProperty" event.
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String title = getString(com.hs.smart.a4xlib.R.string.hs_setting_restore_title);
        mTipPop.setContentText(title)
                .sureTextOnClickListener(v -> {
                    mTipPop.dismiss();
                    showProgressDialog();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("RestoreFactory", 1);
                    IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, map);
                })
                .cancelTextOnClickListener(v -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The title is chosen by type and stays empty for an unknown type. On confirm, the same type
     * selects the request sent.
     */
    private void showTipPop(int type) {
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String title = "";
        switch (type) {
            case TYPE_UNBIND:
                title = getString(com.hs.smart.a4xlib.R.string.ipc_setting_unbind_dialog_title);
                break;
            case TYPE_REBOOT:
                title = getString(com.hs.smart.a4xlib.R.string.hs_setting_reboot_title);
                break;
            default:
                break;
        }
        mTipPop.setContentText(title)
                .sureTextOnClickListener(v -> {
                    mTipPop.dismiss();
                    showProgressDialog();
                    switch (type) {
                        case TYPE_UNBIND:
                            // The operation log entry (type 2, current time, label plus device
                            // name) and the cached icon removal run right after the request is
                            // sent, not after its reply.
                            IoTRequestControl.getInstance().requestUnbindDevice(mDeviceBean);
                            OperateLogBean operateLogBean = new OperateLogBean();
                            operateLogBean.setType(2);
                            operateLogBean.setTime(System.currentTimeMillis());
                            operateLogBean.setContent(getResources().getString(com.hs.smart.a4xlib.R.string.operate_log_unbind) + mDeviceBean.deviceName);
                            OperateDBTable.insert(operateLogBean);
                            DeviceIconManager.removeDeviceIconByDeviceName(mDeviceBean.deviceName);
                            break;
                        case TYPE_REBOOT:
                            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, "Reboot", null);
                            break;
                        default:
                            break;
                    }
                })
                .cancelTextOnClickListener(v -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Types for showListChoosePopup: 3 writes NightMode as the picked position, and 4 writes the
     * wake-up time.
     */
    private static final int TYPE_NIGHT_MODEL = 3;
    private static final int TYPE_WAKE_UP_TIME = 4;

    /***
     * 下部选择列表弹窗
     * @param mList
     * @param type
     */
    private void showListChoosePopup(List<String> mList, final int type) {
        // Shown at the bottom of the window. The listener is attached after showing but before any
        // item can be tapped.
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, mList).createPopup();
        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String name) {
                mVideoTypeChoosePopup.dismiss();
                switch (type) {
                    case TYPE_NIGHT_MODEL:
                        Map<String, Object> properties = new HashMap<>();
                        // NightMode is written as the row position, so the list order must match
                        // the device's night-mode codes.
                        properties.put("NightMode", pos);
                        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, properties);
                        break;
                    case TYPE_WAKE_UP_TIME:
                        showProgressDialog();
                        // The index comes from the name, not pos, because the choices may be a
                        // filtered subset. Offered [A, C] from wakeUpTimes "0;2", picking C gives
                        // pos 1 but index 2, which is the value the device expects.
                        mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime = getPositionByWakeTimeName(name);
                        setWakeTime();
                        break;
                }
            }
        });
    }

    /**
     * Linear search of the full option list that returns the first matching position. A name not
     * in the list gives 0, the first option.
     */
    private int getPositionByWakeTimeName(String name) {
        for (int i = 0; i < mWakeUpTimeList.size(); i++) {
            if (mWakeUpTimeList.get(i).equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sends the whole LowPowerTimeControl object, with wakeUpTimes and isSupport copied unchanged
     * from the last read and only wakeTime updated.
     */
    private void setWakeTime() {
        Map<String, Object> value = new HashMap<>();
        value.put("wakeUpTimes", mDevicePropertiesBean.LowPowerTimeControl.value.wakeUpTimes);
        value.put("wakeTime", mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime);
        value.put("isSupport", mDevicePropertiesBean.LowPowerTimeControl.value.isSupport);
        Map<String, Object> map = new HashMap<>();
        map.put("LowPowerTimeControl", value);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean,map);
    }

    /**
     * Every event ends the pull-to-refresh spinner, whatever its URL.
     */
    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("DeviceSettingEventResult == " + eventResult);
        mRefreshRl.setRefreshing(false);
        // Errors are shown only while this screen is showing, but never reach the URL switch
        // below, whose cases handle successes only.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            if (isShowing) ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "refresh_group"://关联分组
                // A regrouped device only changes its roomId locally. changeUi then redraws from
                // the updated bean.
                HomeBean.DeviceBean deviceBean = (HomeBean.DeviceBean) eventResult.getObject();
                if (deviceBean != null) {
                    mDeviceBean.roomId = deviceBean.roomId;
                    changeUi();
                }
                break;
            case "/uc/unbindAccountAndDev"://设备解绑
            // Both a successful unbind and a successful reboot leave this screen for the main
            // screen, since the device is gone or restarting.
            case "Reboot"://设备重启
                dismissProgressDialog();
                SkipActivityManage.startMainActivity(mContext);
                finish();
                break;
            case "refresh_device_name"://设备改名
                // The nickname is copied only when a bean came with the event, but the name is
                // redrawn in either case.
                HomeBean.DeviceBean renamedDeviceBean = (HomeBean.DeviceBean) eventResult.getObject();
                if (renamedDeviceBean != null) {
                    mDeviceBean.nickName = renamedDeviceBean.nickName;
                }
                changeUi();
                break;
            case "AllProperty"://设备属性list
                dismissProgressDialog();
                // A null payload is ignored after the progress dialog closes. setDeviceProperties
                // must run first, because changeDevicePropertiesUi reads the field it sets.
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                setDeviceProperties(devicePropertiesBean);
                changeDevicePropertiesUi();
                break;
            case "/living/home/device/move":
                for (HomeBean.RoomBean roomBean : mRoomBeans) {
                    if (roomBean != null) {
                        mDeviceBean.roomId.equals(eventResult.getObject());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Prompts only for an online device (status 1) and not within 10 seconds of the last wake-up
     * sent here. A wake at time t followed by replies at t+4 s and t+12 s prompts only on the
     * second. The "send" case is tested before the "wait" case.
     */
    private void needWakeUpDevice(DevicePropertiesBean devicePropertiesBean) {
        if (mDeviceBean.status != 1) {
            return;
        }
        if (System.currentTimeMillis() - mLastWakeupTime < 10 * 1000) {
            return;
        }
        if (DeviceInfoUtil.supportSendWakeup(devicePropertiesBean) && DeviceInfoUtil.needSendSunWakeup(devicePropertiesBean)) {
            showWakeUpTipPop(devicePropertiesBean, false);
        } else if (DeviceInfoUtil.supportSendWakeup(devicePropertiesBean) && DeviceInfoUtil.needWaitSunWakeup(devicePropertiesBean)) {
            showWakeUpTipPop(devicePropertiesBean, true);
        }
    }

    /**
     * Stores the properties and also attaches them to the device bean, so screens opened with
     * mDeviceBean carry the same data. It then decides whether to prompt for a wake-up.
     */
    private void setDeviceProperties(DevicePropertiesBean devicePropertiesBean) {
        mDevicePropertiesBean = devicePropertiesBean;
        if (mDeviceBean != null) {
            mDeviceBean.setDevicePropertiesBean(devicePropertiesBean);
        }
        needWakeUpDevice(mDevicePropertiesBean);
    }

    /**
     * Shorthand that refreshes the property rows and keeps the network-switch rule at its default.
     */
    private void hideMoreSetting(boolean isOnline) {
        hideMoreSetting(isOnline, true, false);
    }

    /**
     * Online shows all five groups and, when change is true, redraws the property rows. Offline
     * hides the groups and several single rows. changeDevicePropertiesUi passes change false,
     * because with true each call would re-enter it without end.
     */
    private void hideMoreSetting(boolean isOnline, boolean change, boolean skipWifiConfig) {
        if (isOnline) {
            secondLin.setVisibility(View.VISIBLE);
            thirdLin.setVisibility(View.VISIBLE);
            fouthLin.setVisibility(View.VISIBLE);
            fithLin.setVisibility(View.VISIBLE);
            sixthLin.setVisibility(View.VISIBLE);
            if (change) {
                // changeUi also runs from initData, before any properties have arrived, and
                // changeDevicePropertiesUi does not check that they have. The catch
                // lets the visibility changes above stand when there is no data yet.
                try{
                    changeDevicePropertiesUi();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            mOneClickCallSW.setVisibility(View.GONE);
            secondLin.setVisibility(View.GONE);
            thirdLin.setVisibility(View.GONE);
            fouthLin.setVisibility(View.GONE);
            sixthLin.setVisibility(View.GONE);
            m4GManagementLl.setVisibility(View.GONE);
            mSoundSettingsLl.setVisibility(View.GONE);
            // The network-switch row stays reachable offline only for a device the user owns, and
            // not when a sleeping device passes skipWifiConfig.
            if (mDeviceBean != null && !mDeviceBean.isShare&&!skipWifiConfig) {
                fithLin.setVisibility(View.VISIBLE);
                mNetworkSwitchLl.setVisibility(View.VISIBLE);
            } else {
                mNetworkSwitchLl.setVisibility(View.GONE);
                fithLin.setVisibility(View.GONE);
            }
            mCameraLightLl.setVisibility(View.GONE);
            mNetworkDetectionLl.setVisibility(View.GONE);
            mCameraLightControlLl.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0, 3 and 8 show their text and collapse the groups. Status 1 shows them. Any other
     * value leaves text, icons and visibility as they were. The shared check runs after the status
     * branch, so a shared device ends collapsed even when online.
     */
    private void changeUi() {
        if (mDeviceBean.status == 0) {
            mDeviceStatus.setText(com.hs.smart.a4xlib.R.string.device_status_inactivated);
            mInfWifiIcon.setImageResource(com.longse.theme.R.drawable.inf_outline);
            mInfOnlineIcon.setImageResource(com.longse.theme.R.drawable.inf_outline);
            hideMoreSetting(false, true, false);
        } else if (mDeviceBean.status == 1) {
            mDeviceStatus.setText(com.hs.smart.a4xlib.R.string.device_status_online);
            mInfWifiIcon.setImageResource(com.longse.theme.R.drawable.inf_online);
            mInfOnlineIcon.setImageResource(com.longse.theme.R.drawable.inf_online);
            hideMoreSetting(true);
        } else if (mDeviceBean.status == 3) {
            mDeviceStatus.setText(com.hs.smart.a4xlib.R.string.device_status_offline);
            mInfWifiIcon.setImageResource(com.longse.theme.R.drawable.inf_outline);
            mInfOnlineIcon.setImageResource(com.longse.theme.R.drawable.inf_outline);
            hideMoreSetting(false, true, false);
        } else if (mDeviceBean.status == 8) {
            mDeviceStatus.setText(com.hs.smart.a4xlib.R.string.device_status_disable);
            hideMoreSetting(false, true, false);
            mInfWifiIcon.setImageResource(com.longse.theme.R.drawable.inf_outline);
            mInfOnlineIcon.setImageResource(com.longse.theme.R.drawable.inf_outline);
        }
        if (mDeviceBean.isShare) {
            hideMoreSetting(false, true, false);
            mOneClickCallSW.setVisibility(View.GONE);
            // The "shared from" row appears only when the bean has a description. Otherwise it
            // keeps its layout visibility.
            if(mDeviceBean.description != null) {
                device_share_rl.setVisibility(View.VISIBLE);
                device_share_from.setText(getResources().getString(com.hs.smart.a4xlib.R.string.share_from_setting) + mDeviceBean.description);
            }
        }
        // Falls back to the raw device name when no nickname is set.
        mDeviceNameTv.setText(mDeviceBean.nickName != null ? mDeviceBean.nickName : mDeviceBean.deviceName);
    }
  

    /**
     * True only when the device reports wake-up control as supported, is owned by the user and is
     * online (status 1).
     */
    private boolean isSupportDeviceSleep(){
        if(mDevicePropertiesBean!=null
                &&mDevicePropertiesBean.WakeUpControl!=null
                &&mDevicePropertiesBean.WakeUpControl.value!=null
                &&mDevicePropertiesBean.WakeUpControl.value.isSupport==1
                &&mDeviceBean!=null
                &&!mDeviceBean.isShare()
                &&mDeviceBean.status==1){
            return true;
        }
        return false;
    }
    /**
     * Reads the reported sleep state only. Unlike isSupportDeviceSleep, it does not look at
     * ownership or online status.
     */
    private boolean isDeviceSleeping(){
        if(mDevicePropertiesBean!=null
                &&mDevicePropertiesBean.WakeUpControl!=null
                &&mDevicePropertiesBean.WakeUpControl.value!=null
                &&mDevicePropertiesBean.WakeUpControl.value.isSupport==1
                &&mDevicePropertiesBean.WakeUpControl.value.deviceStatus==1){
            return true;
        }
        return false;
    }

    /**
     * Callers must have set mDevicePropertiesBean first. DeviceInfo, DeivceAudio, AlarmSwitch,
     * SynchronizeTime and NightMode are optional: a row whose property the device does not report
     * keeps its text.
     */
    private void changeDevicePropertiesUi() {
        // The storage text is an index into mStorageStatus, so it runs only when SD card data is
        // present.
        if(DeviceInfoUtil.isSupportSdcardParams(mDevicePropertiesBean)){
            mSdCardTv.setText(mStorageStatus[DeviceInfoUtil.getStorageStatus(mDevicePropertiesBean)]);
        }
        // The "latest" label shows only when a firmware version is known and no newer one was
        // found. versionTipsStatus also sets this label, so whichever runs last decides.
        if (mDevicePropertiesBean != null && mDevicePropertiesBean.DeviceInfo != null && mDevicePropertiesBean.DeviceInfo.value != null && mDevicePropertiesBean.DeviceInfo.value.DeviceVersion != null) {
            if (!hasNewVersion) {
               mCameraSystemLatestTv.setVisibility(View.VISIBLE);
            } else {
                mCameraSystemLatestTv.setVisibility(View.GONE);
            }
        }else {
            mCameraSystemLatestTv.setVisibility(View.GONE);
        }
        // Each of these rows updates only when its property group is present. A missing group
        // leaves the previous text.
        if (mDevicePropertiesBean.DeviceInfo != null && mDevicePropertiesBean.DeviceInfo.value != null) mCameraSystemUpgradeTv.setText(mDevicePropertiesBean.DeviceInfo.value.DeviceVersion);
        if (mDevicePropertiesBean.DeivceAudio != null && mDevicePropertiesBean.DeivceAudio.value != null) mSoundSettingTv.setText(mDevicePropertiesBean.DeivceAudio.value.DeviceAudioOpen == 1 ? getString(com.hs.smart.a4xlib.R.string.open) : getString(com.ai.addxbase.R.string.close));
        if (mDevicePropertiesBean.AlarmSwitch != null) mAlarmSettingTv.setText(mDevicePropertiesBean.AlarmSwitch.value == 1 ? getString(com.hs.smart.a4xlib.R.string.open) : getString(com.ai.addxbase.R.string.close));
        // The cruise row and its spacer follow isSupportTimeCurise together, so their visibility
        // always matches.
        if (isSupportTimeCurise()) {
            mTimeCruiseLl.setVisibility(View.VISIBLE);
            space_cruise_view.setVisibility(View.VISIBLE);
        } else {
            mTimeCruiseLl.setVisibility(View.GONE);
            space_cruise_view.setVisibility(View.GONE);
        }
        if(mDevicePropertiesBean.Inspection != null) {
            if(mDevicePropertiesBean.Inspection.value != null) mTimeCruiseTv.setText(mDevicePropertiesBean.Inspection.value.cruiseAction == 1 ? getString(com.hs.smart.a4xlib.R.string.open) : getString(com.ai.addxbase.R.string.close));
        }
        if (mDevicePropertiesBean.SynchronizeTime != null && mDevicePropertiesBean.SynchronizeTime.value != null) mCameraZoneTv.setText(mDevicePropertiesBean.SynchronizeTime.value.timeZoon);
        if (mDevicePropertiesBean != null&&mDevicePropertiesBean.DeviceInfo!=null&&mDevicePropertiesBean.DeviceInfo.value!=null) {
            // WiFiStrong 3 or 4 gives the strongest icon, 2 the middle one, and any other value
            // the weakest. The text is the array entry at that same index: 4 shows the strongest
            // icon with item 4.
            mWifiStrong = getResources().getStringArray(com.hs.smart.a4xlib.R.array.wifi_strong);
            int wifiStrong = mDevicePropertiesBean.DeviceInfo.value.WiFiStrong;
            if (wifiStrong == 3 || wifiStrong ==4) {
                mInfWifiIcon.setImageResource(com.longse.theme.R.drawable.inf_wifi_3_icon);
            } else if (wifiStrong == 2) {
                mInfWifiIcon.setImageResource(com.longse.theme.R.drawable.inf_wifi_2_icon);
            } else {
                mInfWifiIcon.setImageResource(com.longse.theme.R.drawable.inf_wifi_1_icon);
            }
            mWIFIStrength.setText(mWifiStrong[wifiStrong]);
            mDeviceSN.setText(mDevicePropertiesBean.DeviceInfo.value.deviceSN);
        }
        // This row is always hidden here. The visible light entry is mCameraLightControlLl, set
        // further down.
        mCameraLightLl.setVisibility(View.GONE);//先隐藏
        // A 4G device shows its 4G management row in place of the network-switch row. Its Wi-Fi
        // block is hidden below by the same check.
        if(DeviceInfoUtil.is4GDevice(mDevicePropertiesBean)){
            m4GManagementLl.setVisibility(View.VISIBLE);
            mNetworkSwitchLl.setVisibility(View.GONE);
        }else{
            m4GManagementLl.setVisibility(View.GONE);
            mNetworkSwitchLl.setVisibility(View.VISIBLE);
        }

        //wake up time
        if(mDevicePropertiesBean.LowPowerTimeControl!=null
                &&mDevicePropertiesBean.LowPowerTimeControl.value!=null
                &&mDevicePropertiesBean.LowPowerTimeControl.value.isSupport!=0){
            // wakeTime indexes the display list. An out-of-range value throws inside the try, and
            // the row keeps its old text.
            mWakeUpLl.setVisibility(View.VISIBLE);
            try {
                String s = mWakeUpTimeShowList.get(mDevicePropertiesBean.LowPowerTimeControl.value.wakeTime);
                mWakeUpTimeTv.setText(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            mWakeUpLl.setVisibility(View.GONE);
        }
        if(DeviceInfoUtil.isBatterySun4GDevice(mDevicePropertiesBean)){
            mRestoreCameraLl.setVisibility(View.VISIBLE);
        }else{
            mRestoreCameraLl.setVisibility(View.GONE);
        }
        // The timed detection row is hidden here on every refresh.
        mTimeDetectLl.setVisibility(View.GONE);
        // Shown only when NightMode is reported, is not 3 (which maps to an empty label) and the
        // device is not offline (status 3).
        if(getNightMode() != null && mDevicePropertiesBean.NightMode.value != 3 && mDeviceBean.status != 3) {
            mCameraLightControlLl.setVisibility(View.VISIBLE);
            mCameraLightControlTv.setText(getNightMode());
        }else {
            mCameraLightControlLl.setVisibility(View.GONE);
        }

        // Shown only for an owned, online, awake device that reports one-click call support.
        // Otherwise its visibility is left to hideMoreSetting.
        if(mDevicePropertiesBean != null && !mDeviceBean.isShare() && !isDeviceSleeping()
                && mDeviceBean.status==1 && mDevicePropertiesBean.KeySpeekTouch != null && mDevicePropertiesBean.KeySpeekTouch.value != null
                && mDevicePropertiesBean.KeySpeekTouch.value.isSupport==1){
            mOneClickCallSW.setVisibility(View.VISIBLE);
            // The listener is removed before setChecked, so mirroring the device state does not
            // send a request. Inside, isPressed limits requests to user touches.
            mOneClickCallSW.setOnCheckedChangeListener(null);
            mOneClickCallSW.setChecked(mDevicePropertiesBean.KeySpeekTouch.value.isEnable==1);
            mOneClickCallSW.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(buttonView.isPressed()){
                    Map<String,Object> params=new HashMap<>();
                    Map<String,Object> enable=new HashMap<>();
                    enable.put("isEnable",isChecked?1:0);
                    params.put("KeySpeekTouch",enable);
                    showProgressDialog();
                    IoTRequestControl.getInstance().updateOneClickCallStatus(mDeviceBean.iotId, params, new NetCall() {
                        @Override
                        public void success(String response) {
                            dismissProgressDialog();
                        }
                        @Override
                        public void failed(String error) {
                            dismissProgressDialog();
                            // After a failed request, the switch flips back 200 ms later. The flip
                            // goes through the same listener, which sends only when the view
                            // reports pressed.
                            MainHandler.getInstance().postDelayed(() -> {
                                ToastUtils.toast(DeviceSettingActivity.this,getString(com.hs.smart.a4xlib.R.string.player_operate_failure));
                                mOneClickCallSW.setChecked(!mOneClickCallSW.isChecked());
                            },200);
                        }
                    });
                }
            });
        }

        //device language
        if(isSupportDeviceLanguageSetting()){
            // Text comes from getDeviceLanguageStr, which gives an empty string when the current
            // language cannot be looked up.
            mDeviceLanguageLl.setVisibility(View.VISIBLE);
            mDeviceLanguageTv.setText(getDeviceLanguageStr());
        }else{
            mDeviceLanguageLl.setVisibility(View.GONE);
        }

        // 4G devices hide the Wi-Fi block, matching the row choice above.
        if (DeviceInfoUtil.is4GDevice(mDevicePropertiesBean)) {
            mWifiContent.setVisibility(View.GONE);
        } else {
            mWifiContent.setVisibility(View.VISIBLE);
        }

        // Runs last, so for sleep-capable devices it overrides the group visibility set above. A
        // sleeping device collapses the groups and also hides network switch via skipWifiConfig.
        // An awake one shows them. change is false to avoid re-entering this method.
        if(isSupportDeviceSleep()){
            mDeviceSleepLl.setVisibility(View.VISIBLE);
            if(isDeviceSleeping()){
                mDeviceSleepTv.setVisibility(View.VISIBLE);
                hideMoreSetting(false, false, true);
            }else{
                mDeviceSleepTv.setVisibility(View.GONE);
                hideMoreSetting(true,false,false);
            }
        }else{
            mDeviceSleepLl.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the current config in the device's supported-language value. Any missing group or
     * bad index throws into the catch and yields an empty string.
     */
    private String getDeviceLanguageStr() {
        try{
            return mDevicePropertiesBean.DeviceLanguageSupport.value.get(mDevicePropertiesBean.DeviceLanguageConfig.value.currentConfig);
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Needs a non-empty supported-language value and a config group reporting isSupport 1. Missing
     * properties give false.
     */
    private boolean isSupportDeviceLanguageSetting() {
        if(mDevicePropertiesBean!=null){
            if(mDevicePropertiesBean.DeviceLanguageSupport != null&&mDevicePropertiesBean.DeviceLanguageSupport.value != null&&mDevicePropertiesBean.DeviceLanguageSupport.value.size()>0){
                if(mDevicePropertiesBean.DeviceLanguageConfig != null&&mDevicePropertiesBean.DeviceLanguageConfig.value != null&&mDevicePropertiesBean.DeviceLanguageConfig.value.isSupport==1){
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSupportTimeCurise() {
        return false;
    }

    /**
     * Assumes mDevicePropertiesBean is non-null. Returns null when NightMode is absent or its
     * value is outside 0-5, and an empty string for 3.
     */
    private String getNightMode(){
        String str = null;
        if(mDevicePropertiesBean.NightMode == null) {
            return str;
        }
        //0-全彩, 1-红外, 2-智能, 3-不处理，4-补光灯常开，5-为补光灯常暗
        else if (mDevicePropertiesBean.NightMode.value == 0) {
            str = getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_quancai);
        }else if(mDevicePropertiesBean.NightMode.value == 1) {
            str = getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_red);
        }else if(mDevicePropertiesBean.NightMode.value == 2) {
            str = getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_smart);
        }else if(mDevicePropertiesBean.NightMode.value == 3) {
            str = "";
        }else if(mDevicePropertiesBean.NightMode.value == 4) {
            str = getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_night_allopen);
        }else if(mDevicePropertiesBean.NightMode.value == 5) {
            str = getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_night_allclose);
        }
        return str;
    }
    //检查设备是否有升级版本
    public void checkDeviceVersion(){
        // The callbacks can arrive off the UI thread, so both post their work with runOnUiThread.
        // success means a newer version exists, and message carries its details.
        IoTRequestControl.getInstance().checkDeviceVersion(mDeviceBean.iotId,mDeviceBean.roomId, new VersionCell() {
            @Override
            public void onCheckSuccess(String requestUrl,final boolean success, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hasNewVersion = success;
                        versionTipsStatus(success,message);
                    }
                });
            }

            @Override
            public void checkFailure(String requestUrl,final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed check clears hasNewVersion and shows the server's message, or a
                        // generic one when none came back.
                        hasNewVersion = false;
                        if(errorMsg != null) {
                            ToastUtils.toastResource(DeviceSettingActivity.this,errorMsg);
                        }else {
                            ToastUtils.toastResource(DeviceSettingActivity.this, getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_getversion_error));
                        }
                    }
                });
            }
        });
    }

    /**
     * On success it parses the message into deviceUpdateInfo, which the upgrade row needs. It then
     * shows the new-version marker and hides the "latest" label. Otherwise the marker hides, the
     * label shows, and the current version is redrawn when known.
     */
    private void versionTipsStatus(boolean success,String message){
        if(success) {
            deviceUpdateInfo = JSON.parseObject(message, DeviceUpdateInfo.class);
            newversionTips.setVisibility(View.VISIBLE);
            mCameraSystemLatestTv.setVisibility(View.GONE);
        }else {
            newversionTips.setVisibility(View.GONE);
            mCameraSystemLatestTv.setVisibility(View.VISIBLE);
            if (mDevicePropertiesBean != null && mDevicePropertiesBean.DeviceInfo != null&&mDevicePropertiesBean.DeviceInfo.value!=null&&mDevicePropertiesBean.DeviceInfo.value.DeviceVersion!=null) {
                mCameraSystemUpgradeTv.setText(mDevicePropertiesBean.DeviceInfo.value.DeviceVersion);
            }
        }
    }

    //升级提示框
    private void showUpgradePop() {
        // The popup shows the version details found by the last check. Confirming submits the
        // upgrade, and the reply goes to changeUpgradeTips.
        deviceUpgradePop = (DeviceUpgradePop) new DeviceUpgradePop(this, deviceUpdateInfo).createPopup();
        deviceUpgradePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        deviceUpgradePop.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A case-insensitive text match on the button: while it shows the "loading" string
                // set at step 100, taps are ignored, so the upgrade is not submitted twice.
                if(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_loading).equalsIgnoreCase(deviceUpgradePop.getBtnStatus())){
                    return;
                }
                IoTRequestControl.getInstance().ensureUpgradeSubmit(mDeviceBean.iotId, mDeviceBean.roomId, new VersionCell() {
                    @Override
                    public void onCheckSuccess(String requestUrl,final boolean success, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                changeUpgradeTips(success, message);
                            }
                        });
                    }

                    @Override
                    public void checkFailure(String requestUrl,final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed submit shows the server's message on the button, or a
                                // generic error when the message is empty.
                                if(errorMsg != null && !errorMsg.equals("")) {
                                    deviceUpgradePop.setBtnStatus(errorMsg);
                                }else {
                                    deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_error));
                                }
                            }
                        });

                    }
                });
            }
        });

    }

    /**
     * Ignored if no popup exists. On success the flag is set before the thread starts, because the
     * loop tests it before its first request.
     */
    private void changeUpgradeTips(boolean success,String message){
        if(deviceUpgradePop==null){
            return;
        }
        if(success) {
            deviceUpgradePop.showProgress(true);
            loopGetProgress = true;
            loopGetUpgradeProgress();
        }else {
            if(message != null && !message.equals("")) {
                deviceUpgradePop.setBtnStatus(message);
            }else {
                deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_error));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag lets the polling thread leave its loop after its current sleep,
        // instead of polling for a destroyed screen.
        loopGetProgress = false;
        super.onDestroy();
    }

    //获取升级进度
    private void loopGetUpgradeProgress() {
        // Each call starts a new thread that requests progress and then sleeps 1000 ms. It exits
        // at the first check after loopGetProgress turns false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (loopGetProgress) {
                    getUpgradeProgress();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Parses the reply on the callback thread, then updates the popup on the UI thread. UPGRADING
     * or TO_BE_UPGRADED show the step, e.g. 40 fills the bar to 40, and step 100 swaps the bar for
     * the loading text. SUCCEEDED and FAILED stop polling. Any other status shows a wait text and
     * keeps polling.
     */
    private void getUpgradeProgress() {
        IoTRequestControl.getInstance().getUpgradeProgress(mDeviceBean.iotId, mDeviceBean.roomId, new VersionCell() {
            @Override
            public void onCheckSuccess(String requestUrl,boolean success, String message) {
                if(message != null && !message.equals("")) {
                    DeviceUpgradeProgress progress = JSON.parseObject(message, DeviceUpgradeProgress.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progress.getStatus().equals("UPGRADING") || progress.getStatus().equals("TO_BE_UPGRADED")) {
                                if(progress.getStep()==100){
                                    deviceUpgradePop.showProgress(false);
                                    deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_loading));
                                }else{
                                    deviceUpgradePop.setProgress(progress.getStep());
                                }
                            } else if (progress.getStatus().equals("SUCCEEDED")) {
                                loopGetProgress = false;
                                deviceUpgradePop.showProgress(false);
                                deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_success));
                                deviceUpgradePop.dismiss();
                                Toast.makeText(DeviceSettingActivity.this,getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_success),Toast.LENGTH_SHORT).show();
                                // After success the refresh listener is set again, and the version
                                // is re-checked so the marker and label reflect the installed
                                // firmware.
                                mRefreshRl.setOnRefreshListener(() -> IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId));
                                checkDeviceVersion();
                            } else if (progress.getStatus().equals("FAILED")) {
                                loopGetProgress = false;
                                deviceUpgradePop.showProgress(false);
                                deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_failed));
                            }else {
                                deviceUpgradePop.showProgress(false);
                                deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_wait));
                            }
                        }
                    });
                }else {
                    // An empty reply stops polling at once, before the error is shown on the UI
                    // thread.
                    loopGetProgress = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceUpgradePop.showProgress(false);
                            deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_error));
                        }
                    });
                }
            }

            @Override
            public void checkFailure(String requestUrl,final String errorMsg) {
                // A failed request also stops polling. The button then shows the server's message,
                // or a generic error when the message is empty.
                loopGetProgress = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceUpgradePop.showProgress(false);
                        if(errorMsg != null && !errorMsg.equals("")) {
                            deviceUpgradePop.setBtnStatus(errorMsg);
                        }else {
                            deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_error));
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts to the main handler, so it can be called from any thread. It builds an
     * information-only dialog with the cancel button hidden.
     */
    private void showTipTop(final int tipRes) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mTipPop = (TipPop) new TipPop(DeviceSettingActivity.this).createPopup();
                mTipPop.setContentText(getString(tipRes));
                mTipPop.setCancelGone();
                mTipPop.sureTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTipPop.dismiss();
                    }
                });
                mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }
}
