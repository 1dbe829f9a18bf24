/*
 * Shows the user's devices in an expandable list. The device and room lists come from the
 * DeviceCaches singleton. A tap on a device opens package payment, cloud playback or live preview,
 * chosen by the intent extras. Event-bus results run a fixed chain: a home query result leads to
 * the room list, then the paged home device list, then (in 4G mode) per-device property queries,
 * then the paged shared device list, then optionally the a4x device list. The chain ends in
 * updateData, which regroups devices into rooms, removes duplicates and redraws through initData.
 * The activity registers for AddxDeviceInfoCallback in onCreate and unregisters in onDestroy.
 */
package com.aliyun.iot.ilop.herospeed.page.my.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.aliyun.iot.ilop.herospeed.page.cloud.PackagePaymentActivity;
import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iot.ilop.herospeed.ui.AddForSelectDeviceTypeActivity;
import com.aliyun.iot.ilop.herospeed.utils.DeviceInfoTransformUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceCaches;
import com.hs.smart.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerActivity extends BaseActivity implements AddxDeviceInfoCallback {
    /**
     * Only the presence of this extra is checked; its value is never read.
     */
    public static final String CLOUD_INFO_KEY = "cloud_msg_key";
    public static final String IS_4G = "is_4g";
    /**
     * A home device page with this many or more entries makes the next page be requested.
     */
    private static final int PAGE_SIZE = 20;
    private static final String TAG = "DeviceManagerActivity";
    protected PopupWindow popupWindow;
    private TextView mAddDevice;
    private List<HomeBean.RoomBean> mRoomBeans = new ArrayList<>();
    private HomeBean mHomeBean;
    /**
     * Current page of the home device list; reset to 1 in onResume and increased by one for each
     * full page received.
     */
    private int mPageNo = 1;
    private List<HomeBean.DeviceBean> mDeviceBeans;
    private ExpandableListView expandView;
    private TitleView mTitleView;
    /**
     * Mode flags set once in onCreate. is4G is tested before isToCloud in onDeviceClick, so 4G
     * mode wins.
     */
    private boolean isToCloud = false;
    private boolean is4G;
    private TipPop mTipPop;
    private CardView cardView;
    private LinearLayout no_message_ll;
    /**
     * When false, the a4x device list query is skipped and updateData runs as soon as the device
     * lists are in.
     */
    private boolean isNeedShowA4xData = true;
    /**
     * Page number for the shared device list, restarted at 1 each time the home device paging
     * ends.
     */
    private int loadShareNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //此页面状态栏字体为黑色
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_device_manager);
        Intent dataIntent = getIntent();
        // CLOUD_INFO_KEY takes precedence if both extras are present. With neither extra, the
        // defaults give preview mode: isToCloud false, is4G false and isNeedShowA4xData true.
        if (dataIntent != null && dataIntent.hasExtra(CLOUD_INFO_KEY)) {
            isToCloud = true;
            is4G = false;
            isNeedShowA4xData = true;
        } else if (dataIntent != null && dataIntent.hasExtra(IS_4G)) {
            isToCloud = false;
            is4G = dataIntent.getBooleanExtra(IS_4G, false);
            isNeedShowA4xData = !is4G;
        }
        // initView must run first because initData sets the visibility of, and attaches adapters
        // to, the views found there.
        initView();
        initData();
        AddxDeviceInfoCallbackManager.getInstance().registerCallback(this);
    }

    private void initView() {
        mAddDevice = findViewById(R.id.add_device_tv);
        mTitleView = findViewById(R.id.manager_toolbar);
        no_message_ll = findViewById(R.id.no_message_ll);
        expandView = findViewById(R.id.expand_view);
        cardView = findViewById(R.id.card_view);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_equipment);
        mAddDevice.setOnClickListener(v -> addDeviceTarget());
        mTitleView.setLeftButtonOnClickListener(v -> {
            finish();
        });
    }

    private void initData() {
        // These assignments share the list objects held by the cache, so later adds and clears in
        // this activity change the cached lists too.
        mDeviceBeans = DeviceCaches.getInstance().mDeviceBeans;
        mRoomBeans = DeviceCaches.getInstance().mRoomBeans;
        // With no devices only the empty-state layout is shown, and the list card is hidden.
        if (mDeviceBeans.size() == 0) {
            no_message_ll.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
            no_message_ll.setVisibility(View.GONE);
            // A new adapter is built on every call, and updateData calls this method again, so the
            // list is redrawn from the current mDeviceBeans.
            DeviceManageAdapter deviceManageAdapter = new DeviceManageAdapter(mDeviceBeans, this);
            expandView.setAdapter(deviceManageAdapter);
            // expandView是ExpandableListView
            expandView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                // A child row is a channel of the group's device, so the channel bean itself is
                // opened.
                onDeviceClick(mDeviceBeans.get(groupPosition).channelList.get(childPosition));
                return true;
            });
            // Returning false lets the list expand or collapse the group as usual. Non-NVR devices
            // are also opened directly, while NVR groups only toggle so that a channel can be
            // picked.
            expandView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                HomeBean.DeviceBean deviceBean = mDeviceBeans.get(groupPosition);
                if (!deviceBean.isNVRDevice()) {
                    onDeviceClick(deviceBean);
                }
                return false;
            });
        }
        mAddDevice.setOnClickListener(v -> addDeviceTarget());
    }

    private void onDeviceClick(HomeBean.DeviceBean deviceBean) {
        if (is4G) {
            PackagePaymentActivity.start(this, deviceBean);
        } else if (isToCloud) {
            // For a4x devices that need a forced update, a shared device only gets a tip, while an
            // owned device goes to the OTA check instead of playback.
            if ((deviceBean.isA4xData && null != deviceBean.a4xData) && AddxDeviceSettingManager.isDeviceForceUpdate(deviceBean.a4xData)) {
                if (deviceBean.isShare()) {
                    showTipPop(com.hs.smart.a4xlib.R.string.share_force_update_tips);
                } else {
                    AddxDeviceSettingManager.getInstance().checkNeedOTA(this, deviceBean.a4xData);
                }
            } else {
                DevicePreviewActivity.startCloudPlayback(this, deviceBean, OwnServerHttpUtils.getIdentityID(), mHomeBean, mRoomBeans);
            }
        } else {
            // fromFriend is cleared only on the preview path; the payment and cloud paths leave it
            // unchanged.
            deviceBean.fromFriend = false;
            if ((deviceBean.isA4xData && null != deviceBean.a4xData) && AddxDeviceSettingManager.isDeviceForceUpdate(deviceBean.a4xData)) {
                if (deviceBean.isShare()) {
                    showTipPop(com.hs.smart.a4xlib.R.string.share_force_update_tips);
                } else {
                    AddxDeviceSettingManager.getInstance().checkNeedOTA(this, deviceBean.a4xData);
                }
            } else {
                DevicePreviewActivity.start(this, deviceBean, OwnServerHttpUtils.getIdentityID(), mHomeBean, mRoomBeans);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts paging so that the next home device list request begins from the first page.
        this.mPageNo = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AddxDeviceInfoCallbackManager.getInstance().unregisterCallback(this);
    }

    /**
     * 添加目标设备
     */
    private void addDeviceTarget() {
        DeviceInfoForToken deviceInfoForToken = new DeviceInfoForToken();
        // The home id is read from the cache's home bean, not from mHomeBean, which is only filled
        // by the home query event.
        deviceInfoForToken.setHomeId(DeviceCaches.getInstance().mHomeBean.homeId);
        deviceInfoForToken.setmRoomBeans(mRoomBeans);
        LogUtils.d("roomSize is " + mRoomBeans.size());
        AddForSelectDeviceTypeActivity.startAddForSelectDeviceTypeActivity(mContext, deviceInfoForToken);
    }

    /**
     * Rebuilds each room's device list from mDeviceBeans, keeping only devices whose homeId equals
     * the given home's id. Devices without a roomId are gathered into an "ungrouped" room that is
     * placed first.
     */
    private void updateData(HomeBean homeBean) {
        if (mRoomBeans != null) {
            if (null != mDeviceBeans) {
                HomeBean.RoomBean ungroupedRoomBean = new HomeBean.RoomBean();
                ungroupedRoomBean.name = getString(com.hs.smart.a4xlib.R.string.ungrouped_devices);
                // If mRoomBeans is empty this loop never runs, so nothing is added to the
                // ungrouped room on this path.
                for (HomeBean.RoomBean roomBean : mRoomBeans) {
                    roomBean.deviceBeanList.clear();
                    for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
                        if (deviceBean.homeId.equals(homeBean.homeId)) {
                            if (deviceBean.roomId == null) {
                                // A device with no roomId is added once per room visited. For
                                // example, with 2 rooms it is added twice, which is why the
                                // ungrouped list is deduplicated below.
                                ungroupedRoomBean.deviceBeanList.add(deviceBean);
                            } else if (deviceBean.roomId.equals(roomBean.roomId)) {
                                roomBean.deviceBeanList.add(deviceBean);
                            }
                        }
                    }
                    removeDeviceDuplicate(roomBean.deviceBeanList);
                }
                if (ungroupedRoomBean.deviceBeanList != null && ungroupedRoomBean.deviceBeanList.size() > 0) {
                    removeDeviceDuplicate(ungroupedRoomBean.deviceBeanList);
                    // Reuses the first room when it is the nameless placeholder from the room
                    // query or an earlier ungrouped room, so repeated calls do not stack several
                    // ungrouped rooms at the front.
                    if (mRoomBeans.size() > 0 && (mRoomBeans.get(0).name == null || mRoomBeans.get(0).name.equals(getString(com.hs.smart.a4xlib.R.string.ungrouped_devices)))) {
                        mRoomBeans.get(0).deviceBeanList = ungroupedRoomBean.deviceBeanList;
                    } else {
                        mRoomBeans.add(0, ungroupedRoomBean);
                    }
                }
            }
            removeRoomDuplicate(mRoomBeans);
        } else {
            // With no room list, every matching device goes into a single ungrouped room, which is
            // added only if it is non-empty.
            mRoomBeans = new ArrayList<>();
            if (mDeviceBeans != null && mDeviceBeans.size() > 0) {
                HomeBean.RoomBean ungroupedRoomBean = new HomeBean.RoomBean();
                ungroupedRoomBean.name = getString(com.hs.smart.a4xlib.R.string.ungrouped_devices);
                for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
                    if (deviceBean.homeId.equals(homeBean.homeId)) {
                        ungroupedRoomBean.deviceBeanList.add(deviceBean);
                    }
                }
                if (ungroupedRoomBean.deviceBeanList.size() > 0) {
                    mRoomBeans.add(0, ungroupedRoomBean);
                }
            }
            removeRoomDuplicate(mRoomBeans);
        }
        if (mDeviceBeans != null) {
            // The home page gathers the same pages into this list too, so each device is kept
            // once; the list is then shown as initData shows the cache.
            removeDeviceDuplicate(mDeviceBeans);
            initData();
        }
    }

    /**
     * Keeps the first device for each non-null iotId, preserves order and rewrites the list in
     * place so that every holder of the list sees the result. Entries with a null iotId are never
     * treated as duplicates.
     */
    private static void removeDeviceDuplicate(List<HomeBean.DeviceBean> data) {
        List<HomeBean.DeviceBean> result = new ArrayList<>(data.size());
        // Shared status is collected by deviceName from all entries, including those dropped as
        // duplicates. For example, an own device with iotId x followed by a shared copy with iotId
        // x keeps the own entry, which is then marked isShare = true.
        List<String> shareDeviceName = new ArrayList<>();
        for (HomeBean.DeviceBean d : data) {
            if (d.isShare) {
                shareDeviceName.add(d.deviceName);
            }
            boolean contains = false;
            for (HomeBean.DeviceBean dd : result) {
                if (dd.iotId != null && dd.iotId.equals(d.iotId)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                result.add(d);
            }
        }
        if (result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                HomeBean.DeviceBean device = result.get(i);
                if (device != null && shareDeviceName.contains(device.deviceName)) {
                    device.isShare = true;
                }
            }
        }

        data.clear();
        data.addAll(result);
    }

    /**
     * Keeps the first of each set of equal rooms, as judged by List.contains (that is,
     * RoomBean.equals), and rewrites the list in place.
     */
    private static void removeRoomDuplicate(List<HomeBean.RoomBean> data) {
        List<HomeBean.RoomBean> result = new ArrayList<>(data.size());
        for (HomeBean.RoomBean d : data) {
            if (!result.contains(d)) {
                result.add(d);
            }
        }
        data.clear();
        data.addAll(result);
    }

    @Override
    public void onEventMainThread(EventResult result) {
        // isShowing is a flag from the base class; results that arrive while it is false are
        // dropped and do not advance the request chain.
        if (!isShowing) {
            return;
        }
        // An error result only closes the progress dialog, so the chain stops at that step.
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
        } else {
            switch (result.getRequestUrl()) {
                // One page of the home's devices.
                case "/living/home/element/query": {
                    List<HomeBean.DeviceBean> deviceBeans = (List<HomeBean.DeviceBean>) result.getObject();
                    if (deviceBeans != null && deviceBeans.size() > 0) {
                        // In 4G mode the page is not added directly. Each device's properties are
                        // requested, and the device is added later in "AllProperty" only if its
                        // type is 4G.
                        if (is4G) {
                            for (HomeBean.DeviceBean deviceBean : deviceBeans) {
                                IoTRequestControl.getInstance().getPropertysIs4G(deviceBean, deviceBean.iotId);
                            }
                        } else {
                            mDeviceBeans.addAll(deviceBeans);
                        }
                        for (HomeBean.DeviceBean deviceBean : deviceBeans) {
                            OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.deviceName);
                        }
                        // For example, 45 devices arrive as pages of 20, 20 and 5. Only after the
                        // third page does loading move on to the first page of shared devices.
                        if (deviceBeans.size() >= PAGE_SIZE) {
                            ++mPageNo;
                            IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean, mPageNo, PAGE_SIZE);
                        } else {
                            loadShareNo = 1;
                            IoTRequestControl.getInstance().requestShareDeviceList(loadShareNo);
                        }
                    } else {
                        loadShareNo = 1;
                        IoTRequestControl.getInstance().requestShareDeviceList(loadShareNo);
                    }
                    break;
                }
                // Stores the home and asks for its rooms, which in turn starts the device paging.
                case "/living/home/query": {
                    mHomeBean = (HomeBean) result.getObject();
                    if (mHomeBean != null) {
                        IoTRequestControl.getInstance().requestHomeRoomList(mHomeBean);
                    }
                    break;
                }
                // Runs once for every property result, so in 4G mode updateData or the a4x query
                // is triggered once per device.
                case "AllProperty": {
                    HomeBean.DeviceBean deviceBean = (HomeBean.DeviceBean) result.getObject();
                    if (DeviceInfoUtil.is4GDevice(deviceBean.deviceType)) {
                        mDeviceBeans.add(deviceBean);
                        OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.deviceName);
                    }

                    // The a4x request is tagged with TAG so that onDeviceListResult accepts only
                    // the reply to this screen's request.
                    if (!isNeedShowA4xData) {
                        updateData(mHomeBean);
                        dismissProgressDialog();
                    } else {
                        AddxDeviceInfoManager.getInstance().queryDeviceList(TAG);
                    }
                    break;
                }
                case "/living/home/room/query": {
                    mRoomBeans = (List<HomeBean.RoomBean>) result.getObject();
                    // With no rooms, a single nameless RoomBean is used; updateData later fills it
                    // as the ungrouped room because its name is null.
                    if (mRoomBeans == null || mRoomBeans.size() == 0) {
                        mRoomBeans = new ArrayList<HomeBean.RoomBean>();
                        mRoomBeans.add(new HomeBean.RoomBean());
                    }
                    // Clears the shared cache list before the device pages are appended again.
                    mDeviceBeans.clear();
                    IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean, mPageNo, PAGE_SIZE);
                    break;
                }
                // Shared devices come in pages. Each one is given the current home's id and marked
                // as shared, and a non-empty page triggers a request for the next page.
                case "/living/user/device/shared/query": {
                    List<HomeBean.DeviceBean> deviceBeans = (List<HomeBean.DeviceBean>) result.getObject();
                    if (deviceBeans != null && deviceBeans.size() > 0) {
                        mDeviceBeans.addAll(deviceBeans);
                        for (HomeBean.DeviceBean deviceBean : deviceBeans) {
                            deviceBean.homeId = mHomeBean.homeId;
                            deviceBean.isShare = true;
                            OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.deviceName);
                        }

                        loadShareNo++;
                        IoTRequestControl.getInstance().requestShareDeviceList(loadShareNo);
                        LogUtils.d("get share 11 device over size is " + deviceBeans.size());
                    } else {
                        if (null != deviceBeans){
                            mDeviceBeans.addAll(deviceBeans);
                            LogUtils.d("get share device over size is " + deviceBeans.size());
                        }

                        // Without a home result, a home with a time-based id is created so that
                        // updateData has an id to compare against.
                        if (mHomeBean == null) {
                            mHomeBean = new HomeBean();
                            mHomeBean.homeId = System.currentTimeMillis() + "";
                        }
                        if (!isNeedShowA4xData) {
                            updateData(mHomeBean);
                            dismissProgressDialog();
                        } else {
                            AddxDeviceInfoManager.getInstance().queryDeviceList(TAG);
                        }
                    }
                    break;
                }
                // A device picture result is applied only when the response code is success.
                case "https://www.ownserver.example/common/device/get-device-pic": {
                    if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                        DeviceTypesBean deviceTypesBean = (DeviceTypesBean) result.getObject();
                        setmDevicePic(deviceTypesBean);
                    }
                    break;
                }
                default:

            }
        }
    }


    //保存了下devicepic
    private void setmDevicePic(DeviceTypesBean deviceTypesBean) {
        // Copies the picture and setting fields onto the first device whose deviceName equals the
        // response's device id. Because it stops at the first match, later entries with the same
        // name are not updated.
        if (mDeviceBeans == null || mDeviceBeans.size() < 1) {
            return;
        }
        for (HomeBean.DeviceBean deviceBeann : mDeviceBeans) {
            if (deviceTypesBean.getDeviceId().equals(deviceBeann.deviceName)) {
                deviceBeann.small = deviceTypesBean.getSmall();
                deviceBeann.lange = deviceTypesBean.getLarge();
                deviceBeann.reset = deviceTypesBean.getReset();
                deviceBeann.device_promptTone = deviceTypesBean.device_promptTone;
                deviceBeann.hasUsedCloudStorage = deviceTypesBean.isUsed_cloud_storage();
                break;
            } else {
                LogUtils.d("set devicePic is " + deviceBeann.getLange());
            }
        }

    }

    /**
     * Only onDeviceListResult is used by this screen; the other callbacks are empty.
     */
    @Override
    public void onDeviceInfoResult(String iotId, DeviceBean deviceBean) {

    }

    @Override
    public void onDeviceListResult(String tag, List<DeviceBean> deviceBeans) {
        // Replies requested with another tag are ignored, because the callback manager may deliver
        // them to every registered listener.
        if (!TAG.equals(tag)) {
            return;
        }
        // a4x devices come back already grouped into rooms for the current home. Both the rooms
        // and their devices are appended, and any duplicates are removed later by updateData.
        List<HomeBean.RoomBean> roomBeans = DeviceInfoTransformUtil.transA4xDeviceInfos(deviceBeans, mHomeBean)
                ;
        if (null != roomBeans && roomBeans.size() > 0) {
            mRoomBeans.addAll(roomBeans);
            for (int i = 0; i < roomBeans.size(); i++) {
                mDeviceBeans.addAll(roomBeans.get(i).deviceBeanList);
            }
        }

        if (mHomeBean == null) {
            mHomeBean = new HomeBean();
            mHomeBean.homeId = System.currentTimeMillis() + "";
        }

        // Runs the final regroup and closes the dialog for the a4x path, mirroring the non-a4x
        // endings in onEventMainThread.
        updateData(mHomeBean);
        dismissProgressDialog();
    }

    @Override
    public void onDeviceConfigInfoResult(String iotId, UserConfigBean userConfigBean) {

    }

    @Override
    public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> user) {

    }

    @Override
    public void onSetDeviceConfigSuccess(UserConfigBean userConfigBean) {

    }

    @Override
    public void onSetDeviceConfigError(int i, String s, UserConfigBean userConfigBean) {

    }

    @Override
    public void onDeleteDeviceSuccess(String iotId) {

    }

    @Override
    public void onDeleteDeviceError(int code, String iotId, String message) {

    }

    private void showTipPop(int res) {
        // The popup is built and shown inside a Runnable posted to MainHandler. A new TipPop is
        // created each time; its confirm text dismisses it, and it is centred over the window's
        // decor view.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mTipPop = (TipPop) new TipPop(DeviceManagerActivity.this).createPopup();
                String tip = getString(res);
                mTipPop.setCancleGon();
                mTipPop.setContentText(tip).sureTextOnClickListener(v -> mTipPop.dismiss());
                mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });

    }
}
