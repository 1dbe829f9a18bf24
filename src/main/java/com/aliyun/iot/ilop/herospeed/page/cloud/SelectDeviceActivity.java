/*
 * Lets the user view the devices of the current home, grouped by room, and start adding a new
 * device. Each onResume starts a chain of requests: home list, then the home's rooms, then the
 * home's devices page by page. onEventMainThread receives each response, keyed by request URL, and
 * fires the next request. When the last device page arrives, updateData puts the devices into the
 * room lists, with a front "ungrouped" room for devices that have no room. mHomeBean and
 * mRoomBeans from that chain are what addDeviceTarget passes to the Wi-Fi configuration screen.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.ui.DeviceWifiConfigStepOneActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends BaseActivity {

    /**
     * Intent extra key for a Serializable PackageItem.
     */
    public static final String   DATA_PACKAGE = "data_package";
    /**
     * Only the presence of this extra is checked. Both launchers set it, which sets isToCloud.
     */
    public static final String CLOUD_INFO_KEY = "cloud_msg_key";
    private TitleView mTitleView;
    private HomeBean mHomeBean;
    private List<HomeBean.RoomBean> mRoomBeans = new ArrayList<>();
    private TextView mAddDevice;
    private List<HomeBean.DeviceBean> mDeviceBeans = new ArrayList<>();
    /**
     * The device page to request next. It restarts at 1 on every onResume.
     */
    private int mPageNo = 1;
    private static final int PAGE_SIZE = 20;
    private PackageItem packageItem;
    private boolean isToCloud = false;

    public static void SelectDevice (Context context) {
        Intent intent = new Intent(context, SelectDeviceActivity.class);
        intent.putExtra(CLOUD_INFO_KEY, "flag");
        context.startActivity(intent);
    }

    public static void SelectDevice (Context context, PackageItem item) {
        Intent intent = new Intent(context, SelectDeviceActivity.class);
        intent.putExtra(DATA_PACKAGE, item);
        intent.putExtra(CLOUD_INFO_KEY, "flag");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_device_manager);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(CLOUD_INFO_KEY)){
            isToCloud = true;
        }
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setStatusBarTextColor(true);
        mAddDevice = findViewById(R.id.add_device_tv);
        mTitleView = findViewById(R.id.manager_toolbar);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_equipment);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(DATA_PACKAGE)) {
            packageItem = (PackageItem) intent.getSerializableExtra(DATA_PACKAGE);
        }
        mAddDevice.setOnClickListener(view -> addDeviceTarget());
        mTitleView.setLeftButtonOnClickListener(view -> finish());
    }

    /**
     * 跳转添加设备界面
     */
    private void addDeviceTarget() {
        if (mHomeBean == null) {
            return;
        }
        DeviceInfoForToken deviceInfoForToken = new DeviceInfoForToken();
        deviceInfoForToken.setHomeId(mHomeBean.homeId);
        deviceInfoForToken.setmRoomBeans(mRoomBeans);
        LogUtils.d("roomSize is " + mRoomBeans.size());
        DeviceWifiConfigStepOneActivity.start(SelectDeviceActivity.this, deviceInfoForToken);
    }

    /**
     * 更新数据
     */
    private void updateData(HomeBean homeMsg) {
        if (mRoomBeans != null) {
            if (mDeviceBeans != null) {
                HomeBean.RoomBean unRoomBean = new HomeBean.RoomBean();
                unRoomBean.name = getString(com.hs.smart.a4xlib.R.string.ungrouped_devices);
                for (HomeBean.RoomBean bean : mRoomBeans) {
                    bean.deviceBeanList.clear();
                    for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
                        if (deviceBean.homeId.equals(homeMsg.homeId)) {
                            if (deviceBean.roomId == null) {
                                unRoomBean.deviceBeanList.add(deviceBean);
                            } else if (deviceBean.roomId.equals(bean.roomId)) {
                                bean.deviceBeanList.add(deviceBean);
                            }
                        }
                    }
                    removeDeviceDuplicate(bean.deviceBeanList);
                }
                if (unRoomBean.deviceBeanList != null && unRoomBean.deviceBeanList.size() > 0) {
                    removeDeviceDuplicate(unRoomBean.deviceBeanList);
                    // If the first room has no name, it takes the ungrouped devices instead of a
                    // new room being inserted. This covers the placeholder room that is added when
                    // the room query returns nothing.
                    if (mRoomBeans.size() > 0 && (mRoomBeans.get(0).name == null || mRoomBeans.get(0).name.equals(getString(com.hs.smart.a4xlib.R.string.ungrouped_devices)))) {
                        mRoomBeans.get(0).deviceBeanList = unRoomBean.deviceBeanList;
                    } else {
                        mRoomBeans.add(0, unRoomBean);
                    }
                }
            }
            removeRoomDuplicate(mRoomBeans);
        } else {
            mRoomBeans = new ArrayList<>();
            if (mDeviceBeans != null && mDeviceBeans.size() > 0) {
                HomeBean.RoomBean unRoomBean = new HomeBean.RoomBean();
                unRoomBean.name = getString(com.hs.smart.a4xlib.R.string.ungrouped_devices);
                for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
                    if (deviceBean.homeId.equals(homeMsg.homeId)) {
                        unRoomBean.deviceBeanList.add(deviceBean);
                    }
                }

                if (unRoomBean.deviceBeanList.size() > 0) {
                    mRoomBeans.add(0, unRoomBean);
                }
            }
            removeRoomDuplicate(mRoomBeans);
        }
    }

    /**
     * Keeps the first device seen for each iotId and preserves order. The check is quadratic in
     * list size, and the list passed in is changed in place.
     */
    private static void removeDeviceDuplicate(List<HomeBean.DeviceBean> list) {
        List<HomeBean.DeviceBean> mlist = new ArrayList<>(list.size());
        for (HomeBean.DeviceBean bean : list) {
            boolean flag = false;
            for (HomeBean.DeviceBean unRepeatBean : mlist) {
                if (unRepeatBean.iotId.equals(bean.iotId)) {
                    flag = true;
                }
            }
            if (!flag) {
                mlist.add(bean);
            }
        }
        list.clear();
        list.addAll(mlist);
    }

    /**
     * Removes repeated rooms in place, keeping order. Repeats are judged by RoomBean.equals
     * through List.contains.
     */
    private static void removeRoomDuplicate(List<HomeBean.RoomBean> list) {
        List<HomeBean.RoomBean> mlist = new ArrayList<>(list.size());
        for (HomeBean.RoomBean bean : list) {
            if (!mlist.contains(bean)) {
                mlist.add(bean);
            }
        }
        list.clear();
        list.addAll(mlist);
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        // Events that arrive while isShowing is false are dropped, so no request chain continues
        // and the progress dialog is not touched.
        if (!isShowing) {
            return;
        }
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "/living/home/query":
                mHomeBean = (HomeBean) eventResult.getObject();
                if (mHomeBean != null) {
                    IoTRequestControl.getInstance().requestHomeRoomList(mHomeBean);
                } else {
                    dismissProgressDialog();
                }
                break;
            case "/living/home/room/query":
                mRoomBeans = (List<HomeBean.RoomBean>) eventResult.getObject();
                // An empty or missing room list is replaced by one unnamed placeholder room, so
                // updateData always has a list to fill.
                if (mRoomBeans == null || mRoomBeans.size() == 0) {
                    mRoomBeans = new ArrayList<>();
                    mRoomBeans.add(new HomeBean.RoomBean());
                }
                IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean, mPageNo, PAGE_SIZE);
                break;
            case "/living/home/element/query":
                List<HomeBean.DeviceBean> list = (List<HomeBean.DeviceBean>) eventResult.getObject();
                if (list != null && list.size() > 0) {
                    mDeviceBeans.addAll(list);
                    // A full page of 20 devices means there may be more, so the next page is
                    // requested before the devices are grouped. For 45 devices, pages 1 and 2
                    // return 20 each and page 3 returns 5, which ends the loop. For exactly 40,
                    // page 3 comes back empty and ends it.
                    if (list.size() >= PAGE_SIZE) {
                        mPageNo += 1;
                        IoTRequestControl.getInstance().requestHomeDeviceList(mHomeBean, mPageNo, PAGE_SIZE);
                        return;
                    }
                }
                updateData(mHomeBean);
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the page number and clearing the collected devices keeps a reload from adding
        // the same devices a second time. The whole chain runs only when a user is logged in.
        mPageNo = 1;
        mDeviceBeans.clear();
        if (LoginBusiness.isLogin()) {
            showProgressDialog();
            IoTRequestControl.getInstance().requestHomeList(mContext);
        }
    }
}
