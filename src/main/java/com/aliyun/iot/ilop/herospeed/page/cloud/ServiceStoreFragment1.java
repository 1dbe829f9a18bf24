/*
 * Loads the signed-in user's home devices and lists them for buying cloud storage (mode 0) or 4G
 * data plans (mode 1). A refresh clears mFullDatas, raises mRefreshNo and requests the home.
 * onEventMainThread then requests device pages one at a time, appending each non-empty page and
 * asking for the next. An empty page ends paging. On the cloud tab the other library's devices are
 * merged in through onDeviceListResult, or the list is shown at once. On the 4G tab cached 4G
 * cameras are shown and properties are requested for the rest. nvrRemove groups NVR channels under
 * their recorder and drops shared and repeated entries before display.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.ui.adapter.ServiceStoreDeviceAdapter1;
import com.aliyun.iot.ilop.herospeed.utils.DeviceInfoTransformUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsapp.bitdogbro.databinding.Service4gStoreFgLayoutBinding;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.util.DeviceCaches;
import com.hs.smart.util.DeviceInfoUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 服务商店
 */
public class ServiceStoreFragment1 extends BaseMVVMFragment<ServiceStoreViewModel, Service4gStoreFgLayoutBinding> implements AddxDeviceInfoCallback, View.OnClickListener{

    private static final String TAG = "ServiceStoreFragment";
    private Service4gStoreFgLayoutBinding mViewBinding;
    private ServiceStoreDeviceAdapter1 adapter;
    /**
     * 0 selects the cloud tab and 1 the 4G tab; onClick sets it, and setTabView, the end of paging
     * and the "AllProperty" case each branch on it.
     */
    private int currentMode = 0;
    /**
     * Set by each home result and used for every page request and for converting the other
     * library's devices; onDeviceListResult creates one when it is still null.
     */
    private HomeBean mHomeBean;

    /**
     * Pages keep being requested until one comes back empty, so a short last page still triggers
     * one more request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Each request carries the tag plus mRefreshNo, e.g. refresh 3 sends
     * "SERVICE_QUERY_HOME_TAG3"; onEventMainThread maps only the current number back to these bare
     * names.
     */
    private static final String SERVICE_QUERY_HOME_TAG = "SERVICE_QUERY_HOME_TAG";
    private static final String SERVICE_QUERY_DEVICE_TAG = "SERVICE_QUERY_DEVICE_TAG";
    /**
     * 家庭中已获取的全部设备条目
     * */
    private List<HomeBean.DeviceBean> mFullDatas = new ArrayList<>();
    /**
     * 获取家庭设备条目的页码，用于支持超过20条数据的多次请求
     * */
    private int mPageNo = 1;
    /**
     * Number of the latest refresh. Its requests carry it in their tags, so the results of a chain
     * that a later refresh superseded match no case and add nothing.
     */
    private int mRefreshNo;
    /**
     * 家庭中所有的房间的设备集合
     * */
    private List<HomeBean.DeviceBean> mDatas = new ArrayList<>();

    /**
     * 4G设备属性缓存
     * */
    private HashMap<String, DevicePropertiesBean> m4GDevices = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.service_4g_store_fg_layout;
    }

    @Override
    public void initView() {
        // Needed for onEventMainThread to receive request results; both this and the callback
        // registration below are undone in onDestroy.
        EventBus.getDefault().register(this);
        mViewBinding = getMViewBinding();
        setAdapter();
        setTabView();
        AddxDeviceInfoCallbackManager.getInstance().registerCallback(this);
        // Pull-to-refresh restarts the whole chain; finishLoading ends the pull animation once the
        // last page is handled.
        mViewBinding.refreshRl.setOnRefreshListener(refreshLayout->{
            refreshAllDeviceInfos();
        });

        mViewBinding.ivOrderList.setOnClickListener(this);
        mViewBinding.tv4gTabs.setOnClickListener(this);
        mViewBinding.tvCloudTabs.setOnClickListener(this);

        // The empty view shows until a result decides otherwise, because the adapter starts with
        // no rows.
        mViewBinding.llNoDevice.setVisibility(View.VISIBLE);
        mViewBinding.expandView.setVisibility(View.GONE);

        //地区为非CN的时候，隐藏4G的tabs
        AccountDBTable.MyUserInfo myUserInfo = LoginHandler.getInstance().getMyUserInfo();
        // Missing user info leaves the 4G tab visible; only a known country other than CN hides
        // it.
        if(myUserInfo!=null && !"CN".equals(myUserInfo.getCountryISOCode())){
            mViewBinding.tv4gTabs.setVisibility(View.GONE);
        }
        if(mFullDatas.size()==0){
            mViewBinding.llNoDevice.setVisibility(View.VISIBLE);
            mViewBinding.expandView.setVisibility(View.GONE);
        }
        mViewBinding.expandView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // The 4G tab's adapter holds its own filtered list, so the row is read from the adapter.
                HomeBean.DeviceBean deviceBean = (HomeBean.DeviceBean) adapter.getGroup(groupPosition);

                // NVR rows open no payment page; returning false lets the list apply its default
                // expand or collapse to the tapped row.
                if(!deviceBean.isNVRDevice()) {
                    // Deciding by deviceType means a 4G camera on the 4G tab needs its type
                    // restored from the cache first, as the filter in onEventMainThread does.
                    if (DeviceInfoUtil.is4GDevice(deviceBean.deviceType)) {
                        NewPackagePaymentActivity.start(mContext, deviceBean);
                    } else {
                        SkipActivityManage.startCloudPayActivity(getActivity(), deviceBean);
                    }
                }

                return false;
            }
        });

        mViewBinding.expandView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child rows go to cloud payment without a 4G check; returning true marks the tap
                // as handled.
                HomeBean.DeviceBean deviceBean = (HomeBean.DeviceBean) adapter.getChild(groupPosition, childPosition);
                SkipActivityManage.startCloudPayActivity(getActivity(), deviceBean);
                return true;
            }
        });

    }

    private void setAdapter(){
        // Starts empty; each load replaces its rows through changeDatas or appends through
        // addData.
        adapter = new ServiceStoreDeviceAdapter1(getContext(),new ArrayList<HomeBean.DeviceBean>());
        mViewBinding.expandView.setAdapter(adapter);
    }

    private void setTabView(){
        // Bolds the chosen tab, greys the other and swaps which content blocks are visible; any
        // other mode value changes nothing but the scroll.
        if(currentMode == 0){
            mViewBinding.tvCloudTabs.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
            mViewBinding.tvCloudTabs.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mViewBinding.tv4gTabs.setTextColor(getResources().getColor(com.longse.theme.R.color.color_8e8e93));
            mViewBinding.tv4gTabs.setTypeface(Typeface.DEFAULT);
            mViewBinding.llTopCloudContent.setVisibility(View.VISIBLE);
            mViewBinding.llTop4gContent.setVisibility(View.GONE);
            mViewBinding.tvServerTypeListName.setText(com.hs.smart.a4xlib.R.string.cloud_server_device);
            mViewBinding.ll4gContent.setVisibility(View.GONE);
            mViewBinding.llCloudContent.setVisibility(View.VISIBLE);
        }else if(currentMode==1){
            mViewBinding.tvCloudTabs.setTextColor(getResources().getColor(com.longse.theme.R.color.color_8e8e93));
            mViewBinding.tvCloudTabs.setTypeface(Typeface.DEFAULT);
            mViewBinding.tv4gTabs.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
            mViewBinding.tv4gTabs.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mViewBinding.llTopCloudContent.setVisibility(View.GONE);
            mViewBinding.llTop4gContent.setVisibility(View.VISIBLE);
            mViewBinding.tvServerTypeListName.setText(com.hs.smart.a4xlib.R.string.fourg_server_device);
            mViewBinding.ll4gContent.setVisibility(View.VISIBLE);
            mViewBinding.llCloudContent.setVisibility(View.GONE);
        }
        // Returns the outer scroll view to the top so the new tab's list starts at its first row.
        mViewBinding.scrollView.setScrollY(0);

    }

    private void refreshAllDeviceInfos() {
        log("开始加载设备数据");
        showProgressDialog();
        // When not logged in, nothing below runs: no request is sent and the current rows stay.
        setRefreshFinish();
        // 判断是否已经登录
        if (LoginBusiness.isLogin()) {
            // 清空页面
            if(mFullDatas!=null){
                // Clearing and resetting the page to 1 must happen before the new request, or the
                // new chain would append to the previous load's rows and start at a later page.
                mFullDatas.clear();
            }
            mPageNo = 1;
            // Raising the number before the request makes results from any earlier chain still in
            // flight stop matching.
            mRefreshNo++;
            // 加载家庭设备列表
            IoTRequestControl.getInstance().requestHomeList(getActivity(), SERVICE_QUERY_HOME_TAG + mRefreshNo);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if(isShowing && isVisible()){
            showProgressDialog();
        }
        // Runs on every resume; if onVisibleToUser also refreshes, the second call supersedes the
        // first, whose results are then ignored.
        refreshAllDeviceInfos();
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        if(isVisibleToUser){
            showProgressDialog();
            refreshAllDeviceInfos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AddxDeviceInfoCallbackManager.getInstance().unregisterCallback(this);
        EventBus.getDefault().unregister(this);
    }

    private void setRefreshFinish() {
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread, so the view changes
     * here need no thread switch.
     */
    public void onEventMainThread(EventResult eventResult) {
        // While the fragment is not showing, any result only stops the refresh indicator and
        // dialog; the data is dropped and nothing further is requested.
        if (!isShowing) {
            log("恢复刷新控件");
            /*隐藏下拉刷新控件*/
            setRefreshFinish();
            mViewBinding.refreshRl.finishRefresh();
            if(isAdded()){
                dismissProgressDialog();
            }
            return;
        }
        /*错误则关闭加载框*/
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            // Only the dialog closes on error; the result still goes through the switch below.
            dismissProgressDialog();
        }

        String url = eventResult.getRequestUrl();
        // A tag with the current number maps to its bare name; e.g. with mRefreshNo 3,
        // "SERVICE_QUERY_DEVICE_TAG3" becomes SERVICE_QUERY_DEVICE_TAG, but
        // "SERVICE_QUERY_DEVICE_TAG2" stays as it is and matches no case. Other URLs pass through
        // unchanged.
        switch(url.equals(SERVICE_QUERY_HOME_TAG + mRefreshNo) ? SERVICE_QUERY_HOME_TAG
                : url.equals(SERVICE_QUERY_DEVICE_TAG + mRefreshNo) ? SERVICE_QUERY_DEVICE_TAG : url){
            case SERVICE_QUERY_HOME_TAG:
                mHomeBean = (HomeBean) eventResult.getObject();
                // The first page requested here uses mPageNo 1, set by the refresh.
                if (mHomeBean != null) {
                    /**
                     * 逐页请求家庭的设备列表条目
                     * */
                    IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean,mPageNo,PAGE_SIZE,SERVICE_QUERY_DEVICE_TAG + mRefreshNo);
                }else {
                    // Without a home no pages are requested, so the rows stay as the refresh left
                    // them.
                    dismissProgressDialog();
                }
                break;

            case SERVICE_QUERY_DEVICE_TAG:
                List<HomeBean.DeviceBean> devices = (List<HomeBean.DeviceBean>)eventResult.getObject();
                if(devices!=null && devices.size()>0){
                    // Each device of the page also gets a picture request; its reply lands in the
                    // picture case and updates the matching row.
                    mFullDatas.addAll(devices);
                    for (HomeBean.DeviceBean deviceBean :devices) {
                        OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.deviceName);
                    }
                    // 超过20条设备的，分页设计，每次获取一页数据，自动递增页码，页码+1，递归调用获取
                    mPageNo++;
                    // With 45 devices, pages 1 to 3 return 20, 20 and 5 rows and page 4 returns
                    // none, which ends paging with 45 rows in mFullDatas.
                    IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean,mPageNo,PAGE_SIZE,SERVICE_QUERY_DEVICE_TAG + mRefreshNo);
                }else {

                    if (currentMode == 0) {
                        // Both checks must pass; otherwise the list is shown from this fragment's
                        // own devices only.
                        if (AddxGlobalManager.getInstance().isUseAddxLib()
                                && AddxGlobalManager.getInstance().isInitSuccess()
                        ) {
                            // On the cloud tab, devices from the other library are merged in
                            // through onDeviceListResult, which then finishes loading. This
                            // request's tag must be TAG with the refresh's number, or that callback
                            // ignores the result.
                            AddxDeviceInfoManager.getInstance().queryDeviceList(TAG + mRefreshNo);
                        } else {
                            updateData();
                            finishLoading();
                        }
                    } else if (currentMode == 1) {

                        //4G设备筛选
                        log("4G设备筛选");
                        // Merges NVR channels and drops shared and repeated entries in mFullDatas
                        // before filtering; its visibility changes are overwritten below.
                        removeDeviceDuplicate(mFullDatas);

                        ArrayList<HomeBean.DeviceBean> deviceBeans = new ArrayList<>();

                        for (HomeBean.DeviceBean deviceBean : mFullDatas) {

                            // Null entries are skipped; a device counts as 4G below only when the
                            // cache holds non-null properties for its iotId.
                            if(deviceBean==null){
                                continue;
                            }

                            //获取设备是否是4G，视图层展示
                            if(m4GDevices!=null
                                && m4GDevices.size()>0
                                &&m4GDevices.containsKey(deviceBean.iotId)
                                    && m4GDevices.get(deviceBean.iotId)!=null
                            ){

                                // A cached camera gets its type back too, so a tap opens its data plans.
                                deviceBean.setDevicePropertiesBean(m4GDevices.get(deviceBean.iotId));
                                // The type comes from the cached property value, which the row tap
                                // and the is4GDevice checks read.
                                deviceBean.setDeviceType(m4GDevices.get(deviceBean.iotId).DeviceType.value);
                                deviceBeans.add(deviceBean);
                            }else{
                                // Devices not yet in the cache are not shown now. Each one is
                                // added, and the list shown, when its "AllProperty" result arrives.
                                IoTRequestControl.getInstance().getPropertysIs4G(deviceBean,deviceBean.iotId);
                            }
                        }
                        // Replaces the rows with the cached 4G cameras only; the others are
                        // appended later as their property results arrive.
                        adapter.changeDatas(currentMode,deviceBeans);
                        // The types were not all known when removeDeviceDuplicate chose the view: the cached 4G cameras choose it.
                        mViewBinding.expandView.setVisibility(deviceBeans.isEmpty() ? View.GONE : View.VISIBLE);
                        mViewBinding.llNoDevice.setVisibility(deviceBeans.isEmpty() ? View.VISIBLE : View.GONE);
                        finishLoading();
                    }
                }
                // Runs after every page, so the dialog closes even while later pages are still
                // loading.
                dismissProgressDialog();
                break;

            case "AllProperty":
                HomeBean.DeviceBean deviceBean = (HomeBean.DeviceBean)eventResult.getObject();
                // Only devices confirmed as 4G are appended, shown and cached, and only while the 4G
                // tab is open. Other results are dropped.
                if(currentMode == 1 && DeviceInfoUtil.is4GDevice(deviceBean.deviceType)) {
                    log("显示4G设备");
                    // Appended to the rows already shown, so the order follows when each result
                    // arrives.
                    adapter.addData(deviceBean);
                    mViewBinding.expandView.setVisibility(View.VISIBLE);
                    mViewBinding.llNoDevice.setVisibility(View.GONE);

                    OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.getDeviceName());
                    // The cache is keyed by iotId and is not cleared by a refresh, so the next 4G
                    // load lists this camera at once without a new properties request.
                    m4GDevices.put(deviceBean.iotId,deviceBean.getDevicePropertiesBean());
                }
                break;
            case "https://www.ownserver.example/common/device/get-device-pic":
                // Only successful results change rows; a failed picture request leaves the row as
                // it was.
                if (eventResult.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    DeviceTypesBean deviceTypesBean = (DeviceTypesBean) eventResult.getObject();
                    setmDevicePic(deviceTypesBean);
                }
                break;
        }
    }

    /**
     * 去重后更新适配器
     * */
    private void updateData(){

        // Used only on the cloud tab; it rewrites mFullDatas in place, so later picture results
        // match the merged rows.
        removeDeviceDuplicate(mFullDatas);

        log("加载数据");
        // Passes the whole deduplicated list; the adapter receives the mode with it.
        adapter.changeDatas(currentMode,mFullDatas);
    }

    /**
     * Reduces the list in place through nvrRemove, then sets the list and empty views from the
     * remaining device types.
     */
    private void removeDeviceDuplicate(List<HomeBean.DeviceBean> deviceBeans) {
        if(deviceBeans==null){
            return;
        }
        nvrRemove(deviceBeans);

        if(currentMode==0){
            // The first cloud device shows the list; only a list of 4G devices alone shows the
            // empty view. An empty list leaves the visibility unchanged.
            for (int i = 0; i < deviceBeans.size(); i++) {
                // E.g. types [4G, 4G] leave the empty view shown, while [4G, other] shows the list
                // on the second pass.
                if (deviceBeans.size() != 0 && !DeviceInfoUtil.is4GDevice(deviceBeans.get(i).getDeviceType())) {
                    mViewBinding.expandView.setVisibility(View.VISIBLE);
                    mViewBinding.llNoDevice.setVisibility(View.GONE);
                    break;
                } else {
                    mViewBinding.expandView.setVisibility(View.GONE);
                    mViewBinding.llNoDevice.setVisibility(View.VISIBLE);
                }
            }
        }else if(currentMode==1){
            // On the 4G tab the list shows once any device is 4G; with none the empty view is
            // shown, and an empty list changes nothing.
            for (int i = 0; i < deviceBeans.size(); i++) {
                if (DeviceInfoUtil.is4GDevice(deviceBeans.get(i).getDeviceType())) {
                    mViewBinding.expandView.setVisibility(View.VISIBLE);
                    mViewBinding.llNoDevice.setVisibility(View.GONE);
                    break;
                } else {
                    mViewBinding.expandView.setVisibility(View.GONE);
                    mViewBinding.llNoDevice.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * NVR设备比较特殊，首先给NVR下挂的子设备，就是通道。
     * 通道的概念其实也是条目，但他却比较特殊。
     * 1.NVR的通道需要按通道号排序
     * 2.NVR需要合并share字段（NVR的通道的share字段相对奇葩，这边特意集合到NVR上）
     *
     * */
    private static void nvrRemove(List<HomeBean.DeviceBean> rawDeviceBeanList){

        // NVRs and cameras are keyed by deviceName, channels by iotId, so repeats collapse on
        // different fields.
        Map<String, HomeBean.DeviceBean> nvrDeviceBeanMap = new HashMap<>();
        Map<String, HomeBean.DeviceBean> channelDeviceBeanMap = new HashMap<>();

        // Entries whose deviceName contains an underscore are channels, e.g. "ABC_2" is later
        // attached to the entry named "ABC"; every other entry is a camera or NVR.
        for (HomeBean.DeviceBean deviceBean : rawDeviceBeanList) {
            // Records the nickname for every raw entry, repeats included, before any are dropped.
            DeviceCaches.getInstance().mDeviceNameMap.put(deviceBean.iotId, deviceBean.getDeviceNickName());
            //收集NVR通道条目
            if(!TextUtils.isEmpty(deviceBean.deviceName) && deviceBean.deviceName.contains("_")){

                HomeBean.DeviceBean nvrChannelDeviceBean = channelDeviceBeanMap.get(deviceBean.iotId);

                //存在多个相同iotId的通道信息时，合并share字段
                if(nvrChannelDeviceBean!=null){
                    // The first bean is kept and only its isShare is replaced, so the last
                    // repeat's share value wins.
                    nvrChannelDeviceBean.isShare = deviceBean.isShare;
                    continue;
                }

                channelDeviceBeanMap.put(deviceBean.iotId, deviceBean);
            }else{//收集摄像头和NVR的条目

                HomeBean.DeviceBean nvrDeviceBean  = nvrDeviceBeanMap.get(deviceBean.deviceName );

                //按照deviceName收集根节点设备，重复的只保留一个，并合并share属性
                if(nvrDeviceBean!=null){
                    // Same rule as for channels: the first entry stays and takes the last repeat's
                    // isShare.
                    nvrDeviceBean.isShare = deviceBean.isShare;

                    continue;
                }

                nvrDeviceBeanMap.put(deviceBean.deviceName,deviceBean);
            }


        }

        //把通道挂到所属NVR上
        if(channelDeviceBeanMap.size()>0){
            for (Map.Entry<String, HomeBean.DeviceBean> deviceBeanEntry : channelDeviceBeanMap.entrySet()) {

                // The parent is found by the text before the first underscore; a channel without a
                // matching parent is attached nowhere and so is absent from the rebuilt list.
                HomeBean.DeviceBean nvrDeviceBean  = nvrDeviceBeanMap.get(deviceBeanEntry.getValue().deviceName .split("_")[0]);

                if (nvrDeviceBean != null){

                    nvrDeviceBean.channelList.add(deviceBeanEntry.getValue());
                }
            }
        }

        // HashMap iteration order, not the server's order, decides the new order of the list.
        Set<Map.Entry<String, HomeBean.DeviceBean>> entrySet = nvrDeviceBeanMap.entrySet();

        //重新收集排好序的NVR+通道的设备列表
        rawDeviceBeanList.clear();

        for (Map.Entry<String, HomeBean.DeviceBean> deviceBeanEntry : entrySet) {

            //~ 给有通道的设备按通道号排序
            HomeBean.DeviceBean deviceBean  = deviceBeanEntry.getValue();
            if(deviceBean.channelList!=null && deviceBean.channelList.size() > 0){
                // Sorts ascending by channel number, e.g. channels 3, 1, 2 become 1, 2, 3.
                Collections.sort(deviceBean.channelList, (o1, o2) -> o1.getChannelNo()-o2.getChannelNo());
            }

            if(deviceBean.isNVRDevice()){
                // Runs after sorting, so the cache receives the channels in order.
                DeviceCaches.getInstance().updateNVRChannelDeviceInfo2(deviceBean);
            }

            rawDeviceBeanList.add(deviceBean);
        }

        //根据条件筛查重复的
        //~唯一条件：Share or iotid
        ArrayList<HomeBean.DeviceBean> finalDeviceBeanList= new ArrayList<>(rawDeviceBeanList.size());
        // A shared device is never kept, and a device is also skipped when one with the same
        // non-null iotId was kept before it; e.g. [X own, X shared, Y shared, Z own] keeps X and
        // Z.
        for (HomeBean.DeviceBean rawDevice : rawDeviceBeanList) {
            //定标：是否可求交集
            boolean intersectOrEqual = rawDevice.isShare();//是否为共享设备

            for (HomeBean.DeviceBean deviceBean : finalDeviceBeanList) {
                if (deviceBean.iotId != null && deviceBean.iotId.equals(rawDevice.iotId)) {
                    intersectOrEqual = true;//如果ID相同
                }
            }
            if (!intersectOrEqual) {
                finalDeviceBeanList.add(rawDevice);
            }
        }
        rawDeviceBeanList.clear();
        // The caller's list is refilled in place, so mFullDatas itself holds the result.
        rawDeviceBeanList.addAll(finalDeviceBeanList);
    }

    /**
     * 重新设置缩略图
     * @param deviceTypesBean
     */
    private void setmDevicePic(DeviceTypesBean deviceTypesBean){
        // Nothing to update before the first page arrives; a picture result that comes earlier is
        // ignored.
        if (mFullDatas == null || mFullDatas.size() < 1) {
            return;
        }
        //设置缩略图
        for (HomeBean.DeviceBean deviceBean : mFullDatas) {
            // Matches the picture's device id against deviceName; only the first matching row is
            // updated.
            if (deviceTypesBean.getDeviceId().equals(deviceBean.getDeviceName())) {
                deviceBean.setSmall(deviceTypesBean.getSmall());
                deviceBean.setLange(deviceTypesBean.getLarge());
                deviceBean.setReset(deviceTypesBean.getReset());
                deviceBean.setDevice_promptTone(deviceTypesBean.device_promptTone);
                deviceBean.setHasUsedCloudStorage(deviceTypesBean.isUsed_cloud_storage());
                deviceBean.setCloudStorageStatus(deviceTypesBean.cloud_storage_status);
                log("notifyItemChanged 222 name = " + deviceBean.getNickName() + " , url = " + deviceTypesBean.getSmall());
                // Asks the adapter to redraw only the row for this device id.
                adapter.refreshDeviceAdapter(deviceTypesBean.getDeviceId());
                break;
            }else {
                log("set devicePic is " + deviceBean.getLange());
            }
        }
    }

    /**
     * Ends both the progress dialog and the pull-to-refresh animation; called once the last page
     * or merge is done.
     */
    private void finishLoading(){
        dismissProgressDialog();
        setRefreshFinish();
        mViewBinding.refreshRl.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_order_list:
                // Passes the current mode and the mode plus one, e.g. 0 and 1 from the cloud tab,
                // 1 and 2 from the 4G tab.
                SkipActivityManage.startOrderActivity(mContext,currentMode,
                        currentMode+1);
                break;
            case R.id.tv_cloud_tabs:
                // Switching tabs reloads everything, since filtering and display after paging
                // depend on the mode.
                currentMode = 0;
                setTabView();
                showProgressDialog();
                refreshAllDeviceInfos();
                break;
            case R.id.tv_4g_tabs:
                currentMode = 1;
                setTabView();
                showProgressDialog();
                refreshAllDeviceInfos();

                break;
        }
    }



    //----------------------------------------------------------------------------------------

    @Override
    public void onDeleteDeviceSuccess(String uuid) {

    }

    @Override
    public void onDeleteDeviceError(int errCode, String errMsg, String uuid) {

    }

    @Override
    public void onSetDeviceConfigSuccess(UserConfigBean config) {

    }

    @Override
    public void onSetDeviceConfigError(int errCode, String errMsg, UserConfigBean config) {

    }

    @Override
    public void onDeviceListResult(String tag, List<DeviceBean> addxDeviceBeans) {

        // The callback manager is shared, so only results requested with this fragment's TAG and
        // the latest refresh's number are used.
        if(!(TAG + mRefreshNo).equals(tag)){
            log("EventResult == onDeviceListResult" + "  - 积加不符合tag");
            return;
        }

        log("EventResult == onDeviceListResult" + "  - 积加符合tag");

        try {
            // Conversion uses mHomeBean; the devices come back grouped by room and are flattened
            // into mFullDatas.
            List<HomeBean.RoomBean> roomBeans = DeviceInfoTransformUtil.transA4xDeviceInfos(addxDeviceBeans,mHomeBean,true);

            if(roomBeans!=null && roomBeans.size()>0){
                for(int i=0;i<roomBeans.size();i++){
                    mFullDatas.addAll(roomBeans.get(i).deviceBeanList);
                }
            }

            if(mHomeBean==null){

                mHomeBean = new HomeBean();
                // A home is created with the current time in milliseconds as its id, so later
                // conversions have one to use.
                mHomeBean.homeId = System.currentTimeMillis()+ "";
            }
        } catch (Exception e) {
            // Failures are only printed; the finally block still shows whatever was collected and
            // ends loading.
            e.printStackTrace();
        }finally {
            updateData();
            finishLoading();
        }

    }

    @Override
    public void onDeviceConfigInfoResult(String tag, UserConfigBean userConfigBean) {

    }

    @Override
    public void onDeviceInfoResult(String serialNumber, DeviceBean addxDeviceBean) {

    }

    @Override
    public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> list) {

    }


    private static void log(String content){
    }
}
