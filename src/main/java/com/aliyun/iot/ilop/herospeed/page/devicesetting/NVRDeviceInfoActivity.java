/*
 * Shows an NVR's identity, storage and network details, and links to the pages that edit them.
 * initData reads the home, device and optional disk extras and fills the name, serial and storage
 * text. onCreate then asks the device for system info, and only a successful reply sends the
 * network request, which fills MAC and IP and keeps the card data for the network page. The click
 * handlers and the request callbacks share mDeviceBean, nvrDiskInfoWrapper and nvrNetCardInfo. The
 * rename event, the disk request in onRestart and the network reply replace these fields, so later
 * clicks pass current values.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.page.home.AddGroupActivity;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.bean.NVRSystemInfo;
import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfo;
import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfoWrapper;
import com.aliyun.iot.ilop.herospeed.bean.NVRNetCardInfo;
import com.aliyun.iot.ilop.herospeed.bean.NVRNetworkInfo;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.google.gson.Gson;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceCaches;

import org.json.JSONException;

import java.util.List;

/**
 * nvr设备信息界面
 */
public class  NVRDeviceInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mDeviceNameTv;//设备名称
    private TitleView mNVRInfoTitle;//标题
    private LinearLayout mDeviceNamell;//设备名称
    private LinearLayout mDeviceStoragell;//存储设置
    private LinearLayout mNVRNetWorkll;//网络信息
    private TextView nvrDevicenameTv;
    private TextView nvrDevicesnTv;
    private TextView nvrModelTv;
    private TextView nvrBuilddateTv;
    private TextView nvrFirmVersion;
    private TextView cloudStorageTv;
    private TextView nvrMac_Tv;
    private TextView deviceIpTv;//设备IP
    private HomeBean mHomeBean;//传递过来的家庭信息
    private HomeBean.DeviceBean mDeviceBean;//传递过来的设备信息
    private TextView nvrWiresmacTv;//无线mac

    /**
     * Card list from the network request. It stays null until that reply parses, so tapping the
     * network row before then passes null to the network page.
     */
    private NVRNetCardInfo nvrNetCardInfo;

    private Gson gson;

    /**
     * Disk data, first from the intent extra (which may be null) and then from each successful
     * getDiskInfo reply. The storage row passes whichever value is current.
     */
    private NVRDiskInfoWrapper nvrDiskInfoWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvrdevice_info);
        // initView must run first, because initData writes into the views it looks up and the
        // network reply uses the Gson it creates.
        initView();
        initData();
        if (isFinishing()) return;
        getNVRSystemInfo();
    }

    private void initData(){
        Intent intent = getIntent();
        mHomeBean = (HomeBean)intent.getSerializableExtra("intent_home");
        nvrDiskInfoWrapper = (NVRDiskInfoWrapper) intent.getSerializableExtra("intent_room_list");
        mDeviceBean = (HomeBean.DeviceBean)intent.getSerializableExtra("intent_device_bean");
        // finish() only marks the activity to close, so the method returns and onCreate sends no
        // request.
        if (mHomeBean == null || mDeviceBean == null) {
            finish();
            return;
        }

        // The nickname comes from DeviceCaches for this bean, while the serial row shows the
        // bean's deviceName.
        mDeviceNameTv.setText(DeviceCaches.getInstance().getDeviceNickName(mDeviceBean));
        nvrDevicesnTv.setText(mDeviceBean.deviceName);

        if (nvrDiskInfoWrapper != null) {
            int capability = 0;
            int freeSpace = 0;
            // Sums capacity and free space over every disk. An empty list leaves both at 0 and
            // shows 0.00GB/0.00GB.
            for (NVRDiskInfo diskInfo:nvrDiskInfoWrapper.getDiskInfo()) {
                capability = capability + diskInfo.getCapability();
                freeSpace = freeSpace + diskInfo.getFreesSapce();
            }
            // Both values are divided by 1024, labelled GB and formatted to two places. Example:
            // one disk with capability 2048 and free 512 gives used 1536/1024 = 1.50 and total
            // 2.00, so the text reads 1.50GB/2.00GB.
            float usedGb = (capability-freeSpace)/1024f;
            String usedText = String.format("%.2f", usedGb) + "GB";
            float totalGb = capability/1024f;
            String diskInfoText = "" + usedText + "/" + String.format("%.2f", totalGb) + "GB";
            LogUtils.d("diskInfo->" + diskInfoText);
            cloudStorageTv.setText(diskInfoText);
        }
    }

    private void initView() {
        mDeviceNameTv = findViewById(R.id.nvr_devicename_tv);
        mNVRInfoTitle = findViewById(R.id.nvr_info_title);
        mDeviceNamell = findViewById(R.id.device_name_ll);
        mDeviceNamell.setOnClickListener(this);
        mDeviceStoragell = findViewById(R.id.nvr_storage_ll);
        mDeviceStoragell.setOnClickListener(this);
        mNVRNetWorkll = findViewById(R.id.nvr_network_ll);
        mNVRNetWorkll.setOnClickListener(this);
        nvrDevicesnTv = findViewById(R.id.nvr_devicesn_tv);//设备SN
        nvrModelTv = findViewById(R.id.nvr_model_tv);//设备型号
        nvrBuilddateTv = findViewById(R.id.nvr_builddate_tv);//设备创建日期
        nvrFirmVersion = findViewById(R.id.nvr_firm_version);//固件版本
        cloudStorageTv = findViewById(R.id.cloud_storage_tv);//云存储空间
        nvrWiresmacTv = findViewById(R.id.nvr_wiresmac_tv);//无线mac
        nvrMac_Tv = findViewById(R.id.nvr_mac_tv);//mac
        deviceIpTv = findViewById(R.id.device_ip_tv);//设备IP

        mNVRInfoTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.setting_nvr_info_title));
        mNVRInfoTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);

        gson = new Gson();
    }

    @Override
    public void onEventMainThread(EventResult event) {
        // Only the rename event is handled; any other request URL passes through the switch with
        // no effect.
        String requestUrl = event.getRequestUrl();
        switch (requestUrl){
            case "refresh_device_name": {
                if (event.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    Object eventObject = event.getObject();
                    if (eventObject instanceof HomeBean.DeviceBean) {
                        // Replacing the bean means later clicks and requests use the renamed
                        // device. The text update is posted through the main handler rather than
                        // set directly.
                        mDeviceBean = (HomeBean.DeviceBean) eventObject;
                        MainHandler.getInstance().post(() -> {
                            mDeviceNameTv.setText(DeviceCaches.getInstance().getDeviceNickName(mDeviceBean));
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //设备名称
            case R.id.device_name_ll:
                // Opens AddGroupActivity in device-name edit mode with the current home and device
                // beans.
                SkipActivityManage.startAddGroupActivity(mContext,mHomeBean,null, AddGroupActivity.TYPE_EDIT_DEVICE_NAME, mDeviceBean);
                break;
            //存储设置
            case R.id.nvr_storage_ll:
                SkipActivityManage.startNVRStorageActivity(mContext,mHomeBean,nvrDiskInfoWrapper,mDeviceBean);
                break;
            //网络信息
            case R.id.nvr_network_ll:
                SkipActivityManage.startNVRNetWorkActivity(mContext,mDeviceBean,nvrNetCardInfo);
                break;
        }
    }


    private void getNVRSystemInfo() {
        NVRSettingRequestManager mgr = NVRSettingRequestManager.INSTANCE;
        // Asks the device keyed by iotId for system info, using a fresh request number.
        // mDeviceBean is non-null here, because onCreate returns early when initData has finished
        // the activity.
        mgr.getController(mDeviceBean.iotId).getNVRSysInfo(mgr.generateRequestNo(), new NVRSettingCallback2<String>() {
            @Override
            public void onSuccess(String deviceInfo) throws JSONException {
                dismissProgressDialog();
                LogUtils.d("deviceInfo == " + deviceInfo);
                NVRSystemInfo nvrDeviceSysInfo = new Gson().fromJson(deviceInfo, NVRSystemInfo.class);
                // A null parse result leaves the model, date and version rows unchanged, because
                // showUiData returns early. The network request is chained after this, so it is
                // sent only when system info succeeds.
                showUiData(nvrDeviceSysInfo);
                //网络信息
                getNetWorkInfo();
            }

            @Override
            public void onFailed(String msg) {
                dismissProgressDialog();
                // Shows the device's message when it is non-empty; otherwise shows the generic
                // get-device-info failure string.
                if (msg != null && !msg.equals("")) {
                    ToastUtils.showToast(NVRDeviceInfoActivity.this, msg, Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(NVRDeviceInfoActivity.this, getString(com.hs.smart.a4xlib.R.string.get_deviceinfo_failure), Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void showUiData(NVRSystemInfo nvrSysInfo) {
        if (nvrSysInfo == null) {
            return;
        }
        //更新界面
        nvrModelTv.setText(nvrSysInfo.getDeviceType());//设备型号
        nvrBuilddateTv.setText(nvrSysInfo.getSoftwareDate());//设备创建日期
        nvrFirmVersion.setText(nvrSysInfo.getSoftwareVersion());//固件版本
    }


    /**
     * 从其他界面回来刷新云存储空间使用情况
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on each return after the activity was stopped, not on first creation, so the first
        // storage text always comes from the intent extra.
        getDiskInfo();
    }

    /**
     * 重新获取磁盘信息并刷新存储空间显示
     */
    private void getDiskInfo(){
        NVRSettingRequestManager mgr = NVRSettingRequestManager.INSTANCE;
        mgr.getController(mDeviceBean.iotId).getDiskInfo(mgr.generateRequestNo(), new NVRSettingCallback2<NVRDiskInfoWrapper>() {
            @Override
            public void onSuccess(NVRDiskInfoWrapper nvrDiskInfoWrapper) {
                if (nvrDiskInfoWrapper != null) {
                    // The reply replaces the field so the storage row passes fresh data. The sum
                    // and format match initData, e.g. two disks of capability 1024 with free 0 and
                    // 512 give 1.50GB/2.00GB.
                    NVRDeviceInfoActivity.this.nvrDiskInfoWrapper = nvrDiskInfoWrapper;
                    int capability = 0;
                    int freeSpace = 0;
                    for (NVRDiskInfo diskInfo:NVRDeviceInfoActivity.this.nvrDiskInfoWrapper.getDiskInfo()) {
                        capability = capability + diskInfo.getCapability();
                        freeSpace = freeSpace + diskInfo.getFreesSapce();
                    }
                    float usedGb = (capability-freeSpace)/1024f;
                    String usedText = String.format("%.2f", usedGb) + "GB";
                    float totalGb = capability/1024f;
                    String diskInfoText = "" + usedText + "/" + String.format("%.2f", totalGb) + "GB";
                    LogUtils.d("diskInfo->" + diskInfoText);
                    cloudStorageTv.setText(diskInfoText);
                }
            }

            // Failures are ignored, which leaves the last storage text and wrapper in place.
            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 获取网络信息
     */
    private void getNetWorkInfo() {
        NVRSettingRequestManager mgr = NVRSettingRequestManager.INSTANCE;
        mgr.getController(mDeviceBean.iotId).getNetWorkInfo(mgr.generateRequestNo(), new NVRSettingCallback2<String>() {
            @Override
            public void onSuccess(String respMsg) throws JSONException {
                // Uses the Gson created in initView. The parsed object is stored before the cards
                // are read, so the network page receives it as soon as this request succeeds.
                nvrNetCardInfo = gson.fromJson(respMsg, NVRNetCardInfo.class);
                if (nvrNetCardInfo != null){
                    List<NVRNetworkInfo> networkInfos = nvrNetCardInfo.getNetworkCardList();
                    // Each card is matched by exact name. wlan0 makes the wireless MAC row visible
                    // and fills it, eth0 fills the wired MAC and IP, and any other card is
                    // ignored. If a name repeats, the last card with that name wins.
                    for (NVRNetworkInfo networkInfo:networkInfos) {
                        if (networkInfo.getNetworkCardName().equals("wlan0")) {
                            //如果网卡为wlan0才设置可见
                            findViewById(R.id.nvr_wiressmac_ll).setVisibility(View.VISIBLE);
                            nvrWiresmacTv.setText(networkInfo.getMac());//wlan0对应无线mac
                        }else if (networkInfo.getNetworkCardName().equals("eth0")){
                            //有线网卡eth0
                            nvrMac_Tv.setText(networkInfo.getMac());//mac
                            deviceIpTv.setText(networkInfo.getIp());//设备IP
                        }
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure the MAC, IP and wireless rows keep their earlier text, and
                // nvrNetCardInfo keeps its earlier value.
                LogUtils.e(msg);
            }
        });
    }
}
