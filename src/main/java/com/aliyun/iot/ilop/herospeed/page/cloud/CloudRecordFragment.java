/*
 * Lists the user's devices grouped by room, so a device can be picked for cloud payment. Loading
 * is a chain of EventBus results handled in onEventMainThread: home, then rooms, then device pages
 * until a short page, then shared-device pages until an empty page. The final step is a device
 * query through AddxDeviceInfoManager tagged with TAG. onDeviceListResult merges those devices,
 * regroups everything in updateData and hands the rooms to the adapter. mRoomBeans, mDeviceBeans,
 * mHomeBean and both page counters carry state between the steps.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.view.View;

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
import com.aliyun.iot.ilop.herospeed.page.home.AddGroupActivity;
import com.aliyun.iot.ilop.herospeed.ui.adapter.ManagerRoomRecycleAdapter;
import com.aliyun.iot.ilop.herospeed.utils.DeviceInfoTransformUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:云服务信息界面
 */
public class CloudRecordFragment extends BaseFragment implements AddxDeviceInfoCallback {

    /**
     * Replaced as a whole by the room query result, so the adapter receives later lists through
     * changeDataAndSort rather than through this initial reference.
     */
    private List<HomeBean.RoomBean> mRoomBeans = new ArrayList<>();

    /**
     * Collects devices from home pages, shared pages and the final device query; it is cleared in
     * onResume so each load starts empty.
     */
    private List<HomeBean.DeviceBean> mDeviceBeans = new ArrayList<>();

    private RecyclerView recyclerView;

    private ManagerRoomRecycleAdapter mManagerRoomRecycleAdapter;

    private HomeBean mHomeBean;

    /**
     * Next home device page to request; it starts at 1 and is reset in onResume.
     */
    private int mPageNo =1;
    private final static int PAGE_SIZE = 20;
    /**
     * Next shared-device page; it is reset to 1 each time the home pages run out.
     */
    private int loadShareNo = 1;

    private static final String TAG = CloudRecordFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.cloud_record_fg_layout;
    }


    @Override
    public void initView() {
        // Undone in onDestroy. onEventMainThread receives results only while this registration is
        // active.
        EventBus.getDefault().register(this);
        TitleView titleView = rootView.findViewById(R.id.manager_toolbar);
        recyclerView = rootView.findViewById(R.id.data_list);
        titleView.setTitle(com.hs.smart.a4xlib.R.string.cloud_server_tab_text);
        titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Built on the list that exists at this moment; rooms loaded later reach it through
        // changeDataAndSort.
        mManagerRoomRecycleAdapter = new ManagerRoomRecycleAdapter(mContext, mRoomBeans, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        mManagerRoomRecycleAdapter.setOnItemClickListener(new ManagerRoomRecycleAdapter.OnItemClickListener() {
            @Override
            public void itemClick(HomeBean.RoomBean data) {
                //进入家庭添加设备界面
                SkipActivityManage.startAddGroupActivity(mContext
                        , mHomeBean
                        , data
                        , AddGroupActivity.TYPE_EDIT_GROUP, null);
            }

            @Override
            public void childItemClick(HomeBean.DeviceBean deviceBean) {
                // Tapping a device opens cloud payment for it, while tapping a room opens group
                // editing for the current home.
                SkipActivityManage.startCloudPayActivity(getContext(),deviceBean);
            }
        });
        recyclerView.setAdapter(mManagerRoomRecycleAdapter);

        // Lets onDeviceListResult receive device-list answers, which it filters by TAG. The
        // registration is released in onDestroy.
        AddxDeviceInfoCallbackManager.getInstance().registerCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging and devices are reset on every resume, so the whole chain reloads instead of
        // appending to the previous run. Without a login no request starts.
        mPageNo =1;
        mDeviceBeans.clear();
        if (LoginBusiness.isLogin()) { //登录后获取家庭列表
            showProgressDialog();
            //获取家庭
            IoTRequestControl.getInstance().requestHomeList(mContext);
        }
    }

    /**
     * Distributes mDeviceBeans into the rooms of the given home and skips devices of other homes.
     * If mRoomBeans is null, it builds a list holding only an ungrouped room with that home's
     * devices. Otherwise each room's device list is rebuilt: a device with a matching roomId goes
     * to that room, and a device with a null roomId goes to an ungrouped room. Both branches
     * finish by removing repeated rooms.
     */
    private void updateData(HomeBean homeBean) {
        if (mRoomBeans == null) {
            mRoomBeans = new ArrayList<>();
            if(mDeviceBeans != null && mDeviceBeans.size() > 0){
                HomeBean.RoomBean roomBean = new HomeBean.RoomBean();
                roomBean.name = getString(com.hs.smart.a4xlib.R.string.ungrouped_devices);
                for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
                    if (deviceBean.homeId.equals(homeBean.homeId)) {
                        roomBean.deviceBeanList.add(deviceBean);
                    }
                }
                if (roomBean.deviceBeanList.size() > 0) {
                    mRoomBeans.add(0, roomBean);
                }
            }
            removeRoomDuplicate(mRoomBeans);
        } else {
            if (mDeviceBeans != null) {
                HomeBean.RoomBean otherRoomBean = new HomeBean.RoomBean();
                otherRoomBean.name = getString(com.hs.smart.a4xlib.R.string.ungrouped_devices);
                for (HomeBean.RoomBean roomBean : mRoomBeans) {
                    roomBean.deviceBeanList.clear();
                    for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
                        if (deviceBean.homeId.equals(homeBean.homeId)) {
                            if (deviceBean.roomId == null) { //表明未被分组
                                // Ungrouped devices are gathered only on the pass over the first
                                // room, so each is added once rather than once per room.
                                if (roomBean == mRoomBeans.get(0)) {
                                    otherRoomBean.deviceBeanList.add(deviceBean);
                                }
                            } else {
                                if (deviceBean.roomId.equals(roomBean.roomId)) {
                                    roomBean.deviceBeanList.add(deviceBean);
                                }
                            }
                        }

                    }
                    removeDeviceDuplicate(roomBean.deviceBeanList);
                }
                if (otherRoomBean.deviceBeanList != null && otherRoomBean.deviceBeanList.size() > 0) {
                    removeDeviceDuplicate(otherRoomBean.deviceBeanList);
                    // The first room is reused as the ungrouped room when its name is null or
                    // already the ungrouped label, so repeated calls do not stack several
                    // ungrouped rooms at the top.
                    if (mRoomBeans.size() > 0 && (mRoomBeans.get(0).name == null || mRoomBeans.get(0).name.equals(getString(com.hs.smart.a4xlib.R.string.ungrouped_devices)))) {
                        mRoomBeans.get(0).deviceBeanList = otherRoomBean.deviceBeanList;
                    } else {
                        mRoomBeans.add(0, otherRoomBean);
                    }
                }
            }
            removeRoomDuplicate(mRoomBeans);
        }
    }


    /**
     * Keeps the first device for each non-null iotId; devices whose iotId is null are never
     * matched and all stay. It then marks any kept device whose deviceName belongs to a shared
     * entry as shared, and leaves only non-shared devices in the list. Example: A(iot1, sn1),
     * A2(iot1, sn1, shared), B(iot2) keeps A and B, marks A shared by its name and ends with just
     * B.
     */
    private static void removeDeviceDuplicate(List<HomeBean.DeviceBean> list) {
        List<HomeBean.DeviceBean> uniqueDevices = new ArrayList<>(list.size());
        List<String> sharedDeviceNames = new ArrayList<String>();
        for (HomeBean.DeviceBean device : list) {
            if (device.isShare) sharedDeviceNames.add(device.deviceName);
            boolean isDuplicated = false;
            for (HomeBean.DeviceBean kept : uniqueDevices) {
                if (kept.iotId != null && kept.iotId.equals(device.iotId)) {
                    isDuplicated = true;
                    break;
                }
            }
            if (!isDuplicated) uniqueDevices.add(device);
        }
        list.clear();
        if (uniqueDevices.size() > 0) {
            for (int i = 0; i < uniqueDevices.size(); i++) {
                HomeBean.DeviceBean deviceBean = uniqueDevices.get(i);
                if (deviceBean != null) {
                    if (sharedDeviceNames.contains(deviceBean.deviceName))
                        deviceBean.isShare = true;
                }
                if (!deviceBean.isShare())
                    list.add(deviceBean);
            }
        }
    }

    /**
     * Drops repeated rooms as decided by RoomBean.equals, keeping the first occurrence and the
     * original order.
     */
    private static void removeRoomDuplicate(List<HomeBean.RoomBean> list) {
        List<HomeBean.RoomBean> uniqueRooms = new ArrayList<>(list.size());
        for (HomeBean.RoomBean room : list) {
            if (!uniqueRooms.contains(room)) uniqueRooms.add(room);
        }
        list.clear();
        list.addAll(uniqueRooms);
    }

    /**
     * 获取设备或者分组同步完成
     *
     * @param result
     */
    public void onEventMainThread(EventResult result) {
        // Results that arrive while the fragment is not showing are dropped, which stops the chain
        // until the next onResume starts it again.
        if(!isShowing){
            return;
        }
        // Any error ends the chain: the dialog is closed and no further request is sent.
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            return;
        }
        switch (result.getRequestUrl()) {
            case "/living/home/query":
                //获取家庭信息完成
                mHomeBean = (HomeBean) result.getObject();
                // Rooms are requested only for a non-null home.
                if (mHomeBean != null) {
                    IoTRequestControl.getInstance().requestHomeRoomList(mHomeBean);
                }
                break;
            case "/living/home/room/query":
                //获取分组成功
                List<HomeBean.RoomBean> roomBeans = (List<HomeBean.RoomBean>) result.getObject();
                mRoomBeans = roomBeans;
                // A null or empty room list becomes a single empty room, so updateData always has
                // a first room to attach ungrouped devices to.
                if (roomBeans == null || roomBeans.size() == 0) {
                    mRoomBeans =  new ArrayList<>();
                    mRoomBeans.add(new HomeBean.RoomBean());
                }
                IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean, mPageNo, PAGE_SIZE);
                break;
            case "/living/home/element/query":
                //获取设备成功
                List<HomeBean.DeviceBean> deviceBeans = (List<HomeBean.DeviceBean>) result.getObject();
                if (deviceBeans != null && deviceBeans.size() > 0) {
                    mDeviceBeans.addAll(deviceBeans);
                    //加载图片
                    for (HomeBean.DeviceBean deviceBean: deviceBeans){
                        OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.deviceName);
                    }
                    // A full page of 20 may have more behind it, so the next page is requested; a
                    // shorter page moves on to shared devices at page 1. Example: 45 devices
                    // arrive as 20, 20 and 5, so pages 1 to 3 are requested before the shared
                    // query.
                    if (deviceBeans.size() >= PAGE_SIZE) {
                        mPageNo++;
                        IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean, mPageNo, PAGE_SIZE);
                    }else {
                        loadShareNo = 1;
                        IoTRequestControl.getInstance().requestShareDeviceList(loadShareNo);
                    }
                }else {
                    loadShareNo = 1;
                    IoTRequestControl.getInstance().requestShareDeviceList(loadShareNo);
                }

                break;
            case "/living/user/device/shared/query": {
                    List<HomeBean.DeviceBean> shares = (List<HomeBean.DeviceBean>) result.getObject();
                    if(shares != null && shares.size()>0){
                        mDeviceBeans.addAll(shares);
                        for(HomeBean.DeviceBean deviceBean:shares){
                            // Shared devices take the current home's id so updateData keeps them
                            // in this home, and are flagged as shared.
                            deviceBean.homeId=mHomeBean.homeId;
                            deviceBean.isShare = true;
                            OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.deviceName);
                        }
                        // Paging continues while a page returns any items; the first empty or null
                        // page ends the loop.
                        loadShareNo++;
                        IoTRequestControl.getInstance().requestShareDeviceList(loadShareNo);
                        LogUtils.d("get share 11 device over size is " + shares.size());
                    }else {
                        if (shares != null) {
                            mDeviceBeans.addAll(shares);
                            LogUtils.d("get share device over size is " + shares.size());
                        }
                        // If no home was loaded, a home with a time-based id is created so
                        // grouping has a homeId to compare against.
                        if (mHomeBean == null){
                            mHomeBean = new HomeBean();
                            mHomeBean.homeId = System.currentTimeMillis() + "";
                        }
                        // Last network step; its answer comes back through onDeviceListResult with
                        // this TAG.
                        AddxDeviceInfoManager.getInstance().queryDeviceList(TAG);
                    }
                }
                break;
                // One result arrives for each getDevicePicForSN call. These results can arrive at
                // any point in the chain and update whichever loaded device matches.
                case "https://www.ownserver.example/common/device/get-device-pic":
                    if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                        DeviceTypesBean typesBean =  (DeviceTypesBean)result.getObject();
                        setmDevicePic(typesBean);
                    }
                    break;
        }
    }

    /**
     * Copies the picture, reset, prompt-tone and cloud-storage fields onto the first device whose
     * deviceName equals the result's device id, then refreshes the adapter. Nothing is refreshed
     * when no device matches.
     */
    private void setmDevicePic(DeviceTypesBean typesBean) {
        if (mDeviceBeans == null || mDeviceBeans.size() < 1) return;
        boolean hasDevice = false;
        for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
            if (typesBean.getDeviceId().equals(deviceBean.deviceName)) {
                deviceBean.small = typesBean.getSmall();
                deviceBean.lange = typesBean.getLarge();
                deviceBean.reset = typesBean.getReset();
                deviceBean.device_promptTone = typesBean.device_promptTone;
                deviceBean.hasUsedCloudStorage = typesBean.isUsed_cloud_storage();
                hasDevice = true;
                break;
            }else {
                LogUtils.d("set devicePic" + " is " + deviceBean.getLange());
            }
        }
        if(hasDevice){
            mManagerRoomRecycleAdapter.refreshDeviceAdapter();
        }
    }

    @Override
    public void onDestroy() {
        // Releases both registrations made in initView, so no further results reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        AddxDeviceInfoCallbackManager.getInstance().unregisterCallback(this);
        super.onDestroy();
    }

    @Override
    public void onDeviceInfoResult(String tag, DeviceBean deviceBean) {

    }

    @Override
    public void onSetDeviceConfigSuccess(UserConfigBean userConfigBean) {

    }

    @Override
    public void onSetDeviceConfigError(int code, String errorInfo, UserConfigBean userConfigBean) {

    }

    @Override
    public void onDeviceConfigInfoResult(String tag, UserConfigBean userConfigBean) {

    }

    @Override
    public void onDeviceListResult(String tag, List<DeviceBean> list) {
        // Only answers to the query sent with this fragment's TAG are handled.
        if (!TAG.equals(tag)) return;
        // The converted rooms and their devices are appended to the existing lists before
        // regrouping.
        List<HomeBean.RoomBean> addxRoomBeans = DeviceInfoTransformUtil.transA4xDeviceInfos(list, mHomeBean);
        if(addxRoomBeans!=null && addxRoomBeans.size()>0){
            mRoomBeans.addAll(addxRoomBeans);
            for(int i=0;i<addxRoomBeans.size();i++){
                mDeviceBeans.addAll(addxRoomBeans.get(i).deviceBeanList);
            }
        }
        if (mHomeBean == null) {
            mHomeBean = new HomeBean();
            mHomeBean.homeId = System.currentTimeMillis() + "";
        }
        // Regrouping runs on all devices, including those just appended, before the final rooms
        // are passed to changeDataAndSort.
        updateData(mHomeBean);
        dismissProgressDialog();
        mManagerRoomRecycleAdapter.changeDataAndSort(mRoomBeans);
        // With no devices at all, the host activity switches to the no-device introduction; the
        // cast requires this fragment to live in CloudRecordActivity.
        if(mDeviceBeans.size() == 0){
            ((CloudRecordActivity)getActivity()).showNoDevice();
        }
    }

    @Override
    public void onDeleteDeviceSuccess(String s) {

    }

    @Override
    public void onDeleteDeviceError(int code, String errorInfo, String serialNumber) {

    }

    @Override
    public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> list) {

    }
}
