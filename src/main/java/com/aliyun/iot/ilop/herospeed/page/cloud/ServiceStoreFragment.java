/*
 * Lists the user's devices on one of two tabs, cloud storage (mode 0) and 4G (mode 1), so that a
 * service package can be bought for a device. A refresh requests the home, then pages through that
 * home's devices 20 at a time, with each step answered by an EventBus result routed by its request
 * tag. Devices build up in mFullDatas until an empty page ends the paging. In cloud mode the Addx
 * library may then add its own devices through onDeviceListResult. In 4G mode the list is filtered
 * against cached 4G properties in m4GDevices, and uncached devices are added later as property
 * results arrive, while per-device picture results fill in image and cloud-storage fields.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.ui.adapter.ServiceStoreDeviceAdapter;
import com.aliyun.iot.ilop.herospeed.utils.DeviceInfoTransformUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.util.DeviceInfoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Takes Addx device callbacks, clicks on the tabs and the order icon, and item clicks from
 * ServiceStoreDeviceAdapter.
 */
public class ServiceStoreFragment extends BaseFragment implements AddxDeviceInfoCallback, View.OnClickListener, ServiceStoreDeviceAdapter.IServiceStoreDeviceCallback {

    private static final String TAG = ServiceStoreFragment.class.getSimpleName();

    /**
     * These tags are passed with each IoT request and come back as EventResult.getRequestUrl(),
     * which is how onEventMainThread tells the home response from a device-page response.
     */
    private static final String SERVICE_QUERY_HOME_TAG = "SERVICE_QUERY_HOME_TAG";
    private static final String SERVICE_QUERY_DEVICE_TAG = "SERVICE_QUERY_DEVICE_TAG";

    private View topView;
    private RecyclerViewForEmpty mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView tvCloudTabButton;
    private TextView tv4GTabButton;
    private ImageView ivOrderList;
    private RelativeLayout llTopCloudContent;
    private RelativeLayout llTop4gContent;
    private NestedScrollView scrollView;
    private ServiceStoreDeviceAdapter adapter;
    /**
     * Set by the home-query response and reused for every device-page request. onDeviceListResult
     * creates a placeholder when it is still null.
     */
    private HomeBean mHomeBean;
    /**
     * Holds every page of devices for the current refresh. refreshAllDeviceInfos clears it, and
     * the pages, Addx results and picture updates all read or write this one list.
     */
    private List<HomeBean.DeviceBean> mFullDatas = new ArrayList<>();
    /**
     * The next page to request. It is reset to 1 on refresh and incremented after each non-empty
     * page.
     */
    private int mPageNo = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * 当前标签
     * 云存储  0   4g 1
     */
    private int currentMode = 0;

    private TipPop mTipPop;
    private LinearLayout llNoDevice;
    private LinearLayout clTab;
    private TextView tvServerTypeListName ;
    private LinearLayout ll4gContent;
    private LinearLayout llCloudContent;
    /**
     * Maps iotId to properties for devices already confirmed as 4G. The shown code never clears
     * it, so it survives refreshes and tab switches, which lets later 4G filtering skip property
     * requests for known devices.
     */
    private HashMap<String, DevicePropertiesBean> m4GDevices = new HashMap<>();

    @Override
    public int getLayoutId() {
        // Registers for EventBus delivery of request results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.service_store_fg_layout;
    }

    @Override
    public void initView() {
        clTab = rootView.findViewById(R.id.cl_tab);
        topView = rootView.findViewById(R.id.top_view);
        tvCloudTabButton = rootView.findViewById(R.id.tv_cloud_tabs);
        ivOrderList = rootView.findViewById(R.id.iv_order_list);
        tv4GTabButton = rootView.findViewById(R.id.tv_4g_tabs);
        mSmartRefreshLayout = rootView.findViewById(R.id.refresh_rl);
        mRecyclerView = rootView.findViewById(R.id.device_recycle);
        llTopCloudContent = rootView.findViewById(R.id.ll_top_cloud_content);
        llTop4gContent = rootView.findViewById(R.id.ll_top_4g_content);
        scrollView = rootView.findViewById(zendesk.chat.R.id.scrollView);
        llNoDevice = rootView.findViewById(R.id.ll_no_device);
        tvServerTypeListName = rootView.findViewById(R.id.tv_server_type_list_name);
        ll4gContent = rootView.findViewById(R.id.ll_4g_content);
        llCloudContent = rootView.findViewById(R.id.ll_cloud_content);
        addStateBarHeight(topView);
        setAdapter();

        // Runs after the lookups above because it styles and toggles those views.
        setTabView();
        //设备变化事件注册
        AddxDeviceInfoCallbackManager.getInstance().registerCallback(this);

        // A pull-to-refresh restarts the whole request chain from page 1.
        mSmartRefreshLayout.setOnRefreshListener(refreshlayout -> refreshAllDeviceInfos());
        ivOrderList.setOnClickListener(this::onClick);
        tv4GTabButton.setOnClickListener(this::onClick);
        tvCloudTabButton.setOnClickListener(this::onClick);

        mRecyclerView.setEmptyView(llNoDevice);
        AccountDBTable.MyUserInfo myUserInfo = LoginHandler.getInstance().getMyUserInfo();
        // The 4G tab is hidden for any country code other than "CN". When no user info is
        // available it stays visible.
        if (myUserInfo != null && !"CN".equals(myUserInfo.getCountryISOCode())) {
            tv4GTabButton.setVisibility(View.GONE);
        }
    }

    /**
     * Any mode other than 0 or 1 leaves the styling unchanged but still scrolls to the top.
     */
    private void setTabView() {
        if (currentMode == 0) {
            tvCloudTabButton.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
            tvCloudTabButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tv4GTabButton.setTextColor(getResources().getColor(com.longse.theme.R.color.color_8e8e93));
            tv4GTabButton.setTypeface(Typeface.DEFAULT);
            llTopCloudContent.setVisibility(View.VISIBLE);
            llTop4gContent.setVisibility(View.GONE);
            tvServerTypeListName.setText(com.hs.smart.a4xlib.R.string.cloud_server_device);
            ll4gContent.setVisibility(View.GONE);
            llCloudContent.setVisibility(View.VISIBLE);
        } else if (currentMode == 1) {
            tvCloudTabButton.setTextColor(getResources().getColor(com.longse.theme.R.color.color_8e8e93));
            tvCloudTabButton.setTypeface(Typeface.DEFAULT);

            tv4GTabButton.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
            tv4GTabButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llTopCloudContent.setVisibility(View.GONE);
            llTop4gContent.setVisibility(View.VISIBLE);
            tvServerTypeListName.setText(com.hs.smart.a4xlib.R.string.fourg_server_device);
            ll4gContent.setVisibility(View.VISIBLE);
            llCloudContent.setVisibility(View.GONE);
        }
        // Scrolls back to the top so a newly chosen tab starts at its header.
        scrollView.setScrollY(0);
    }

    private void setAdapter() {
        adapter = new ServiceStoreDeviceAdapter(getContext(), new ArrayList<>());
        adapter.setCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), com.longse.theme.R.drawable.recyclerview_line_gray));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Step one of the chain. The list and page counter are reset before the home request, so the
     * later pages start from an empty list. When the user is not logged in, nothing is requested.
     */
    private void refreshAllDeviceInfos() {
        log("开始加载设备数据");
        showProgressDialog();
        setRefreshFinish();
        if (LoginBusiness.isLogin()) {
            if (mFullDatas != null)
                mFullDatas.clear();
            mPageNo = 1;
            IoTRequestControl.getInstance().requestHomeList(getActivity(), SERVICE_QUERY_HOME_TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowing && isVisible()) {
            showProgressDialog();
        }
        // Reloads on every resume; the progress dialog is only shown when the fragment is
        // currently showing and visible.
        refreshAllDeviceInfos();
    }

    @Override
    public void onVisibleToUser(boolean isVisible) {
        super.onVisibleToUser(isVisible);
        if (isVisible) {
            showProgressDialog();
            // Becoming visible also reloads, so a resume together with a visibility change can
            // start two chains.
            refreshAllDeviceInfos();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AddxDeviceInfoCallbackManager.getInstance().unregisterCallback(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 calls onEventMainThread on the main thread. While the fragment is not showing,
     * the result is dropped and only the loading indicators are stopped, so the chain ends there
     * until the next refresh.
     */
    public void onEventMainThread(EventResult result) {
        if (!isShowing) {
            log("恢复刷新控件");
            setRefreshFinish();
            mSmartRefreshLayout.finishRefresh();
            if(isAdded()){
                dismissProgressDialog();
            }
            return;
        }

        // An error only closes the dialog; the result still goes through the switch below.
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
        }

        switch (result.getRequestUrl()) {

            case SERVICE_QUERY_HOME_TAG:
                //2、查询家庭房间
                mHomeBean = (HomeBean) result.getObject();
                // A null home ends the chain with the dialog closed, and no device pages are
                // requested.
                if (mHomeBean != null) {
                    IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean, mPageNo, PAGE_SIZE, SERVICE_QUERY_DEVICE_TAG);
                } else {
                    dismissProgressDialog();
                }
                break;
            case SERVICE_QUERY_DEVICE_TAG:
                //4、房间设备查询完
                List<HomeBean.DeviceBean> datas = (List<HomeBean.DeviceBean>)
                        result.getObject();
                // A non-empty page is appended, a picture is requested for each device name, and
                // the next page is requested. With 45 devices, pages 1 and 2 return 20 each and
                // page 3 returns 5. Because page 3 is still non-empty, page 4 is requested, and
                // its empty reply ends the paging.
                if (datas != null && datas.size() > 0) {
                    mFullDatas.addAll(datas);
                    for (HomeBean.DeviceBean deviceBean : datas) {
                        OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.deviceName);
                    }
                    mPageNo += 1;
                    //翻页，请求下页数据
                    IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean,
                            mPageNo, PAGE_SIZE, SERVICE_QUERY_DEVICE_TAG);
                } else {
                    // An empty or null page means the paging is done, and the current tab picks
                    // how the list is finished.
                    if (currentMode == 0) {
                        // With the Addx library in use and initialised, its device list is queried
                        // under TAG, and onDeviceListResult merges and shows the result. Otherwise
                        // the IoT devices are shown as they are.
                        if (AddxGlobalManager.getInstance().isUseAddxLib() && AddxGlobalManager.getInstance().isInitSuccess()) {
                            AddxDeviceInfoManager.getInstance().queryDeviceList(TAG);
                        } else {
                            updateData();
                            finishLoading();
                        }
                    } else if (currentMode == 1) {
                        log("4G设备筛选");
                        // Duplicates are removed first so that the same iotId is neither added
                        // twice nor queried twice.
                        removeDeviceDuplicate(mFullDatas);
                        ArrayList<HomeBean.DeviceBean> deviceBeans = new ArrayList<>();
                        for (HomeBean.DeviceBean deviceBean : mFullDatas) {
                            if (deviceBean != null) {
                                // A device with cached properties is shown right away. Any other
                                // device gets a property request, and it appears only if the
                                // "AllProperty" reply marks it as 4G while the 4G tab is still
                                // selected.
                                if(m4GDevices != null && m4GDevices.size() > 0
                                        && m4GDevices.containsKey(deviceBean.iotId)
                                        && m4GDevices.get(deviceBean.iotId) != null){
                                    deviceBean.setDevicePropertiesBean(m4GDevices.get(deviceBean.iotId));
                                    deviceBeans.add(deviceBean);
                                }else {
                                    IoTRequestControl.getInstance().getPropertysIs4G(deviceBean, deviceBean.iotId);
                                }
                            }
                        }
                        // The adapter first gets only the cached 4G devices. The rest are appended
                        // one by one through adapter.addData.
                        adapter.changeDatas(currentMode, deviceBeans);
                        finishLoading();
                    }
                }
                // This runs for every branch, so on the Addx path the dialog closes before the
                // library's list arrives.
                dismissProgressDialog();
                break;
            // Answers getPropertysIs4G. A 4G device is cached even in cloud mode, so the next 4G
            // load can show it without a new request.
            case "AllProperty":
                HomeBean.DeviceBean deviceBean = (HomeBean.DeviceBean) result.getObject();
                if (DeviceInfoUtil.is4GDevice(deviceBean.deviceType)) {
                    log("显示4G设备");
                    if (currentMode == 1) {
                        adapter.addData(deviceBean);
                    }
                    OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.deviceName);
                    m4GDevices.put(deviceBean.iotId, deviceBean.getDevicePropertiesBean());
                }
                break;
            // A device-picture response. Only a successful one is applied to the matching device.
            case "https://www.ownserver.example/common/device/get-device-pic":
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    DeviceTypesBean devicePic = (DeviceTypesBean) result.getObject();
                    setmDevicePic(devicePic);
                }
                break;
        }
    }

    private void finishLoading() {
        dismissProgressDialog();
        setRefreshFinish();
        mSmartRefreshLayout.finishRefresh();
    }

    /**
     * Searches mFullDatas for the first device whose deviceName equals the picture's device id,
     * copies the image and cloud-storage fields onto it and refreshes that item by id. Any later
     * duplicate with the same name is left unchanged.
     */
    private void setmDevicePic(DeviceTypesBean devicePic) {
        if (mFullDatas == null || mFullDatas.size() < 1)
            return;
        for (HomeBean.DeviceBean deviceBean : mFullDatas) {
            if (devicePic.getDeviceId().equals(deviceBean.deviceName)) {
                //写入图片等信息并刷新该设备
                deviceBean.small = devicePic.getSmall();
                deviceBean.lange = devicePic.getLarge();
                deviceBean.reset = devicePic.getReset();
                deviceBean.device_promptTone = devicePic.device_promptTone;
                deviceBean.hasUsedCloudStorage = devicePic.isUsed_cloud_storage();
                deviceBean.cloudStorageStatus = devicePic.cloud_storage_status;
                log("notifyItemChanged 222 name = " + deviceBean.nickName
                        + " , url = " + devicePic.getSmall());
                adapter.refreshDeviceAdapter(devicePic.getDeviceId());
                return;
            }
            log("set devicePic is " + deviceBean.getLange());
        }
    }

    private void setRefreshFinish() {
    }

    /**
     * Removes duplicates from mFullDatas in place and passes that same list, with the current
     * mode, to the adapter.
     */
    private void updateData() {
        removeDeviceDuplicate(mFullDatas);
        log("加载数据");
        adapter.changeDatas(currentMode, mFullDatas);
    }

    /**
     * 筛选重复设备
     *
     * @param deviceInfos 设备集合
     */
    private static void removeDeviceDuplicate(List<HomeBean.DeviceBean> deviceInfos) {
        // Keeps the first device for each non-null iotId and drops every shared or NVR device.
        // Devices with a null iotId never match, so all of them stay. For example [A(iotId 1),
        // B(shared), C(iotId 1), D(iotId 2)] becomes [A, D]. Each device is checked against all
        // kept ones, so the cost grows with the square of the list size.
        if (deviceInfos == null) return;
        List<HomeBean.DeviceBean> deviceList = new ArrayList<>(deviceInfos.size());
        for (HomeBean.DeviceBean device : deviceInfos) {
            boolean sameDevice = device.isShare() || device.isNVRDevice();
            for (HomeBean.DeviceBean s : deviceList) {
                if (s.iotId != null && s.iotId.equals(device.iotId)) {
                    sameDevice = true;
                }
            }
            if (!sameDevice) deviceList.add(device);
        }
        // The result is written back into the same list, so callers holding mFullDatas see it
        // without reassigning.
        deviceInfos.clear();
        deviceInfos.addAll(deviceList);
    }

    /**
     * 获取设备信息list后的callback
     *
     * @param tag         调用请求设备list接口的tag
     * @param deviceInfos 设备信息集合
     */
    @Override
    public void onDeviceListResult(String tag, List<DeviceBean> deviceInfos) {
        // Only results requested with this fragment's TAG are handled; results for other tags are
        // ignored.
        if (!TAG.equals(tag)) {
            log("EventResult == onDeviceListResult  - 积加不符合tag");
            return;
        }
        log("EventResult == onDeviceListResult  - 积加符合tag");
        try {
            // Converts the Addx devices into rooms for the current home and flattens every room's
            // deviceBeanList onto the IoT devices already gathered.
            List<HomeBean.RoomBean> list = DeviceInfoTransformUtil.transA4xDeviceInfos(deviceInfos, mHomeBean, true);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    mFullDatas.addAll(list.get(i).deviceBeanList);
                }
            }
            // When no IoT home was found, a placeholder home is made with the current time in
            // milliseconds as its homeId.
            if (mHomeBean == null) {
                mHomeBean = new HomeBean();
                mHomeBean.homeId = "" + System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            updateData();
            finishLoading();
        }
    }

    /**
     * 获取用户的配置信息后的callback
     *
     * @param tag        调用请求设备配置信息接口的tag
     * @param UserConfig 设备配置信息
     */
    @Override
    public void onDeviceConfigInfoResult(String tag, UserConfigBean UserConfig) {

    }

    /**
     * 获取设备的某项配置成功后的callback，使用次回调需要和onDeviceConfigInfoResult一起使用
     * 例如用户需要获取设备的雨刷开关状态，这里设备的雨刷开关状态在UserConfig就是具体的属性值
     *
     * @param UserConfig 设备配置信息
     */
    @Override
    public void onSetDeviceConfigSuccess(UserConfigBean UserConfig) {

    }

    /**
     * 获取设备的某项配置失败后的callback，这里设备的雨刷开关状态在UserConfig就是具体的属性值
     */
    @Override
    public void onSetDeviceConfigError(int requestId, String localizedMsg, UserConfigBean UserConfig) {

    }


    /**
     * 根据SN查询设备信息后的callback
     *
     * @param sn         设备名称、SN码
     * @param deviceInfo 设备信息 未查询到返回为null
     */
    @Override
    public void onDeviceInfoResult(String sn, DeviceBean deviceInfo) {

    }

    @Override
    public void onDeleteDeviceSuccess(String deviceSn) {
    }

    @Override
    public void onDeleteDeviceError(int errorCode, String errorMsg, String deviceSn) {
    }

    @Override
    public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> list) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Switching tab changes which branch runs once paging ends, so the whole list is reloaded
        // from page 1.
        if (id == R.id.tv_cloud_tabs) {
            currentMode = 0;
            setTabView();
            showProgressDialog();
            refreshAllDeviceInfos();
        } else if (id == R.id.tv_4g_tabs) {
            currentMode = 1;
            setTabView();
            showProgressDialog();
            refreshAllDeviceInfos();
        } else if (id == R.id.iv_order_list) {
            // The cloud tab passes 0 and 1 here and the 4G tab passes 1 and 2.
            SkipActivityManage.startOrderActivity(mContext, currentMode, currentMode + 1);
        }
    }

    private static void log(String msg) {
    }

    @Override
    public void onClickServiceDevice(HomeBean.DeviceBean deviceBean, int status) {
        // Status 0 opens the cloud payment screen and status 1 opens the package payment screen.
        // Any other status does nothing.
        if (status == 0) {
            SkipActivityManage.startCloudPayActivity(getActivity(), deviceBean);
        } else if (status == 1) {
            deviceBean.getDevicePropertiesBean();
            NewPackagePaymentActivity.start(mContext, deviceBean);
        }
    }

    /**
     * Takes a string resource id and posts to the main handler, so it can be called from any
     * thread. It returns without showing anything if the fragment is no longer attached to an
     * activity.
     */
    private void showTipTop(int buyed9999Success) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null) return;
                mTipPop = (TipPop) new TipPop(getActivity()).createPopup();
                mTipPop.setContentText(getString(buyed9999Success));
                mTipPop.setCancleGon();
                // The confirm button only closes the popup.
                mTipPop.sureTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTipPop.dismiss();
                    }
                });
                // Shown in the centre of the activity's decor view, with no offset.
                mTipPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }
}
