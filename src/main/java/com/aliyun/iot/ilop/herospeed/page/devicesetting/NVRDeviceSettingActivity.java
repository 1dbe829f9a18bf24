/*
 * Shows and drives the settings screen of an NVR device: name, online state, model, picture, disk
 * usage and firmware version, plus entries to sub-pages, unbind and reboot. onCreate reads the
 * home, room list and device from the intent extras. It then starts three independent loads:
 * device properties (which feed changeUi), disk info, and the cached firmware status. Network
 * callbacks may arrive off the main thread, so view updates are posted through MainHandler or
 * runOnUiThread. Firmware upgrades go through one reused DeviceUpgradePop and a background thread
 * that polls progress every two seconds while the shared mGetProgressLooping flag stays true.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfo;
import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfoWrapper;
import com.aliyun.iot.ilop.herospeed.control.AliDevicePropertiesCallback;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceUpgradeProgress;
import com.aliyun.iot.ilop.herospeed.page.business.VersionCell;
import com.aliyun.iot.ilop.herospeed.pop.DeviceUpgradePop;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.utils.DeviceIconManager;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DeviceUpdateInfo;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.bean.NVRDeviceProperties;
import com.hs.smart.iotplayers.bean.OperateLogBean;
import com.hs.smart.iotplayers.db.OperateDBTable;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceCaches;

import java.util.List;

/**
 * Acts as the click listener for the rows registered in initView; the upgrade row and the title
 * back button use lambdas instead.
 */
public class NVRDeviceSettingActivity extends BaseActivity implements View.OnClickListener {

    private View mShareContainer;
    private TextView mShareInfoTv;
    private View mChannelSelection;
    private ImageView mDeviceIconIv;
    private TitleView mNVRSettingTitle;
    private TextView mDeviceNameTv;
    private TextView mDeviceStatus;
    private TextView mNvrDeviceModel;
    private ImageView mInfOnlineIcon;
    private TextView mDeviceSN;
    private TextView mUnbind;
    private LinearLayout mRestartCameraLl,thirdLin,fouthLin,sixthLin;
    private SwipeRefreshLayout mRefreshRl;
    private RelativeLayout mNVRBasicInfoRl;
    private LinearLayout mDataTimeLl,accountLl;
    private HomeBean mHomeBean;
    private List<HomeBean.RoomBean> mRoomBeans;
    private HomeBean.DeviceBean mDeviceBean;
    private NVRDeviceProperties mPropertiesBean;
    private TipPop mTipPop;

    private TextView mVersionTv;
    private View mNewVersionIv;

    /**
     * Last disk reply, kept so the device-info row can pass it to the next page. It stays null
     * until getDiskInfo first succeeds and is replaced on each later success, from onCreate and
     * every onRestart.
     */
    private NVRDiskInfoWrapper nvrDiskInfoWrapper = null;
    private ProgressBar mDiskProgressBar;
    private TextView mDiskInfoTv;

    /**
     * Selects the prompt text and the confirm action in showTipPop. Any other value gives an empty
     * prompt and a confirm that only dismisses the prompt and shows the progress dialog.
     */
    private static final int TYPE_UNBIND = 0x01;
    private static final int TYPE_REBOOT = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvrdevice_setting);
        initView();
        initData();
        // initData calls finish() when an extra is missing but does not stop onCreate, so this
        // check keeps the loads below from dereferencing a null mDeviceBean.
        if (isFinishing()) return;
        // Only properties and disk info go to the network, and their callbacks may return in
        // either order; the upgrade row is filled from the local cache right away.
        getProperties();
        getDiskInfo();
        setDeviceUpgradeInfo();
    }
    /**
     * The single upgrade dialog for the page, created lazily by initDeviceUpgradePop and reused on
     * later opens.
     */
    DeviceUpgradePop deviceUpgradePop;

    /**
     * Creates the dialog only on the first call, so a DeviceUpdateInfo passed later is ignored and
     * the dialog keeps the one it was built with. Its dismiss listener clears the polling flag,
     * which ends the loop thread at its next check. Showing is posted to the main handler, so the
     * dialog appears after the current message finishes, even when this method is already called
     * on the main thread.
     */
    final void initDeviceUpgradePop(DeviceUpdateInfo deviceUpdateInfo){
        if(deviceUpgradePop==null){
            deviceUpgradePop =  (DeviceUpgradePop)new DeviceUpgradePop(this,deviceUpdateInfo).createPopup();
            deviceUpgradePop.setOnDismissListener(() -> {
                //取消进度轮询
                mGetProgressLooping=false;
            });
        }

        MainHandler.getInstance().post(() -> deviceUpgradePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0));
    }
    /**
     * 展示 升级
     */
    final void showUpgradePop(DeviceUpdateInfo deviceUpdateInfo){
        // The whole setup is posted to run on the main thread, and the confirm handler is set
        // again on every call.
        MainHandler.getInstance().post(() -> {
            initDeviceUpgradePop(deviceUpdateInfo);
            deviceUpgradePop.sureTextOnClickListener(view1 -> {
                // Submits the upgrade for this device and room. Only when the submit reports
                // success does the dialog switch to progress mode and polling start.
                IoTRequestControl.getInstance().ensureUpgradeSubmit(mDeviceBean.iotId,mDeviceBean.roomId,new VersionCell(){
                    @Override
                    public void onCheckSuccess(String requestNo, boolean isSuccess, String message) {
                        runOnUiThread(() -> {
                            // The reply can arrive after the user has closed the dialog; in that
                            // case nothing is shown and polling is not started.
                            if(deviceUpgradePop!=null&&deviceUpgradePop.isShowing()){
                                if (isSuccess) {//是否提交成功
                                    deviceUpgradePop.showProgress(true);
                                    loopGetUpgradeProgress();
                                }else{
                                    // An empty status makes setUpgradePopStatus show the generic
                                    // version error text on the button.
                                    setUpgradePopStatus("",0);
                                }
                            }
                        });

                    }

                    @Override
                    public void checkFailure(String requestNo, String message) {
                        // A failed request is shown the same way as a rejected submit.
                        runOnUiThread(() -> setUpgradePopStatus("",0));
                    }
                });
            });
        });

    }


    /** 是否正在循环读取进度*/
    private boolean mGetProgressLooping=false;

    /**
     * 循环获取升级进度，每块2S一次
     */
    final void loopGetUpgradeProgress() {
        // The flag guard means repeated calls, such as a second confirm tap, do not start a second
        // polling thread. The flag is set before the thread starts. It is cleared by a SUCCEEDED
        // or FAILED status, an empty or failed progress reply, dismissing the dialog, or
        // onDestroy.
        if (mGetProgressLooping) {
            LogUtils.d("正在循环读取进度中");
            return;
        } else {
            mGetProgressLooping = true;
            LogUtils.d("启动线程，轮询升级进度");
            // Each pass issues one asynchronous progress request and then sleeps 2000 ms, so
            // requests go out about every two seconds whether or not earlier replies have arrived.
            // The flag is checked only between passes.
            new Thread(() -> {
                while (mGetProgressLooping) {
                    getUpgradeProgress();
                    try {
                        // An interrupt is only logged, and the loop continues with the next pass.
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    /**
     * 根据升级状态 展示Pop状况
     * @param status
     */
    final void setUpgradePopStatus(String status,int progress){
        // Posted to the main thread and ignored unless the dialog exists and is showing, so
        // replies that arrive after dismissal change nothing. Status strings other than the five
        // cases leave the dialog as it is.
        MainHandler.getInstance().post(() -> {
            if(deviceUpgradePop!=null&& deviceUpgradePop.isShowing()){
                switch (status) {
                    case "UPGRADING": {
                        deviceUpgradePop.showProgress(true);
                        deviceUpgradePop.setProgress(progress);
                        break;
                    }
                    case "TO_BE_UPGRADED": {
                        deviceUpgradePop.showProgress(false);
                        // Hides the progress and restores the normal upgrade button text, so the
                        // user can submit again.
                        deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_btn));
                        break;
                    }
                    case "SUCCEEDED": {
                        //success
                        //取消进度轮询
                        mGetProgressLooping=false;
                        // Polling is stopped before the dialog is dismissed; the dismiss listener
                        // would clear the flag as well.
                        deviceUpgradePop.showProgress(false);
                        deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_success));
                        deviceUpgradePop.dismiss();
                        break;
                    }
                    case "FAILED": {
                        //取消进度轮询
                        mGetProgressLooping=false;
                        deviceUpgradePop.showProgress(false);
                        deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_failed));
                        break;
                    }
                    // The empty status is the shared error path for submit failures and for
                    // missing or failed progress replies.
                    case "" :{
                        deviceUpgradePop.showProgress(false);
                        deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_error));
                        break;
                    }
                }
            }
        });
    }

    /**
     * 获取升级进度并展示弹窗
     */
    private void getUpgradeProgress() {
        // Runs on the polling thread. The reply is parsed inside the callback, and all view work
        // is moved to the UI thread.
        IoTRequestControl.getInstance().getUpgradeProgress(mDeviceBean.iotId, mDeviceBean.roomId, new VersionCell() {
            @Override
            public void onCheckSuccess(String requestNo, boolean isSuccess, String message) {
                // A null or empty reply is treated as a failure and stops polling. The row click
                // handler, by contrast, treats an empty reply as no upgrade running.
                if (message != null&&!message.equals("")) {
                    DeviceUpgradeProgress deviceUpgradeProgress = JSON.parseObject(message, DeviceUpgradeProgress.class);
                    runOnUiThread(() -> {
                        // getStatus() is compared directly, so the parsed reply must carry a
                        // non-null status.
                        if (deviceUpgradeProgress.getStatus().equals("SUCCEEDED")) {
                            //升级完成 成功
                            setUpgradePopStatus("SUCCEEDED", 100);
                            Toast.makeText(NVRDeviceSettingActivity.this,getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_success),Toast.LENGTH_SHORT).show();

                            //更新缓存 不更新弹窗状态了 直接Dismiss即可
                            DeviceUpdateInfo deviceUpdateInfo=DeviceCaches.getInstance().mDeviceUpdateInfoMap.get(mDeviceBean.iotId);
                            // The cached entry is updated in place: the new current version comes
                            // from the progress reply, and the status becomes SUCCEEDED.
                            // setDeviceUpgradeInfo then shows the current version and hides the
                            // new-version badge. The put stores the same object again under the
                            // same key.
                            if(deviceUpdateInfo!=null){
                                deviceUpdateInfo.setCurrentVersion(deviceUpgradeProgress.currentVersion);
                                deviceUpdateInfo.setStatus("SUCCEEDED");
                                setDeviceUpgradeInfo();
                                DeviceCaches.getInstance().mDeviceUpdateInfoMap.put(mDeviceBean.iotId,deviceUpdateInfo);
                            }
                        } else if (deviceUpgradeProgress.getStatus().equals("UPGRADING")||deviceUpgradeProgress.getStatus().equals("TO_BE_UPGRADED")) {
                            // A device still reported as TO_BE_UPGRADED is shown as upgrading, and
                            // the reply's step value is handed to setProgress.
                            setUpgradePopStatus("UPGRADING", deviceUpgradeProgress.getStep());
                        }else if (deviceUpgradeProgress.getStatus().equals("FAILED")) {
                            //升级失败
                            setUpgradePopStatus("FAILED", deviceUpgradeProgress.getStep());
                        } else {
                            //待升级
                            deviceUpgradePop.showProgress(false);
                            // Any other status leaves polling running and shows the waiting text
                            // on the button.
                            deviceUpgradePop.setBtnStatus(getResources().getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_wait));
                        }
                    });
                }else{
                    //升级失败
                    mGetProgressLooping=false;
                    setUpgradePopStatus("", 0);
                }
            }

            @Override
            public void checkFailure(String requestNo, String message) {
                //升级进度获取失败
                //取消进度轮询
                mGetProgressLooping=false;
                // A failed progress request stops polling at once instead of retrying on the next
                // pass.
                setUpgradePopStatus("", 0);
            }
        });
    }

    /**
     * 解析缓存，设置设备固件升级信息
     * 1,最新版本号
     * 2，更新状态  待更新  现 可更新
     */
    private void setDeviceUpgradeInfo() {
        // Reads only the cache keyed by iotId. When there is no entry, the version row and badge
        // keep their layout state.
        DeviceUpdateInfo deviceUpdateInfo=DeviceCaches.getInstance().mDeviceUpdateInfoMap.get(mDeviceBean.iotId);
        if(deviceUpdateInfo!=null){
            // Only TO_BE_UPGRADED shows the badge and the available firmwareVersion; every other
            // status shows currentVersion.
            if(deviceUpdateInfo.getStatus().equals("TO_BE_UPGRADED")){
                mNewVersionIv.setVisibility(View.VISIBLE);
                //可升级
                mVersionTv.setText(getVersionShortcut(getVersionShortcut(deviceUpdateInfo.firmwareVersion)));
            }else{
                //不可升级
                mVersionTv.setText(getVersionShortcut(getVersionShortcut(deviceUpdateInfo.currentVersion)));
                mNewVersionIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置设备升级信息 取'_V' 后值
     * SKP5T_40A2_B_V1.0.20  -- >  V1.0.20
     * @param v
     * @return
     */
    private String getVersionShortcut(String v){
        // The last "_V" wins, and "_v" is searched only when no uppercase marker exists. For
        // "A_B_v2.1", the uppercase search gives -1 and the lowercase one gives 3. ++index then
        // moves past the underscore, so substring(4) returns "v2.1". Text with neither marker
        // comes back unchanged.
        int index=v.lastIndexOf("_V");
        if(-1==index){
            index=v.lastIndexOf("_v");
        }
        if(-1==index){
            return v;
        }else{
            return v.substring(++index);
        }
    }

    private void getDiskInfo() {
        // The controller is looked up per iotId, and each request gets a fresh request number. A
        // failure is ignored, so the disk row stays as laid out.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId)
                .getDiskInfo(NVRSettingRequestManager.INSTANCE.generateRequestNo(), new NVRSettingCallback2<NVRDiskInfoWrapper>() {

            @Override
            public void onFailed(String requestNo) {

            }

            @Override
            public void onSuccess(NVRDiskInfoWrapper data) {
                // instanceof is false for null, so this returns on a null reply.
                if (!(data instanceof NVRDiskInfoWrapper)) {
                    return;
                }

                NVRDeviceSettingActivity.this.nvrDiskInfoWrapper = data;
                int totalCapability = 0, freeCapability = 0;
                // Capability and free space are summed over every disk before conversion, so the
                // bar shows combined usage across all disks.
                for (NVRDiskInfo nvrDiskInfo : nvrDiskInfoWrapper.getDiskInfo()) {
                    totalCapability += nvrDiskInfo.getCapability();
                    freeCapability += nvrDiskInfo.getFreesSapce();
                }

                // Both figures are divided by 1024 and labelled GB. For example, a total of 2048
                // with 512 free gives used 1.5 and total 2.0. The percentage is then
                // (int)(100*1.5/2.0) = 75, and the text reads "1.50GB/2.00GB".
                float usedGb = (totalCapability - freeCapability) / (float) 1024;
                float totalGb = totalCapability / (float) 1024;


                    int percent = (int) (100 * usedGb / totalGb);

                    mDiskProgressBar.setProgress(percent);

                String util ="GB/";
                // String.format uses the default locale, so the decimal separator follows the
                // device language.
                String diskInfo = String.format("%.2f", usedGb) + util + String.format("%.2f", totalGb) + "GB";

                LogUtils.d("diskInfo->" + diskInfo);
                mDiskInfoTv.setText(diskInfo);
            }
        });
    }

    private void getProperties() {
        // Failures are ignored. On success the properties are stored, and changeUi posts the view
        // refresh to the main thread.
        IoTRequestControl.getInstance().getNVRProperties(mDeviceBean.iotId,new AliDevicePropertiesCallback<NVRDeviceProperties>() {
            @Override
            public void onFailure(String data, int localCode) {
            }

            @Override
            public void onResult(NVRDeviceProperties data) {
                mPropertiesBean = data;

                changeUi();
            }
        });

    }

    private void initData() {

        //从上一个activity接受Home和房间信息
        Intent intent = getIntent();
        // The keys must match the ones the opening activity writes. A missing extra finishes the
        // page, and onCreate checks for that right after this method.
        mHomeBean = (HomeBean) intent.getSerializableExtra("intent_home");
        mRoomBeans = (List<HomeBean.RoomBean>) intent.getSerializableExtra("intent_room_list");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        if (mHomeBean == null || mRoomBeans == null || mDeviceBean == null) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        //取消进度轮询
        mGetProgressLooping=false;
        super.onDestroy();
    }

    private void initView() {
        mShareInfoTv = findViewById(R.id.device_share_from);
        mShareContainer = findViewById(R.id.device_share_rl);
        thirdLin =findViewById(R.id.thirdLin);
        fouthLin =findViewById(R.id.fouthLin);
        sixthLin =findViewById(R.id.sixthLin);

        mNVRSettingTitle = findViewById(R.id.nvr_setting_title);
        mChannelSelection = findViewById(R.id.channel_select_ll);
        mDeviceIconIv = findViewById(R.id.equipment);
        mVersionTv = findViewById(R.id.camera_system_upgrade_tv);
        mNewVersionIv = findViewById(R.id.newTips);
        findViewById(R.id.shared_user_ll).setOnClickListener(this);
        findViewById(R.id.device_language_ll).setOnClickListener(this);
        findViewById(R.id.restore_camera_ll).setOnClickListener(this);
        mDiskProgressBar = findViewById(R.id.nvr_storage_progress);
        mDiskInfoTv = findViewById(R.id.nvr_storage);
        mChannelSelection.setOnClickListener(this);
        mDeviceNameTv = findViewById(R.id.device_name_tv);
        mDeviceStatus = findViewById(com.hs.smart.a4xlib.R.id.device_status_tv);
        mNvrDeviceModel = findViewById(R.id.nvr_modle_tv);
        mInfOnlineIcon = findViewById(R.id.inf_online_icon);
        mDeviceSN = findViewById(R.id.device_sn);
        mUnbind = findViewById(R.id.unbind_tv);
        mUnbind.setOnClickListener(this);
        mRestartCameraLl = findViewById(R.id.restart_camera_ll);
        mRestartCameraLl.setOnClickListener(this);
        mRefreshRl = findViewById(R.id.refresh_rl);
        // Pull-to-refresh is disabled; the view is kept so that onEventMainThread can still clear
        // its spinner.
        mRefreshRl.setEnabled(false);
        mNVRBasicInfoRl = findViewById(R.id.device_info_ll);
        mNVRBasicInfoRl.setOnClickListener(this);
        mDataTimeLl = findViewById(R.id.data_time_ll);
        mDataTimeLl.setOnClickListener(this);
        accountLl = findViewById(R.id.account_ll);
        accountLl.setOnClickListener(this);

        mNVRSettingTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.device_settings_real));
        mNVRSettingTitle.setLeftButtonOnClickListener(view -> finish());
        /**
         * 添加固件升级逻辑
         * 获取存储的升级信息，展示升级
         */
        findViewById(R.id.camera_system_upgrade_ll).setOnClickListener(view -> {
            // The cache is read when the row is tapped, so once an upgrade sets the status to
            // SUCCEEDED the row does nothing. Any status other than TO_BE_UPGRADED, or no entry at
            // all, is ignored.
            DeviceUpdateInfo deviceUpdateInfo=DeviceCaches.getInstance().mDeviceUpdateInfoMap.get(mDeviceBean.iotId);
            //弹窗展示已升级
            if(deviceUpdateInfo!=null&&deviceUpdateInfo.getStatus().equals("TO_BE_UPGRADED")){
                //弹窗   升级中  或更新框
                showProgressDialog();
                LogUtils.d("检查是否正在升级");
                // Progress is checked first, so reopening the row during a running upgrade resumes
                // the progress view and polling instead of offering a second submit.
                IoTRequestControl.getInstance().getUpgradeProgress(mDeviceBean.iotId, mDeviceBean.roomId, new VersionCell() {
                    @Override
                    public void onCheckSuccess(String requestNo, boolean isSuccess, String message) {
                        dismissProgressDialog();
                        DeviceUpgradeProgress deviceUpgradeProgress = JSON.parseObject(message, DeviceUpgradeProgress.class);
                        // An empty reply parses to null: no upgrade is running.
                        if (deviceUpgradeProgress != null && deviceUpgradeProgress.getStatus().equals("UPGRADING")) {
                            LogUtils.d("正在升级中");
                            initDeviceUpgradePop(deviceUpdateInfo);
                            setUpgradePopStatus("UPGRADING", deviceUpgradeProgress.getStep());
                            loopGetUpgradeProgress();
                        } else {
                            LogUtils.d("待升级，弹出升级 对话框");
                            //待更新
                            showUpgradePop(deviceUpdateInfo);
                        }
                    }

                    @Override
                    public void checkFailure(String requestNo, String message) {
                        dismissProgressDialog();
                        // The failure message from the request is shown as it is.
                        com.aliyun.iot.ilop.herospeed.utils.ToastUtils.showToast(NVRDeviceSettingActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });

        setStatusBarTextColor(true);
    }


    private void changeUi(){
        // Posted because this runs from the properties callback, which may be off the main thread.
        MainHandler.getInstance().post(() -> {
            // Name order is the NVR-reported name, then the user nickname, then the device name;
            // the device name also fills the SN row. For example, an empty nvrDeviceName and the
            // nickname "Hall" give "Hall".
            String deviceName = "";
            if (mPropertiesBean != null && mPropertiesBean.NvrDeviceInfo != null && mPropertiesBean.NvrDeviceInfo.value != null) {
                deviceName = mPropertiesBean.NvrDeviceInfo.value.nvrDeviceName;
            }

            if (mDeviceBean != null) {
                mDeviceSN.setText(mDeviceBean.deviceName);
                if (TextUtils.isEmpty(deviceName))
                    deviceName = mDeviceBean.nickName;
                if (TextUtils.isEmpty(deviceName))
                    deviceName = mDeviceBean.deviceName;
                // For shared users, the three optional rows are hidden and the share source is
                // shown, whether the device is online or not. The owner sees those rows only while
                // the device is online.
                if (mDeviceBean.isShare()) {//共享用户
                    if (mDeviceBean.isOnline()){
                        mDeviceStatus.setText(getString(com.ai.addxbase.R.string.online));
                    }else {
                        mDeviceStatus.setText(getString(com.ai.addxbase.R.string.offline));
                    }
                    thirdLin.setVisibility(View.GONE);
                    fouthLin.setVisibility(View.GONE);
                    sixthLin.setVisibility(View.GONE);
                    mShareContainer.setVisibility(View.VISIBLE);
                    mShareInfoTv.setText(getResources().getString(com.hs.smart.a4xlib.R.string.share_from_setting) + mDeviceBean.description);
                } else if (mDeviceBean.isOnline()) {
                    thirdLin.setVisibility(View.VISIBLE);
                    fouthLin.setVisibility(View.VISIBLE);
                    sixthLin.setVisibility(View.VISIBLE);
                    mDeviceStatus.setText(getString(com.ai.addxbase.R.string.online));
                } else {
                    // When the owner's device is offline, a centred toast also appears, with the
                    // chosen name filled into the offline message.
                    showCenterMsgToast(String.format(getString(com.ai.addxbase.R.string.device_offline), deviceName));
                    thirdLin.setVisibility(View.GONE);
                    fouthLin.setVisibility(View.GONE);
                    sixthLin.setVisibility(View.GONE);
                    mDeviceStatus.setText(getString(com.ai.addxbase.R.string.offline));
                }
                //设备背景图片
                String lange = mDeviceBean.getLange();
                // The lange image is preferred, with productImage as the fallback. If both are
                // empty, no load starts and the icon keeps its current content.
                String url = TextUtils.isEmpty(lange) ? mDeviceBean.productImage : lange;
                if (!TextUtils.isEmpty(url))
                    GlideUtil.loadImage(mContext, url, com.longse.theme.R.drawable.white_bg, com.longse.theme.R.drawable.white_bg, mDeviceIconIv);

                if (mPropertiesBean != null && mPropertiesBean.NvrDeviceInfo != null && mPropertiesBean.NvrDeviceInfo.value != null) {
                    // The model is set only when the whole property chain is present; otherwise
                    // the layout text stays.
                    mNvrDeviceModel.setText(mPropertiesBean.NvrDeviceInfo.value.model);
                }
            }
            mDeviceNameTv.setText(deviceName);
        });
    }

    private void showTipPop(int type) {
        // A new TipPop is built on each call and replaces mTipPop, so the confirm and cancel
        // lambdas dismiss the newest one.
        mTipPop = (TipPop) new TipPop(NVRDeviceSettingActivity.this).createPopup();
        String info = "";
        switch (type) {
            case TYPE_UNBIND:
                info = getString(com.hs.smart.a4xlib.R.string.ipc_setting_unbind_dialog_title);
                break;
            case TYPE_REBOOT:
                info = getString(com.hs.smart.a4xlib.R.string.hs_setting_reboot_title);
                break;
        }
        mTipPop.setContentText(info)
                .sureTextOnClickListener(view -> {
                    mTipPop.dismiss();
                    // The progress dialog stays up until onEventMainThread receives the unbind or
                    // reboot result, or an error.
                    showProgressDialog();

                    switch (type) {
                        case TYPE_UNBIND:
                            // The NVR itself is unbound first, then each entry of channelList with
                            // the extra false argument. The loop is skipped when the list is null
                            // or empty.
                            IoTRequestControl.getInstance().requestUnbindDevice(mDeviceBean);

                            //如果是NVR设备，那么解绑一次NVR，解绑一次子通道
                            if(mDeviceBean.channelList != null && mDeviceBean.channelList.size()>0){
                                for(HomeBean.DeviceBean bean : mDeviceBean.channelList){
                                    IoTRequestControl.getInstance().requestUnbindDevice(bean,false);
                                }
                            }

                            // A local operation log entry of type 2 records the time and the
                            // unbound device name, written before the server answer arrives.
                            OperateLogBean logBean = new OperateLogBean();
                            logBean.setType(2);
                            logBean.setTime(System.currentTimeMillis());
                            logBean.setContent(getResources().getString(com.hs.smart.a4xlib.R.string.operate_log_unbind) + mDeviceBean.deviceName);
                            OperateDBTable.insert(logBean);
                            //解绑设备的同时也移除这个设备的图片 因为设备被删除了，不需要再展示头像了
                            DeviceIconManager.removeDeviceIconByDeviceName(mDeviceBean.deviceName);
                            break;
                        case TYPE_REBOOT:
                            // Reboot is sent as a device property with a null value, and the page
                            // waits for the "Reboot" event before leaving.
                            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, "Reboot", null);
                          break;
                    }
                })
                .cancelTextOnClickListener(view -> {
                    mTipPop.dismiss();

                });
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }


    /**
     * Follows the same flow as the reboot case of showTipPop; onClick uses this method for the
     * restart row.
     */
    private void showRestartTipPop() {
        mTipPop = (TipPop) new TipPop(NVRDeviceSettingActivity.this).createPopup();
        String info = getString(com.hs.smart.a4xlib.R.string.hs_setting_reboot_title);
        mTipPop.setContentText(info)
                .sureTextOnClickListener(view -> {
                    mTipPop.dismiss();
                    showProgressDialog();
                    IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, "Reboot", null);
                })
                .cancelTextOnClickListener(view -> {
                    mTipPop.dismiss();

                });
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }


    @Override
    public void onClick(View v) {
        // Each row opens its sub-page with the current mDeviceBean, so after a rename event later
        // taps pass the updated bean.
        switch (v.getId()) {


            case R.id.channel_select_ll:

                SkipActivityManage.startNVRChannelSelectionActivity(NVRDeviceSettingActivity.this, mDeviceBean);
                break;
            case R.id.shared_user_ll:
                SkipActivityManage.startChannelSelectionActivity(NVRDeviceSettingActivity.this, mDeviceBean);


                break;

            case R.id.account_ll:
                SkipActivityManage.startNVRDeviceUserManagerActivity(NVRDeviceSettingActivity.this, mDeviceBean);
                break;
            case R.id.data_time_ll:

                SkipActivityManage.startNVRDateTimeActivity(mContext, mDeviceBean);
                break;

            case R.id.restore_camera_ll:

                SkipActivityManage.startNVRRestoreActivity(NVRDeviceSettingActivity.this, mDeviceBean);
                break;
            case R.id.device_language_ll:
                SkipActivityManage.startDeviceLanguageSettingActivity(NVRDeviceSettingActivity.this, mDeviceBean);


                break;
            case R.id.unbind_tv:
                showTipPop(TYPE_UNBIND);
                break;
            case R.id.restart_camera_ll:
                showRestartTipPop();
                break;

            case R.id.device_info_ll:
                // Passes the cached disk reply, which is still null if getDiskInfo has not
                // succeeded yet.
                SkipActivityManage.startNVRDeviceInfoActivity(mContext, mHomeBean, nvrDiskInfoWrapper, mDeviceBean);
                break;

        }
    }

    @Override
    public void onEventMainThread(EventResult result) {
        LogUtils.d("DeviceSettingEventResult == " + result);
        // Runs for every event before any filtering and clears the spinner of the disabled refresh
        // layout.
        mRefreshRl.setRefreshing(false);

        // Errors are shown only while isShowing is true, but never reach the switch below, whose
        // unbind and reboot cases handle successes only.
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            if (isShowing) {
                // When the event carries no object, the toast falls back to the generic network
                // error text.
                ToastUtils.toast(mContext, result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject());
            }
            return;
        }
        // Events that are not errors are matched by request URL; any other URL is ignored here.
        switch (result.getRequestUrl()) {
            case "AllProperty":
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    // Only the field is replaced; the views keep what changeUi last drew.
                    mPropertiesBean = (NVRDeviceProperties) result.getObject();

                }
                break;
            case "refresh_device_name":
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {

                    Object renamedDevice = result.getObject();
                    // The object's type is checked before it replaces mDeviceBean, so later clicks
                    // and upgrade calls use the renamed bean.
                    if (renamedDevice instanceof HomeBean.DeviceBean) {
                        mDeviceBean = (HomeBean.DeviceBean) renamedDevice;
                        MainHandler.getInstance().post(() -> mDeviceNameTv.setText(mDeviceBean.nickName));
                    }
                }
                break;
            case "/uc/unbindAccountAndDev": {//取消绑定

                // Unbind and reboot end the same way: the progress dialog closes, the main screen
                // opens and this page finishes. These cases run for any response code other than
                // RESULT_ERROR.
                dismissProgressDialog();
                SkipActivityManage.startMainActivity(mContext);
                finish();
                break;
            }
            case "Reboot": {//重启
                dismissProgressDialog();
                SkipActivityManage.startMainActivity(mContext);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this page reloads disk info. Properties and the upgrade row are not
        // reloaded here.
        getDiskInfo();
    }
}
