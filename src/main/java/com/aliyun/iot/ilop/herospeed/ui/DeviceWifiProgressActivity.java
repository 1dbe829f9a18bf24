/*
 * Runs the Wi-Fi provisioning progress screen for a device, showing three step indicators while
 * device discovery and provisioning run in the background. onCreate picks one of two paths from
 * the config type. Type 2 looks for an unprovisioned soft-AP device and then runs the add-device
 * flow with the stored SSID and password. Other types look for the already-online device on the
 * local network and either bind it or sync its time. Background threads and SDK callbacks post
 * EventResult keys over EventBus rather than updating views, and onEventMainThread updates the
 * indicators and enables the finish button.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.add.RegionInfo;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.framework.region.RegionManager;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.pop.DeviceConfigFailurePop;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.bean.OperateLogBean;
import com.hs.smart.iotplayers.db.OperateDBTable;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceWifiProgressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request-URL keys carried by EventResult so that background callbacks can hand UI changes to
     * onEventMainThread.
     */
    public static final String STOP_FIRST_AN = "first_animation";
    public static final String STOP_SECOND_AN = "second_animation";
    public static final String RECONFIG_SUCCESS = "reconfig_success";
    public static final String OPERATE_FAILURE = "operate_failure";
    public static final String DEVICE_NOT_FOUND = "device_not_found";

    private TitleView titleView;
    private ImageView progressImg, firstLinImg, secondLinImg, thirdLinImg;
    /**
     * Deserialized from the "deviceInfo" extra by getData. Discovery and provisioning fill its
     * inner device info with product key, token, id and name as they report them. It is read
     * without null checks, so the activity needs that extra.
     */
    private BindDeviceInfo deviceInfo;

    private TextView addTips;
    private TextView firstTxt,secTxt,thirTxt;
    /**
     * animationDrawable drives the main progress image, and the numbered ones drive the three step
     * indicators. Each step indicator is replaced by a done image as its step finishes.
     */
    private AnimationDrawable animationDrawable, animationDrawable1, animationDrawable2, animationDrawable3;
    private Button progressOver;

    private DeviceConfigFailurePop deviceConfigFailurePop;
    /**
     * Counts consecutive discovery callbacks that had no matching device; it is reset on a match
     * or when it reaches 10.
     */
    private int searchFailureTimes = 0;

    /**
     * Set to true only on RECONFIG_SUCCESS or a successful bind event, and it gates the finish
     * button.
     */
    private boolean isConfigOver = false;

    /**
     * Launches the screen without a "deviceBean" extra, so the re-network branch skips the time
     * sync.
     */
    public static void start(Context context, BindDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, DeviceWifiProgressActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    /**
     * Variant that also passes the home device; in the re-network path that extra is what lets the
     * found device receive a SynchronizeTime property.
     */
    public static void start(Context context, HomeBean.DeviceBean deviceBean, BindDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, DeviceWifiProgressActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("deviceBean", deviceBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_progress);
        getData();
        initView();
        LogUtils.d("ConfigType:"+deviceInfo.getDeviceInfo().getConfigType());
        // Config type 2 means the device is still advertising its own soft-AP hotspot. In that
        // case global cloud tokens are enabled before provisioning, the step labels switch to the
        // search wording, and discovery looks for unprovisioned devices. Any other type treats the
        // device as already on the LAN, so step one is shown as done at once.
        if (deviceInfo.getDeviceInfo().getConfigType() == 2){
            ProvisionConfigParams provisionConfigParams = new ProvisionConfigParams();
            provisionConfigParams.enableGlobalCloudToken = true;
            ProvisionConfigCenter.getInstance().setProvisionConfiguration(provisionConfigParams);
            addTips.setText(com.hs.smart.a4xlib.R.string.wifi_conn_search_content);
            firstTxt.setText(com.hs.smart.a4xlib.R.string.wifi_conn_search_first_txt);
            secTxt.setText(com.hs.smart.a4xlib.R.string.wifi_conn_search_sec_txt);
            thirTxt.setText(com.hs.smart.a4xlib.R.string.wifi_conn_search_sec_thi);
            startSearchDevice(true);
        }else {
            animationDrawable1.stop();
            firstLinImg.setImageResource(com.longse.theme.R.drawable.progress_rotating_image_done);
            startSearchDevice(false);
        }
        // The main progress animation runs on both paths until a failure or the bind event stops
        // it.
        animationDrawable.start();
    }

    /**
     * Starts the SDK's Wi-Fi credential provisioning. It is called only after onProvisionPrepare
     * reports type 1, with the SSID and password taken from the launch data.
     */
    private void wifiConfig(BindDeviceInfo deviceInfo) {
        String wifiSsid = deviceInfo.getWifiSsid();
        String wifiPwd = deviceInfo.getWifiPwd();

        LogUtils.d("searchDevice: ssid is "+wifiSsid);

        int timeout = 60;
        /**
         * @param ssid 待配网WiFi的ssid
         * @param password 待配网WiFi的密码
         * @param timeout 配网超时时间
         */
        AddDeviceBiz.getInstance().toggleProvision(wifiSsid,wifiPwd,timeout);
    }

    /**
     * Written from the UI thread and discovery callbacks and polled by the timer thread, hence
     * volatile; clearing it ends the timer loop.
     */
    public volatile boolean startTimeCount = false;
    /**
     * Sets the flag before starting the timer so that its loop does not exit at once, then runs
     * discovery on a separate thread.
     */
    private void startSearchDevice(boolean searchWaitConfig){
        startTimeCount = true;
        startTimeCount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                synscSearchDevice(searchWaitConfig);
            }
        }).start();
    }

    /**
     * Waits one second, then starts discovery for one kind of device: soft-AP hotspots when
     * searchWaitConfig is true, LAN online devices otherwise.
     */
    private void synscSearchDevice(boolean searchWaitConfig){
        try {
            Thread.sleep(1000);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        // allOf followed by clear leaves an empty set of the right enum type, so only the type
        // added below is searched.
        EnumSet<DiscoveryType> discoveryTypes = EnumSet.allOf(DiscoveryType.class);
        discoveryTypes.clear();

        if (searchWaitConfig){
            discoveryTypes.add(DiscoveryType.SOFT_AP_DEVICE);//发现未配网设备。也就是Soft设备热点
        }else {
            discoveryTypes.add(DiscoveryType.LOCAL_ONLINE_DEVICE);//发现局域网内的在线设备
        }

        LogUtils.d("开始搜索设备");
        // Each callback batch is handled here. An empty batch, or a LAN batch without the expected
        // device name, counts as one miss in deviceNotFound.
        LocalDeviceMgr.getInstance().startDiscovery(this, discoveryTypes, null, new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> deviceInfos) {
                if (deviceInfos.size() > 0) {
                    if (searchWaitConfig){
                        startTimeCount = false;
                    }
                    if (searchWaitConfig){
                        // The first soft-AP device found is taken as the target, and its product
                        // key, token and id are copied so settingWiFiConfig can build the
                        // add-device request from them. Discovery stops before the add-device flow
                        // starts.
                        DeviceInfo searchDeviceInfo = deviceInfos.get(0);
                        deviceInfo.getDeviceInfo().setProductKey(searchDeviceInfo.productKey);
                        LogUtils.d("searchDevice: device token is "+searchDeviceInfo.token);
                        deviceInfo.getDeviceInfo().setToken(searchDeviceInfo.token);
                        deviceInfo.getDeviceInfo().setId(searchDeviceInfo.id);
                        EventBus.getDefault().post(EventResult.getResult(STOP_FIRST_AN,EventResult.RESULT_SUCCESS,null));
                        stopDiscory();
                        settingWiFiConfig();
                    }else {

                        for (DeviceInfo searchDeviceInfo : deviceInfos){
                            LogUtils.d("搜索到设备 -> "+searchDeviceInfo.deviceName);
                            // On the LAN path only a device whose name equals the one from the
                            // launch data counts, and a match resets the miss counter.
                            if (searchDeviceInfo.deviceName.equals(deviceInfo.getDeviceInfo().deviceName)){
                                searchFailureTimes = 0;
                                // Change-net means the device was already bound and only moved to
                                // a new network. It is marked done and, when a home device was
                                // passed in, sent the current time and zone.
                                if (deviceInfo.getDeviceInfo().isChangeNet()){
                                    LogUtils.d("搜索到设备 类型：新配网-> "+searchDeviceInfo.deviceName);
                                    EventBus.getDefault().post(EventResult.getResult(RECONFIG_SUCCESS,EventResult.RESULT_SUCCESS,null));

                                    Serializable deviceBean = getIntent().getSerializableExtra("deviceBean");
                                    if (deviceBean instanceof HomeBean.DeviceBean) {
                                        // Example: the property sent is SynchronizeTime ->
                                        // {currentTime: epoch milliseconds as a string, timeZoon:
                                        // current zone text}.
                                        Map<String, String> timeZone = new HashMap<>();
                                        //单位：ms
                                        timeZone.put("currentTime", System.currentTimeMillis() + "");
                                        timeZone.put("timeZoon", TimeUtil.getCurrentZoneText());
                                        Map<String, Object> property = new HashMap<>();
                                        property.put("SynchronizeTime", timeZone);
                                        IoTRequestControl.getInstance().setDeviceProperties(((HomeBean.DeviceBean) deviceBean), property);
                                    }


                                }else {
                                    // New-device path: step one is marked done, and the found
                                    // product key, token and name are stored before binding with
                                    // that token.
                                    LogUtils.d("搜索到设备 类型：绑定-> "+searchDeviceInfo.deviceName);
                                    EventBus.getDefault().post(EventResult.getResult(STOP_FIRST_AN,EventResult.RESULT_SUCCESS,null));
                                    deviceInfo.getDeviceInfo().setProductKey(searchDeviceInfo.productKey);
                                    deviceInfo.getDeviceInfo().setToken(searchDeviceInfo.token);
                                    deviceInfo.getDeviceInfo().setDeviceName(searchDeviceInfo.deviceName);
                                    IoTRequestControl.getInstance().BindDeviceForToken(deviceInfo);
                                }
                                // Stopping the timer and discovery and then returning means later
                                // devices in the same batch are ignored.
                                startTimeCount = false;
                                stopDiscory();
                                return;
                            }
                        }
                        // The whole batch was checked without a name match.
                        deviceNotFound();
                    }
                }else {
                    deviceNotFound();
                }
            }
        });
    }

    //2分钟计时
    public int timeCount = 0;

    /**
     * Counts seconds on its own thread while startTimeCount is set. At 120 ticks, about two
     * minutes, it posts OPERATE_FAILURE, stops discovery and clears the flag, which ends the loop.
     */
    private void startTimeCount(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (startTimeCount){
                    try {
                        Thread.sleep(1000);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    timeCount++;
                    // Because this is an equality check, the failure fires once, when the counter
                    // goes from 119 to 120.
                    if (timeCount == 120){
                        LogUtils.d("搜索超时 -> "+timeCount);
                        EventBus.getDefault().post(EventResult.getResult(OPERATE_FAILURE,EventResult.RESULT_ERROR,null));
                        stopDiscory();
                        startTimeCount = false;
                    }

                }
            }
        }).start();
    }


    /**
     * Example: ten callbacks in a row with no matching device bring the counter to 10. That stops
     * discovery, posts OPERATE_FAILURE and resets the count to 0 for any later search.
     */
    private void deviceNotFound(){
        //连续找不到10次后提示用户失败
        searchFailureTimes++;
        LogUtils.d("searchDevice: searchDevice searchFailureTimes "+searchFailureTimes);
        if (searchFailureTimes == 10){
            searchFailureTimes = 0;
            stopDiscory();
            EventBus.getDefault().post(EventResult.getResult(OPERATE_FAILURE, EventResult.RESULT_ERROR, null));
        }
    }

    /**
     * Builds the add-device request from the soft-AP device data saved in onDeviceFound, forcing
     * the soft-AP link type and the app's current region. It then follows the SDK callbacks:
     * prepare type 1 triggers wifiConfig, status 100 stores the app token, and the final result
     * posts either the bind key or OPERATE_FAILURE.
     */
    private void settingWiFiConfig(){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = this.deviceInfo.getDeviceInfo().getProductKey();
        deviceInfo.deviceName = this.deviceInfo.getDeviceInfo().getDeviceName();
        deviceInfo.id = this.deviceInfo.getDeviceInfo().getId();
        deviceInfo.linkType = "ForceAliLinkTypeSoftAP";
        RegionInfo regionInfo = new RegionInfo();

        //设置当前区域id，该信息为APP当前所选区域id
        String shortRegionId = RegionManager.getStoredShortRegionId();
        // parseInt needs the stored short region id to be a decimal integer string; anything else
        // throws here before startAddDevice runs.
        regionInfo.shortRegionId = Integer.parseInt(shortRegionId);
        deviceInfo.regionInfo = regionInfo;


        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        AddDeviceBiz.getInstance().startAddDevice(this, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean isReady, DCErrorCode errorCode) {
                // A failed pre-check ends the flow through OPERATE_FAILURE, while a ready
                // pre-check only logs.
                if (isReady) {
                    LogUtils.d("searchDevice: param success ");
                } else {
                    LogUtils.d("searchDevice: param error  "+errorCode.msg);
                    EventBus.getDefault().post(EventResult.getResult(OPERATE_FAILURE, EventResult.RESULT_ERROR, null));
                }
            }

            @Override
            public void onProvisionPrepare(int type) {
                /**
                 * @param type=1 : 等待进行wifi的配置
                 */
                if (type == 1) {
                    LogUtils.d("searchDevice: onProvisionPrepare wifi");
                    EventBus.getDefault().post(EventResult.getResult(STOP_SECOND_AN,EventResult.RESULT_SUCCESS,null));
                    // Step two is marked done once the SDK is ready for Wi-Fi credentials, and
                    // only then are the SSID and password sent.
                    wifiConfig(DeviceWifiProgressActivity.this.deviceInfo);
                } else if (type == 2) {
                    LogUtils.d("searchDevice: onProvisionPrepare other");
                }
            }

            @Override
            public void onProvisioning() {
                LogUtils.d("searchDevice: onProvisioning 设备配网中");
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                LogUtils.d("searchDevice: provisionStatus is "+provisionStatus);
                // Status 202 hands over to the device selection screen with the current data.
                // Status 100 carries the app token in its extra params, and that token replaces
                // the stored one.
                if (provisionStatus.code() == 202) {
                    DeviceWifiConfigSelectDeviceActivity.start(DeviceWifiProgressActivity.this, DeviceWifiProgressActivity.this.deviceInfo);
                } else if (provisionStatus.code() == 203) {
                    // 203 不做处理
                } else if (provisionStatus.code() == 100) {
                    // provisionStatus.getExtraParams()携带了appToken信息
                    Object appToken = provisionStatus.getExtraParams().get("appToken");
                    // The cast assumes the appToken entry is a String or null.
                    DeviceWifiProgressActivity.this.deviceInfo.getDeviceInfo().setToken((String) appToken);
                }
            }

            @Override
            public void onProvisionedResult(boolean isSuccess, DeviceInfo deviceInfo, DCErrorCode errorCode) {
                LogUtils.d("searchDevice: 000000000000000000000000000000000000000000000");
                LogUtils.d("searchDevice: result is "+isSuccess);
                //配网结果回调；isSuccess 为true表示配网成功，false为失败,失败的详细信息参考DCErrorCode
                if (isSuccess) {
                    // Success reuses the bind request key, so onEventMainThread finishes all steps
                    // and enables the finish button just as a bind would.
                    EventBus.getDefault().post(EventResult.getResult("/awss/enrollee/user/bind",EventResult.RESULT_SUCCESS,null));
                } else {
                    EventBus.getDefault().post(EventResult.getResult(OPERATE_FAILURE, EventResult.RESULT_ERROR, null));
                }
            }
        });
    }

    /**
     * Called from several paths, including after discovery has already ended, for example on back
     * press or in onDestroy.
     */
    private void stopDiscory(){
        LogUtils.d("停止搜索设备");
        LocalDeviceMgr.getInstance().stopDiscovery();
    }

    /**
     * Leaves deviceInfo null when there is no intent. onCreate reads it right after, so the extra
     * must be present.
     */
    private void getData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            deviceInfo = (BindDeviceInfo) intent.getSerializableExtra("deviceInfo");
        }
    }


    /**
     * Back in the title stops the timer and discovery before finishing, so neither keeps running
     * after leaving. All three step animations start here, and onCreate stops the first one at
     * once on the LAN path.
     */
    private void initView() {
        titleView = (TitleView)findViewById(R.id.progressTitle);
        titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTimeCount = false;
                stopDiscory();
                finish();
            }
        });
        titleView.setTitle(com.hs.smart.a4xlib.R.string.add_progress_title);
        progressImg = (ImageView) findViewById(R.id.progressImg);
        // These casts require the layout's images to hold AnimationDrawable resources.
        animationDrawable = (AnimationDrawable) progressImg.getDrawable();
        addTips = (TextView) findViewById(R.id.addTips);
        setStatusBarTextColor(true);
        firstLinImg = (ImageView) findViewById(R.id.firstLinImg);
        secondLinImg = (ImageView) findViewById(R.id.secondLinImg);
        thirdLinImg = (ImageView) findViewById(R.id.thirdLinImg);

        firstTxt = (TextView) findViewById(R.id.firstTxt);
        thirTxt = (TextView) findViewById(R.id.thirTxt);
        secTxt = (TextView) findViewById(R.id.secTxt);

        animationDrawable1 = (AnimationDrawable) firstLinImg.getDrawable();
        animationDrawable2 = (AnimationDrawable) secondLinImg.getDrawable();
        animationDrawable3 = (AnimationDrawable) thirdLinImg.getDrawable();
        animationDrawable1.start();
        animationDrawable2.start();
        animationDrawable3.start();
        progressOver = (Button) findViewById(R.id.progressOver);
        progressOver.setOnClickListener(this);
        // The re-network flow relabels the finish button, and a later click on it goes home
        // instead of to the naming screen.
        if (deviceInfo.getDeviceInfo().isChangeNet()){
            progressOver.setText(com.hs.smart.a4xlib.R.string.bind_complete);
        }
    }

    /**
     * Freezes every animation and shows the failure popup; it is reached only through the
     * OPERATE_FAILURE event.
     */
    private void operateFailure(){
        animationDrawable.stop();
        animationDrawable1.stop();
        animationDrawable2.stop();
        animationDrawable3.stop();
        showFailurePop();
    }

    @Override
    public void onEventMainThread(EventResult dataResult) {
        String reqUrl = dataResult.getRequestUrl();
        switch (reqUrl) {
            case STOP_FIRST_AN:
                animationDrawable1.stop();
                firstLinImg.setImageResource(com.longse.theme.R.drawable.progress_rotating_image_done);
                break;
            case STOP_SECOND_AN:
                animationDrawable2.stop();
                secondLinImg.setImageResource(com.longse.theme.R.drawable.progress_rotating_image_done);
                break;
            case RECONFIG_SUCCESS:
                animationDrawable2.stop();
                secondLinImg.setImageResource(com.longse.theme.R.drawable.progress_rotating_image_done);
                animationDrawable3.stop();
                thirdLinImg.setImageResource(com.longse.theme.R.drawable.progress_rotating_image_done);
                isConfigOver = true;
                progressOver.setBackgroundResource(com.longse.theme.R.drawable.btn_bg_rect_round_main_color);
                break;
            // The bind key stops all animations and marks steps two and three done whatever the
            // result. Only a success enables the finish button and shows the success tip;
            // otherwise a toast shows the attached object's text, or a generic error when there is
            // none.
            case "/awss/enrollee/user/bind":
                animationDrawable.stop();
                animationDrawable2.stop();
                secondLinImg.setImageResource(com.longse.theme.R.drawable.progress_rotating_image_done);
                animationDrawable3.stop();
                thirdLinImg.setImageResource(com.longse.theme.R.drawable.progress_rotating_image_done);
                if (dataResult.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    isConfigOver = true;
                    progressOver.setBackgroundResource(com.longse.theme.R.drawable.btn_bg_rect_round_main_color);
                    addTips.setText(com.hs.smart.a4xlib.R.string.add_progress_kips_succ);
                } else {
                    if (dataResult.getObject() == null) {
                        ToastUtils.ToastMessage(DeviceWifiProgressActivity.this, getString(com.hs.smart.a4xlib.R.string.app_all_getinfo_error));
                    }else {
                        ToastUtils.ToastMessage(this,dataResult.getObject().toString());
                    }

                }
                break;
            case OPERATE_FAILURE:
                operateFailure();
                break;
            // Counts one miss toward the limit of 10 and stops discovery.
            case DEVICE_NOT_FOUND:
                deviceNotFound();
                stopDiscory();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        startTimeCount = false;
        stopDiscory();
        AddDeviceBiz.getInstance().stopAddDevice();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.progressOver:
                // Clicks do nothing until configuration is over. The re-network flow goes back
                // home. A new bind writes a type-1 operate log entry, whose content is the bind
                // text plus the device name, and then opens the room and nickname screen.
                if (isConfigOver){
                    if (deviceInfo.getDeviceInfo().isChangeNet()) {//走到这里代表的是设备已经配网
                        MainActivity.start(this);
                    }else {
                        OperateLogBean operateLogBean = new OperateLogBean();
                        operateLogBean.setType(1);
                        operateLogBean.setTime(System.currentTimeMillis());
                        operateLogBean.setContent(getResources().getString(com.hs.smart.a4xlib.R.string.operate_log_bind) + deviceInfo.getDeviceInfo().getDeviceName());
                        OperateDBTable.insert(operateLogBean);
                        ModyfyRoomAndNicknameActivity.start(this, deviceInfo, "");
                    }
                }

                break;
        }
    }

    /**
     * Any popup already showing is dismissed before a fresh one is built, so repeated failures
     * don't stack popups. The confirm button returns to the main screen.
     */
    private void showFailurePop(){
        if (deviceConfigFailurePop != null && deviceConfigFailurePop.isShowing()) {
            deviceConfigFailurePop.dismiss();
        }
        deviceConfigFailurePop = (DeviceConfigFailurePop) new DeviceConfigFailurePop(DeviceWifiProgressActivity.this).createPopup();
        deviceConfigFailurePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        deviceConfigFailurePop.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回归到首页
                MainActivity.start(DeviceWifiProgressActivity.this);
            }
        });
    }
}
