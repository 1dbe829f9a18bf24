/*
 * Drives the home screen: it loads the user's home, its rooms, its devices page by page, the
 * devices shared with the user and, when AddxGlobalManager says its library is in use, the devices
 * that library reports. All of these go into the DeviceCaches singleton and are shown as one room
 * in RoomRecycleAdapter. Loading is a chain: refreshAllDeviceInfos sends the first request, and
 * each answer, arriving as an EventResult on the main thread or through onDeviceListResult, sends
 * the next request until updateData draws the list. Taps on a device row open preview, cloud
 * playback, settings, album or share screens. The fragment also shows a greeting by hour, the city
 * from the last known location and a video whose URL comes from OwnRequestControl. After each load
 * it asks for location, notification and phone-number permissions in that order.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.MessageInfoControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.aliyun.iot.ilop.herospeed.page.business.VersionCell;
import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListActivity;
import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;
import com.aliyun.iot.ilop.herospeed.page.widget.verificationCode.DensityUtils;
import com.aliyun.iot.ilop.herospeed.pop.AddDevicePop;
import com.aliyun.iot.ilop.herospeed.ui.AddForSelectDeviceTypeActivity;
import com.aliyun.iot.ilop.herospeed.ui.adapter.RoomRecycleAdapter;
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;
import com.aliyun.iot.ilop.herospeed.utils.DeviceInfoTransformUtil;
import com.aliyun.iot.ilop.herospeed.utils.ScreenTools;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.aliyun.iot.ilop.herospeed.utils.VerifiedUtil;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.interfaces.AddxDeviceBindingCallback;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceBindingCallbackManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.iotplayers.view.VerticalGravity;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.util.DeviceCaches;
import com.hs.smart.util.DeviceInfoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AddxDeviceInfoCallback, AddxDeviceBindingCallback, VersionCell, TextureView.SurfaceTextureListener {
    private static final String TAG = "HomeFragment";
    private TextView mAddGroupTx;
    private TextView mCityTv;
    private RoomRecycleAdapter mRoomRecycleAdapter;
    private RecyclerViewForEmpty mRoomRecycle;
    private TextView mWelcomeTv;
    private ImageView mCustomerServiceIv;
    private PlayerView mPlayerView;
    private ImageView deviceImageIv;
    private SmartRefreshLayout mRefreshRl;
    private View topViewSub;
    private LinearLayout lowCameraLayout;
    private View videoViewRl;
    private int REQUEST_READ_PHONE_NUMBERS = 99;
    private int REQUEST_NOTIFICATION = 101;

    public final static String PIC_MODE_KEY = "pic_mode_key";
    private static final String IOT_NAME_KEY = "param_name";
    private static final String IOT_ID_KEY = "param_iotid";
    /**
     * Set by any of three event keys in onEventMainThread, whether or not that request succeeded.
     * It is read once in onResume, which then runs a full reload and clears the flag, so the list
     * catches changes made on other screens.
     */
    private boolean mRefreshData = false;//当前页面是否需要外部要求更新
    /**
     * Returns the cache's own list, not a copy. Changes made through it, or by the next reload
     * clearing it, are seen by every holder.
     */
    public List<HomeBean.DeviceBean> getDeviceBeans() {
        return DeviceCaches.getInstance().mDeviceBeans;
    }

    /**
     * Page number for the home device list. refreshAllDeviceInfos resets it to 1, and each full
     * page of PAGE_SIZE devices moves it to the next page.
     */
    private int mPageNo = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * Page number for the shared-device list. requestShareDevices resets it to 1, and each
     * non-empty page moves it on by one.
     */
    private int loadShareNo = 1;
    private boolean isRequesting = false;

    /**
     * Time of the last setRefreshFinish call, or -1 before any. checkOverTime compares it against
     * overTime, which is in seconds.
     */
    private long lastRefreshTime = -1;
    private int overTime = 30;
    /**
     * True from the start of refreshAllDeviceInfos until setRefreshFinish. While it is true,
     * onVisibleToUser skips its greeting and reload work so it does not start a second load chain.
     */
    private boolean recordIsLoading = false;

    /**
     * Set by the failure and timeout events of the Addx library init. While true, the end of the
     * shared-device paging skips the Addx device query and calls updateData directly.
     */
    private boolean addxTokenError = false;
    private TextView currRoomNameTx;


    private int topHeight = 0;
    /**
     * Empty means the URL is not known yet: playVideo then polls every 500 ms. "-1" means no
     * video: playVideo releases the player. Any other value is played as MP4.
     */
    private String mAdVideoUrl="";
    /**
     * Row of the device whose preview was last opened, or -1. onResume refreshes only this row
     * when no full reload is pending, then resets it.
     */
    private int mRefreshItemPos = -1;
    /**
     * Built lazily by playVideo and set to null by releaseVideoPlayer. The next playVideo call
     * therefore builds a new player after the fragment pauses.
     */
    private SimpleExoPlayer mediaPlayer;

    private String[] mStoragePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registers with EventBus here, because the base class asks for the layout while it builds the
     * view. The matching unregister is in onDestroy, so onEventMainThread gets events for the
     * fragment's whole life.
     */
    @Override
    public int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.fragment_home_layout;
    }

    /**
     * First step of the permission chain that updateData starts. A granted location permission
     * fills in the city. On API 33 and above the chain then asks for notifications. On API 26 to
     * 32 it goes straight to the phone-number permission. Below 26 it stops. The launchers are
     * field initializers because registerForActivityResult must be called before the fragment is
     * created.
     */
    private final ActivityResultLauncher<String> requestLocation = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {
            if (result) {
                updateLocationInfo();
            }
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
                requestNotification.launch(Manifest.permission.POST_NOTIFICATIONS);
            }else if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                requestReadPhoneNumbers.launch(Manifest.permission.READ_PHONE_NUMBERS);
            }
        }
    });

    /**
     * Last step of the chain. Only a granted phone-number permission can lead to the doorbell
     * account dialog, and that dialog also needs hasDoorBell.
     */
    private final ActivityResultLauncher<String> requestReadPhoneNumbers = registerForActivityResult(new ActivityResultContracts.RequestPermission(), grant -> {
        if (grant){
            showDoorBellPermissionRequestDialog();
        }
    });

    /**
     * Runs whether or not notifications were granted, so a refusal here does not stop the
     * phone-number request.
     */
    private final  ActivityResultLauncher<String> requestNotification = registerForActivityResult(new ActivityResultContracts.RequestPermission(), grant -> {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            requestReadPhoneNumbers.launch(Manifest.permission.READ_PHONE_NUMBERS);
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Finds every view before initData runs, because initData sets up mRoomRecycle and mRefreshRl.
     * It registers for device-info and binding callbacks, which onDestroy unregisters.
     */
    @Override
    public void initView() {
        LogUtils.i(TAG+"初始化View");
        mPlayerView = rootView.findViewById(R.id.hls_player_view);
        lowCameraLayout = rootView.findViewById(R.id.low_camera_layout);
        deviceImageIv = rootView.findViewById(R.id.device_image_iv);
        videoViewRl = rootView.findViewById(R.id.video_view_rl);
        mRoomRecycle = rootView.findViewById(R.id.room_recycle);
        topViewSub = rootView.findViewById(R.id.top_view_sub);
        mCustomerServiceIv = rootView.findViewById(R.id.customer_service_iv);
        mCityTv = rootView.findViewById(R.id.city_tv);
        mRefreshRl = rootView.findViewById(R.id.refresh_rl);
        mAddGroupTx = rootView.findViewById(R.id.add_group_tx);
        mWelcomeTv = rootView.findViewById(R.id.tv_welcome);
        currRoomNameTx = rootView.findViewById(R.id.current_room_name_tx);
        mCustomerServiceIv.setOnClickListener(this);
        mAddGroupTx.setOnClickListener(this);

        AddxDeviceBindingCallbackManager.getInstance().registerCallback(HomeFragment.this);
        AddxDeviceInfoCallbackManager.getInstance().registerCallback(HomeFragment.this);
        setStateBarHeight(topViewSub);

        // initData replaces the cached room and device lists with empty ones. Whatever an earlier
        // fragment instance left there is dropped before the first load.
        initData();

    }

    /**
     * Fetches the URL only while it is still unknown or marked "-1". A JSON parse error and a
     * request failure both go through retryGetVideoUrl with the same count. A reply without "url"
     * gives the empty string from optString, and playVideo keeps polling for it.
     */
    private void getVideoUrl(int count) {
        if (TextUtils.isEmpty(mAdVideoUrl) || "-1".equals(mAdVideoUrl)) {
            OwnRequestControl.getInstance().getHomeVideoUrl(new NetCall() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        mAdVideoUrl = jsonObject.optString("url");
                    } catch (Exception e) {
                        e.printStackTrace();
                        retryGetVideoUrl(count);
                    }
                }

                @Override
                public void failed(String error) {
                    retryGetVideoUrl(count);
                }
            });
        }
    }

    /**
     * Each retry runs 500 ms later on the main handler with count + 1, until a failure arrives
     * with count 11. Starting from count 1, that is attempts 1 to 11, about 5 seconds of retries,
     * before the URL is set to "-1".
     */
    private void retryGetVideoUrl(int count) {
        if (count <= 10) {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVideoUrl(count + 1);
                }
            }, 500);
        } else {
            // 重试次数用完，标记为无视频
            mAdVideoUrl = "-1";
        }
    }

    /**
     * Sizes the container and the player view to the screen width minus 10 dp on each side, with a
     * 16:9 height. For example, a 1080 px screen whose 20 dp of margin converts to 60 px gives
     * width 1020 and height (int)(1020*9/16f) = 573.
     */
    private void setVideoViewRatio(){
        ViewGroup.LayoutParams params = videoViewRl.getLayoutParams();
        int margin = 10;//左右20
        params.width = (int) (ScreenTools.getScreenWidth(mContext)-DensityUtils.dp2px(mContext,margin * 2));
        params.height = (int) ((params.width*9/16f));
        videoViewRl.setLayoutParams(params);

        ViewGroup.LayoutParams pParams = mPlayerView.getLayoutParams();
        pParams.width = params.width;
        pParams.height = params.height;
        mPlayerView.setLayoutParams(pParams);
    }

    /**
     * Frees the player, not only stops it, so decoder resources are not held while the fragment is
     * in the background. The next playVideo call builds a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseVideoPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity)mActivity).setStatusBarTextColor(true);
        // Set by the "refresh_device_name" event. Here the list is rebuilt from the cache with no
        // network request.
        if (refreshDeviceList) {
            refreshDeviceList = false;
            refreshDeviceListAdapter(DeviceCaches.getInstance().mHomeBean);
        }
        setWelcomeContent();
        // A pending full reload takes the place of the single-row refresh. Otherwise
        // mRefreshItemPos, which is -1 when no preview was opened, is handed to refreshPos and
        // then reset.
        if (mRefreshData) {//刷新
            refreshAllDeviceInfos();
            mRefreshData = false;//刷新完重置
        } else {
            mRoomRecycleAdapter.refreshPos(mRefreshItemPos);
            mRefreshItemPos = -1;
        }
    }





    /**
     * Hiding only stops the player, unlike onPause, which releases it. The visible-side work is
     * posted to the RecyclerView's queue so that it runs after pending layout, and any exception
     * there is logged rather than thrown.
     */
    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        LogUtils.i(TAG+" isVisibleToUser -> "+isVisibleToUser);
        if (!isVisibleToUser){
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        }
        LogUtils.i(TAG+" mRoomRecycle == null -> "+(mRoomRecycle==null));
        if (mRoomRecycle!=null) {
            mRoomRecycle.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isVisibleToUser) {
                            if (recordIsLoading) {
                                return;
                            }
                            setWelcomeContent();
                            // Reloads on becoming visible only when the device cache is null or
                            // empty. Switching back to a tab that is already filled keeps the list
                            // and costs no request.
                            if (DeviceCaches.getInstance().mDeviceBeans == null || DeviceCaches.getInstance().mDeviceBeans.size() == 0) {
                                refreshAllDeviceInfos();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * Date.getHours returns the local hour from 0 to 23. Hours 7 to 12 give morning, so 12:59
     * still counts as morning. Hours 13 to 18 give afternoon. Hours 19 to 23 and 0 to 6 give
     * evening, so 6:59 counts as evening.
     */
    private void setWelcomeContent(){
        int currentHour = new Date().getHours();
        if (mWelcomeTv==null){
            return;
        }
        if (currentHour >= 7 && currentHour<=12 ){
            mWelcomeTv.setText(com.hs.smart.a4xlib.R.string.good_morning);
        }else if (currentHour > 12 && currentHour < 19){
            mWelcomeTv.setText(com.hs.smart.a4xlib.R.string.good_afternoon);
        }else {
            mWelcomeTv.setText(com.hs.smart.a4xlib.R.string.good_evening);
        }
    }


    /**
     * Starts the load chain: home, rooms, device pages, shared pages, then possibly the Addx list.
     * The device cache is cleared and mPageNo reset first, because every page is appended to the
     * cache. Without login it marks the refresh finished and sends nothing.
     */
    private void refreshAllDeviceInfos() {
        LogUtils.i(TAG+" -> 获取全部数据");
        setRefreshFinish();
        if (!LoginBusiness.isLogin()) {
            LogUtils.e("未检测到登录，数据请求终止");
            return;
        }
        recordIsLoading = true;

        if (DeviceCaches.getInstance().mDeviceBeans != null)
            DeviceCaches.getInstance().mDeviceBeans.clear();
        mPageNo = 1;
        if (DeviceCaches.getInstance().mHomeBean == null) {
            showProgressDialog();
        }
        LogUtils.d("请求Home列表");
        showProgressDialog();
        // The answer comes back as the "/living/home/query" event in onEventMainThread, which
        // sends the next request of the chain.
        IoTRequestControl.getInstance().requestHomeList(getActivity());
    }

    /**
     * True only when a refresh has finished before and more than overTime seconds have passed
     * since. For example, 31,000 ms after the last finish gives true, and 30,000 ms gives false.
     */
    private boolean checkOverTime(){
        if (lastRefreshTime!=-1){
            long currTime = System.currentTimeMillis();
            if (currTime-lastRefreshTime > overTime * 1000){
                return true;
            }
        }
        return false;
    }

    /**
     * Closes a load cycle: both busy flags are cleared and the finish time stored. Every ending
     * path of the chain calls it, including errors and a detached fragment.
     */
    private void setRefreshFinish(){
        isRequesting = false;
        recordIsLoading = false;
        lastRefreshTime = System.currentTimeMillis();
    }


    private AddDevicePop addDevicePop;
    /**
     * The popup is dismissed before the base teardown. Both callback managers and EventBus are
     * unregistered here, which pairs with the registrations in initView and getLayoutId.
     */
    @Override
    public void onDestroy() {
        if (addDevicePop != null && addDevicePop.isShowing()) {
            addDevicePop.dismiss();
        }
        super.onDestroy();
        AddxDeviceInfoCallbackManager.getInstance().unregisterCallback(HomeFragment.this);
        AddxDeviceBindingCallbackManager.getInstance().unregisterCallback(HomeFragment.this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * New empty lists are put in the shared cache and the first room list is handed to the
     * adapter. Later loads replace the cached lists, so the adapter gets its rows through
     * changeDataAndSort in refreshDeviceListAdapter.
     */
    private void initData(){
        DeviceCaches.getInstance().mRoomBeans = new ArrayList<>();
        DeviceCaches.getInstance().mDeviceBeans = new ArrayList<>();
        mRoomRecycleAdapter = new RoomRecycleAdapter(mContext, DeviceCaches.getInstance().mRoomBeans, true);
        mRoomRecycle.setHasFixedSize(true);
        mRoomRecycle.setNestedScrollingEnabled(false);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mRoomRecycle.setLayoutManager(mLinearLayoutManager);
        mRoomRecycle.setAdapter(mRoomRecycleAdapter);
        // Tapping the device-operation control opens the add-device popup, which offers a new
        // device or a friend's shared device.
        mRoomRecycleAdapter.setDeviceOperationListener(this::showAddDevicePop);
        mRoomRecycleAdapter.setOnItemClickListener(new RoomRecycleAdapter.OnItemClickListener() {

            // Adding from a room passes the home id and all cached rooms to showActionSheet. That
            // screen opens only once fine location is granted.
            @Override
            public void itemAddDeviceClick(HomeBean.RoomBean roomBean) {

                DeviceInfoForToken deviceInfoForToken = new DeviceInfoForToken();
                deviceInfoForToken.setHomeId(DeviceCaches.getInstance().mHomeBean.homeId);
                deviceInfoForToken.setmRoomBeans(DeviceCaches.getInstance().mRoomBeans);
                showActionSheet(deviceInfoForToken);
            }

            // Addx devices open their own settings page. For other devices the rooms passed on
            // leave out any room with a null or empty roomId, such as the placeholder room built
            // when the room query comes back empty.
            @Override
            public void deviceMoreClickListener(HomeBean.DeviceBean deviceInfo) {
                if (deviceInfo.isA4xData) {
                    AddxDeviceSettingManager.getInstance().startSettingPage(getActivity(), deviceInfo.a4xData);
                } else {
                    List<HomeBean.RoomBean> roomBeans = new ArrayList<>();
                    for (HomeBean.RoomBean bean:DeviceCaches.getInstance().mRoomBeans){
                        if (!TextUtils.isEmpty(bean.roomId)){
                            roomBeans.add(bean);
                        }
                    }
                    SkipActivityManage.startDeviceSettingActivity(mContext, DeviceCaches.getInstance().mHomeBean, roomBeans, deviceInfo);
                }
            }

            // For Addx devices, a forced update takes priority: a shared device only gets a toast
            // and an owned one goes to the OTA check. After that, status 1 opens the live preview
            // unless the camera is asleep, and any other status opens cloud playback.
            @Override
            public void deviceIPCClickListener(HomeBean.DeviceBean deviceInfo, int pos) {
                if (deviceInfo != null && deviceInfo.isA4xData) {
                    if (deviceInfo.a4xData != null && AddxDeviceSettingManager.isDeviceForceUpdate(deviceInfo.a4xData)) {
                        if (deviceInfo.isShare()) {
                            showWakeupTipPop(com.hs.smart.a4xlib.R.string.share_force_update_tips);
                        } else {
                            AddxDeviceSettingManager.getInstance().checkNeedOTA(getActivity(), deviceInfo.a4xData);
                        }
                        return;
                    }
                    if (deviceInfo.status == 1) {
                        // Stored before the preview opens so that onResume can refresh just this
                        // row when the user comes back.
                        mRefreshItemPos = pos;
                        if (deviceInfo.a4xData!=null && deviceInfo.a4xData.isDeviceSleep()) {
                            showToast(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click);
                        }else{
                            DevicePreviewActivity.start(getActivity(), deviceInfo, OwnServerHttpUtils.getIdentityID(), DeviceCaches.getInstance().mHomeBean, DeviceCaches.getInstance().mRoomBeans);
                        }
                    } else {
                        gotoCloudPlayBackActivity(deviceInfo);
                    }
                    return;
                }
                // Non-Addx devices: with status 1, a device whose WakeUpControl property reports
                // isSupport 1 and deviceStatus 1 only shows the wake-up toast. Otherwise it opens
                // the preview. Any other status goes to cloud playback.
                deviceInfo.fromFriend = false;
                if (deviceInfo.status == 1) {
                    DevicePropertiesBean dto = deviceInfo.getDevicePropertiesBean();
                    if (dto != null && dto.WakeUpControl != null && dto.WakeUpControl.value != null && dto.WakeUpControl.value.isSupport == 1 && dto.WakeUpControl.value.deviceStatus == 1) {
                        showToast(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click);
                    } else {
                        mRefreshItemPos = pos;
                        // When properties are cached, preview gets a PTZ flag that is true only if
                        // PropertySupport.value.ptzSupport is 1. Without cached properties the
                        // overload without that flag is used.
                        DevicePropertiesBean cachedProperties = DeviceCaches.getInstance().getDeviceProperties(deviceInfo.iotId);
                        if (cachedProperties != null) {
                            boolean ptzSupport = cachedProperties.PropertySupport != null && cachedProperties.PropertySupport.value != null && cachedProperties.PropertySupport.value.ptzSupport == 1;
                            DevicePreviewActivity.start(getActivity(), deviceInfo, OwnServerHttpUtils.getIdentityID(), DeviceCaches.getInstance().mHomeBean, DeviceCaches.getInstance().mRoomBeans, ptzSupport);
                        } else {
                            DevicePreviewActivity.start(getActivity(), deviceInfo, OwnServerHttpUtils.getIdentityID(), DeviceCaches.getInstance().mHomeBean, DeviceCaches.getInstance().mRoomBeans);
                        }
                    }
                } else {
                    gotoCloudPlayBackActivity(deviceInfo);
                }
            }

            @Override
            public void deviceNvrClickListener(List<HomeBean.DeviceBean> bean) {
            }

            @Override
            public void deviceMessageClickListener(HomeBean.DeviceBean deviceInfo) {
                DeviceMessageListActivity.start(requireActivity(),deviceInfo);
            }

            // Addx devices open the local album by serial number. 4G devices are handed to
            // VerifiedUtil before their management screen opens. Others open the album by iotId,
            // with nickName falling back to deviceName when it is null.
            @Override
            public void deviceGalleryClickListener(HomeBean.DeviceBean deviceInfo) {
                if (deviceInfo.isA4xData) {
                    SkipActivityManage.startLocalAlbumActivity(getActivity(), deviceInfo.a4xData.getSerialNumber(), deviceInfo.a4xData.getDeviceName());
                }else if (DeviceInfoUtil.is4GDevice(deviceInfo.deviceType)){
                    VerifiedUtil.getInstance().setDeviceBean(deviceInfo);
                    SkipActivityManage.startDevice4GManagementActivity(mContext);
                } else {
                    SkipActivityManage.startLocalAlbumActivity(getActivity(), deviceInfo.iotId, deviceInfo.nickName != null ? deviceInfo.nickName : deviceInfo.deviceName);
                }
            }

            @Override
            public void devicePlayBackClickListener(HomeBean.DeviceBean deviceInfo) {
                SkipActivityManage.startCloudPayActivity(getActivity(), deviceInfo);
            }

            @Override
            public void deviceSettingClickListener(HomeBean.DeviceBean deviceInfo) {
                if (deviceInfo.isA4xData) {
                    AddxDeviceSettingManager.getInstance().startSettingPage(getActivity(), deviceInfo.a4xData);
                } else {
                    List<HomeBean.RoomBean> roomBeans = new ArrayList<>();
                    for (HomeBean.RoomBean bean:DeviceCaches.getInstance().mRoomBeans){
                        if (!TextUtils.isEmpty(bean.roomId)){
                            roomBeans.add(bean);
                        }
                    }
                    SkipActivityManage.startDeviceSettingActivity(mContext, DeviceCaches.getInstance().mHomeBean, roomBeans, deviceInfo);
                }
            }

            // Sharing from the home list opens a screen only for NVR devices. Other device types
            // do nothing here.
            @Override
            public void deviceShareClickListener(HomeBean.DeviceBean deviceInfo) {
                if (deviceInfo.isNVRDevice()){
                    SkipActivityManage.startNVRChannelShare(requireActivity(),deviceInfo);
                }
            }
        });
        // A pull-to-refresh runs the same full reload. The spinner is stopped by finishRefresh at
        // the end of the chain or on an error event.
        mRefreshRl.setOnRefreshListener(refreshLayout -> {
            refreshAllDeviceInfos();
        });

    }

    private void gotoCloudPlayBackActivity(HomeBean.DeviceBean bean) {
        DevicePreviewActivity.startCloudPlayback(getActivity(), bean, OwnServerHttpUtils.getIdentityID(), DeviceCaches.getInstance().mHomeBean, DeviceCaches.getInstance().mRoomBeans);
    }

    /**
     * The popup is built once and reused, and a second call while it is showing returns early.
     * Both click listeners are set again on every show and each closes the popup before moving on.
     */
    private void showAddDevicePop() {
        if (addDevicePop == null) {
            addDevicePop = (AddDevicePop) new AddDevicePop(getContext()).createPopup();
        }
        if (addDevicePop.isShowing()) {
            return;
        }
        addDevicePop.getAddNewDeviceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevicePop.dismiss();
                DeviceInfoForToken deviceInfoForToken = new DeviceInfoForToken();
                if (DeviceCaches.getInstance().mHomeBean != null) {
                    deviceInfoForToken.setHomeId(DeviceCaches.getInstance().mHomeBean.homeId);
                }
                deviceInfoForToken.setmRoomBeans(DeviceCaches.getInstance().mRoomBeans);
                LogUtils.d("roomSize is "+DeviceCaches.getInstance().mRoomBeans.size());
                showActionSheet(deviceInfoForToken);
            }
        });

        addDevicePop.getAddFriendDeviceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevicePop.dismiss();
                QRActivity.startShareQRActivity(getContext());
            }
        });
        // Opens above mRoomRecycle, moved 100 dp to the left and 30 dp down from its anchor, as
        // converted by ScreenTools.
        addDevicePop.showAtAnchorView(mRoomRecycle, VerticalGravity.ALIGN_TOP, 4, -(int) ScreenTools.convertDp2Px(requireContext(), 100), (int) ScreenTools.convertDp2Px(requireContext(), 30));
    }

    /**
     * Only the customer-service icon and the add-group text get this listener in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_service_iv:
                startCustomerService();
                break;
            case R.id.add_group_tx:
                SkipActivityManage.startAddGroupActivity(mContext, DeviceCaches.getInstance().mHomeBean, null,AddGroupActivity.TYPE_ADD_GROUP,null);
                break;
            case R.id.play_iv:
                playVideo();
                break;
            default:
                break;
        }
    }



    /**
     * The target activity is started by its class name string, with the URL passed in the "kurl_c"
     * extra.
     */
    private void startCustomerService() {
        Intent intent = new Intent();
        intent.setClassName(requireContext(),"com.aliyun.iot.ilop.herospeed.page.services.CustomerServiceWebActivity");

        // Reads the cached language index, "0" by default, and turns it into a short code. "zh"
        // adds lng=cn, "ja" adds lng=ja and any other language adds lng=en.
        String language = UserUtil.getLanguageSimple(Integer.parseInt(StringCache.getInstance().queryCache("nlanguage_key","0")));
        String url = "https://mdk.zaixianvip.net/web/im?cptid=YOUR_CPT_ID&bakpage=http://app.finishweb.example";
        if (language.equals("zh")){
            url += "&lng=cn";
        }else if (language.equals("ja")){
            url += "&lng=ja";
        }else{
            url += "&lng=en";
        }
        intent.putExtra("kurl_c",url);
        startActivity(intent);
    }



    /**
     * Without fine location permission this only starts the permission chain and opens nothing, so
     * the user has to tap again after granting it.
     */
    private void showActionSheet(DeviceInfoForToken deviceInfoForToken) {

        int pStatus = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean locationOpen = pStatus == PackageManager.PERMISSION_GRANTED;
        if (!locationOpen) {
            checkLocationPermission();
        } else {
            AddForSelectDeviceTypeActivity.startAddForSelectDeviceTypeActivity(getActivity(), deviceInfoForToken);
        }
    }


    /**
     * The progress dialog is dismissed even when the home is null. The rest runs only with a home:
     * the list is rebuilt, HSApplication.deviceBeans gets the merged list, and version,
     * unread-message and property requests go out for each cached device. The permission chain
     * starts last.
     */
    private void updateData(HomeBean homeBean) {
        dismissProgressDialog();
        if (homeBean == null) {
            return;
        }
        refreshDeviceListAdapter(homeBean);
        setCurrentRoomName();
        // Cleared and refilled rather than replaced, so code that already holds
        // HSApplication.deviceBeans sees the new devices.
        HSApplication.deviceBeans.clear();
        HSApplication.deviceBeans.addAll(DeviceCaches.getInstance().mDeviceBeans);
        checkDeviceVersion();
        // Asks MessageInfoControl for the latest unread messages, passing this fragment's tag and
        // the number 10.
        MessageInfoControl.getInstance().queryLateUnreadMessage(TAG, 10);

        for (HomeBean.DeviceBean deviceBean : DeviceCaches.getInstance().mDeviceBeans) {
            IoTRequestControl.getInstance().getHomeDeviecProperys(deviceBean, deviceBean.iotId);
        }

        checkLocationPermission();

    }

    private void checkLocationPermission(){
        requestLocation.launch(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Set by the "refresh_device_name" event and used once by onResume, which rebuilds the list
     * from the cache without a network request.
     */
    boolean refreshDeviceList = false;//更新设备名称

    /**
     * Removes duplicate devices first, then puts every device into one room. With rooms cached,
     * the first room, or a new one if the list is empty, is renamed to the default room name and
     * gets each non-null device not already in it. With at least one device, it then becomes the
     * only room. With no cached room list, a new room is built only from devices whose homeId
     * equals the given home's id.
     */
    private void refreshDeviceListAdapter(HomeBean homeBean) {
        removeDeviceDuplicate(DeviceCaches.getInstance().mDeviceBeans);
        if (DeviceCaches.getInstance().mRoomBeans != null) {
            if (DeviceCaches.getInstance().mDeviceBeans != null) {
                HomeBean.RoomBean tempRoomBean = null;
                // The first room's other devices stay in its deviceBeanList. contains, which uses
                // the bean's equals, keeps them from being added twice when the list is rebuilt.
                if (DeviceCaches.getInstance().mRoomBeans.size()>0){
                    tempRoomBean = DeviceCaches.getInstance().mRoomBeans.get(0);
                }else{
                    tempRoomBean = new HomeBean.RoomBean();
                }
                tempRoomBean.name = getActivity().getString(com.hs.smart.a4xlib.R.string.defaut_room);
                if (tempRoomBean.deviceBeanList == null) {
                    tempRoomBean.deviceBeanList = new ArrayList<>();
                }
                if (DeviceCaches.getInstance().mDeviceBeans.size() > 0) {
                    for (int i = 0; i < DeviceCaches.getInstance().mDeviceBeans.size(); i++) {
                        HomeBean.DeviceBean bean = DeviceCaches.getInstance().mDeviceBeans.get(i);
                        if (bean != null && !tempRoomBean.deviceBeanList.contains(bean)) {
                            tempRoomBean.deviceBeanList.add(bean);
                        }
                    }
                    // Replacing the list drops the other rooms, including those added by
                    // onDeviceListResult. Their devices are already in mDeviceBeans and so appear
                    // in the single room.
                    DeviceCaches.getInstance().mRoomBeans.clear();
                    DeviceCaches.getInstance().mRoomBeans.add(tempRoomBean);
                }
            }
            removeRoomDuplicate(DeviceCaches.getInstance().mRoomBeans);
        } else {
            DeviceCaches.getInstance().mRoomBeans = new ArrayList<>();
            if (DeviceCaches.getInstance().mDeviceBeans != null && DeviceCaches.getInstance().mDeviceBeans.size() > 0) {//用于没有房间信息时，人为创建一个房间，将设备属于该房间
                HomeBean.RoomBean mRoomBean = new HomeBean.RoomBean();
                mRoomBean.name = getString(com.hs.smart.a4xlib.R.string.defaut_room);
                String mHomeId = homeBean.homeId;
                for (HomeBean.DeviceBean deviceBean : DeviceCaches.getInstance().mDeviceBeans) {
                    // Here homeBean must not be null, and every cached device must have a non-null
                    // homeId, because equals is called on it.
                    if (deviceBean.homeId.equals(mHomeId)) {
                        mRoomBean.deviceBeanList.add(deviceBean);
                    }
                }
                if (mRoomBean.deviceBeanList.size()>0){
                    DeviceCaches.getInstance().mRoomBeans.add(0, mRoomBean);
                }
            }
            removeRoomDuplicate(DeviceCaches.getInstance().mRoomBeans);
        }
        // The second argument tells the adapter whether any device is cached at all.
        mRoomRecycleAdapter.changeDataAndSort(DeviceCaches.getInstance().mRoomBeans,DeviceCaches.getInstance().mDeviceBeans.size()>0?true:false);
    }


    /**
     * setPlayer(null) detaches the view even when no player exists. Clearing the field makes
     * playVideo build a new player next time.
     */
    private void releaseVideoPlayer(){
        if (mediaPlayer!=null){
            mediaPlayer.release();
        }
        mPlayerView.setPlayer(null);
        mediaPlayer = null;
    }

    /**
     * Decides by the URL state. An empty URL polls again every 500 ms while isShowing is true.
     * "-1" releases the player. A player that is already playing is left alone. Otherwise the
     * placeholder image is hidden and the URL is prepared as MP4 with play-when-ready set. Any
     * exception is printed instead of being thrown.
     */
    private void playVideo(){
        try {
            if (TextUtils.isEmpty(mAdVideoUrl)){
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing){
                            playVideo();
                        }
                    }
                },500);
                return;
            }
            if ("-1".equals(mAdVideoUrl)){
                releaseVideoPlayer();
                return;
            }
            if (mediaPlayer!=null && mediaPlayer.isPlaying()){
                return;
            }
            deviceImageIv.setVisibility(View.GONE);
            LogUtils.i("开始播放:"+mAdVideoUrl);
            // The player is built and attached to mPlayerView only once per lifetime of the field.
            // Later calls reuse it and replace its media item.
            if (mediaPlayer == null) {
                mediaPlayer = new SimpleExoPlayer.Builder(requireActivity()).build();
                mPlayerView.setPlayer(mediaPlayer);
                mediaPlayer.addListener(new Player.EventListener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {
                        Player.EventListener.super.onPlaybackStateChanged(state);
                    }
                });
            }
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(mAdVideoUrl)
                    .setMimeType("video/mp4")
                    .build();
            // 添加媒体项（到播放列表）
            mediaPlayer.setPlayWhenReady(true);
            mediaPlayer.setMediaItem(mediaItem);
            // 准备
            mediaPlayer.prepare();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the name of the first cached room, which after refreshDeviceListAdapter is the
     * default-room name. If an exception is thrown, the default-room string is set instead.
     */
    private void setCurrentRoomName() {
        try {
            if (DeviceCaches.getInstance().mRoomBeans != null && DeviceCaches.getInstance().mRoomBeans.size() > 0) {
                HomeBean.RoomBean roomBean = DeviceCaches.getInstance().mRoomBeans.get(0);
                String roomNameStr = roomBean.name;
                currRoomNameTx.setText(roomNameStr);

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (currRoomNameTx != null) {
                currRoomNameTx.setText(com.hs.smart.a4xlib.R.string.defaut_room);
            }
        }
    }


    /**
     * Only non-Addx devices are checked, each by iotId and homeId. Results come back through
     * onCheckSuccess, because this fragment is passed as the callback.
     */
    private void checkDeviceVersion() {
        if (DeviceCaches.getInstance().mDeviceBeans == null || DeviceCaches.getInstance().mDeviceBeans.size() == 0) {
            return;
        }
        for (int i = 0; i < DeviceCaches.getInstance().mDeviceBeans.size(); i++) {
            HomeBean.DeviceBean bean = DeviceCaches.getInstance().mDeviceBeans.get(i);
            if (bean != null && !bean.isA4xData) {
                IoTRequestControl.getInstance().checkDeviceVersion(bean.iotId, bean.homeId, this);
            }
        }
    }


    /**
     * Merges the device list in place. Names containing "_" are NVR channels, keyed by iotId.
     * Other devices are keyed by deviceName. On a duplicate key the first object is kept, but
     * isShare is taken from the later entry, so a device listed both as owned and shared ends up
     * with the share flag of whichever came last. Each channel is attached to the device whose
     * name is the part before the first "_", so "ABC_2" goes under "ABC". A channel with no such
     * device is dropped. The output keeps the input order (the cloud's order, which the device
     * sorting screen's drag positions are sent against).
     */
    private void removeDeviceDuplicate(List<HomeBean.DeviceBean> list) {
        // Returns at once for a null or empty list, so the name map is only touched when there are
        // devices.
        if (list == null || list.size() == 0) {
            return;
        }
        Map<String, HomeBean.DeviceBean> maps = new java.util.LinkedHashMap<>();
        Map<String, HomeBean.DeviceBean> nvrRootMaps = new HashMap<>();
        for (HomeBean.DeviceBean deviceBean : list) {
            // Every entry, duplicates included, writes its nickname under its iotId. A later
            // duplicate therefore overwrites the nickname stored by an earlier one.
            DeviceCaches.getInstance().mDeviceNameMap.put(deviceBean.iotId,deviceBean.getDeviceNickName());
            if (!TextUtils.isEmpty(deviceBean.deviceName) && deviceBean.deviceName.contains("_")) {
                //NVR通道
                HomeBean.DeviceBean cacheNvrDevice = nvrRootMaps.get(deviceBean.iotId);

                if (cacheNvrDevice != null) {
                    cacheNvrDevice.isShare = deviceBean.isShare;
                } else {
                    nvrRootMaps.put(deviceBean.iotId, deviceBean);
                }
            } else {
                HomeBean.DeviceBean cacheDevice = maps.get(deviceBean.deviceName);
                if (cacheDevice != null) {
                    cacheDevice.isShare = deviceBean.isShare;
                } else {
                    maps.put(deviceBean.deviceName, deviceBean);
                }
            }
        }

        if (nvrRootMaps.size()>0){
            Set<Map.Entry<String, HomeBean.DeviceBean>> entrySet = nvrRootMaps.entrySet();
            // 遍历Map集合，获取每一个Entry对象
            for(Map.Entry<String, HomeBean.DeviceBean> nvrChannel : entrySet){
                // The parent key is the text before the first "_". A channel named "_1" therefore
                // looks for a parent with an empty deviceName.
                HomeBean.DeviceBean deviceBean = maps.get(nvrChannel.getValue().deviceName.split("_")[0]);
                if(deviceBean != null){
                    deviceBean.channelList.add(nvrChannel.getValue());
                }
            }
        }

        Set<Map.Entry<String, HomeBean.DeviceBean>> entrySet = maps.entrySet();
        // The list is cleared only after both maps hold their entries. It is refilled from maps
        // alone, so channels appear only inside their parent's channelList and never at the top
        // level.
        list.clear();
        for(Map.Entry<String, HomeBean.DeviceBean> entry : entrySet){
            HomeBean.DeviceBean deviceBean = entry.getValue();
            // Channels are sorted by getChannelNo in ascending order. For example, channels 3, 1,
            // 2 become 1, 2, 3.
            if ((deviceBean.channelList!=null && deviceBean.channelList.size()>0)) {
                Collections.sort(deviceBean.channelList, (o1, o2) -> o1.getChannelNo() - o2.getChannelNo());
            }
            // NVR devices pass through updateNVRChannelDeviceInfo2 after sorting, so the cache is
            // updated with the channels in order.
            if (deviceBean.isNVRDevice()) {
                DeviceCaches.getInstance().updateNVRChannelDeviceInfo2(deviceBean);
            }
            list.add(deviceBean);
        }
    }

    /**
     * Reset and set again by onDeviceListResult whenever that list has devices.
     * showDoorBellPermissionRequestDialog reads it and shows nothing while it is false.
     */
    boolean hasDoorBell;

    /**
     * Opens a free cloud plan for a bird-recognition device. The China version returns at the
     * first check, so every call that gets past it sends payType 1. On success, the first cached
     * Addx device with the same serial number gets deviceVipLevel 1 and its row is redrawn.
     */
    private void addXBirdDeviceOpenFreeCloudStorage(DeviceBean deviceBean){
        if (AppLocaleUtil.isChinaVersion()){
            return;
        }
        LogUtils.d("发现支持鸟类识别的设备，开通免费vip");
        int payType = 2;
        if (AppLocaleUtil.isChinaVersion()){
            payType = 2;
        }else {
            payType = 1; // 国外
        }
        showProgressDialog();
        OwnRequestControl.getInstance().payFreeOrderForBirdDevice(deviceBean.getSerialNumber(), true,0,payType,1,deviceBean.getUserSn(),new NetCall() {
            @Override
            public void success(String response) {
                dismissProgressDialog();
                LogUtils.d("鸟类设备首次开通VIP成功");
                // Looks for the device in the current cache, which may have been reloaded since
                // the request was sent. If no serial number matches, no row changes.
                for (HomeBean.DeviceBean bean:DeviceCaches.getInstance().mDeviceBeans){
                    if (bean.isA4xData && bean.a4xData.getSerialNumber().equals(deviceBean.getSerialNumber())) {
                        bean.a4xData.deviceVipLevel=1;
                        updateDeviceStatus(bean);
                        break;
                    }
                }
            }

            @Override
            public void failed(String error) {
                dismissProgressDialog();
                LogUtils.d("鸟类设备首次开通VIP失败："+error);
            }
        });
    }

    /**
     * Changing the adapter while RecyclerView is computing layout throws IllegalStateException, so
     * the update is deferred. It is tried again every 500 ms until the list is idle and not in
     * layout.
     */
    private void updateDeviceStatus(HomeBean.DeviceBean newDeviceBean){
        //数据或仍在滑动，稍等一会再更新
        if (!mRoomRecycle.isComputingLayout()&&mRoomRecycle.getScrollState()==RecyclerView.SCROLL_STATE_IDLE) {
            mRoomRecycleAdapter.updateVipStatus(newDeviceBean);
        }else {
            mRoomRecycle.postDelayed(()->{
                updateDeviceStatus(newDeviceBean);
            },500);
        }
    }

    /**
     * Keeps the first of each group of equal rooms, compared by RoomBean.equals, and keeps their
     * order. The list passed in must not be null.
     */
    private static void removeRoomDuplicate(List<HomeBean.RoomBean> list) {
        List<HomeBean.RoomBean> temp = new ArrayList<>(list.size());
        for (HomeBean.RoomBean bean : list) {
            if (!temp.contains(bean)) {
                temp.add(bean);
            }
        }
        list.clear();
        list.addAll(temp);
    }


    /**
     * Starts the shared-device paging from page 1. Each page comes back as the
     * "/living/user/device/shared/query" event.
     */
    private void requestShareDevices() {
        loadShareNo = 1;
        LogUtils.d("HomeFragment -> 请求分享设备列表");
        IoTRequestControl.getInstance().requestShareDeviceList(loadShareNo);
    }


    /**
     * EventBus calls onEventMainThread methods on the main thread. The first switch marks pending
     * reloads for any result. A detached fragment or an error result then ends the load cycle and
     * stops the spinner. After that each key moves the load chain on or updates rows.
     */
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("EventResult == url =" + eventResult.getRequestUrl() + " code is " + eventResult.getResponseCode()+" isShowing->"+isShowing);
        switch (eventResult.getRequestUrl()){
            case "refresh_home":
            case "/living/home/device/move":
            case "/uc/unbindAccountAndDev":
                mRefreshData = true;
                break;
        }
        // While detached, the progress dialog is only dismissed if a home is already cached. No
        // view or list is touched after this point.
        if (!isAdded()) {
            LogUtils.e("页面未显示，数据展示终止");
            setRefreshFinish();
            if (DeviceCaches.getInstance().mHomeBean != null) {
                dismissProgressDialog();
            }
            mRefreshRl.finishRefresh();
            return;
        }
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            setRefreshFinish();
            dismissProgressDialog();
            mRefreshRl.finishRefresh();
            return;
        }
        switch (eventResult.getRequestUrl()) {
            // A non-null home leads on to the room query. A null home ends the load cycle with
            // nothing drawn.
            case "/living/home/query":
                DeviceCaches.getInstance().mHomeBean = (HomeBean) eventResult.getObject();
                if (DeviceCaches.getInstance().mHomeBean != null) {
                    LogUtils.d("HomeFragment -> 请求房间列表");
                    IoTRequestControl.getInstance().requestHomeRoomList(DeviceCaches.getInstance().mHomeBean);
                } else {
                    dismissProgressDialog();
                    setRefreshFinish();
                    mRefreshRl.finishRefresh();
                    LogUtils.d("HomeFragment -> 未获取到HomeBean，请重启app");
                }
                break;
            case "/living/home/room/query":
                DeviceCaches.getInstance().mRoomBeans = (List<HomeBean.RoomBean>) eventResult.getObject();
                // An empty or null room list gets one blank RoomBean, so refreshDeviceListAdapter
                // always has a first room to fill.
                if (DeviceCaches.getInstance().mRoomBeans == null || DeviceCaches.getInstance().mRoomBeans.size() == 0) {
                    DeviceCaches.getInstance().mRoomBeans = new ArrayList<>();
                    DeviceCaches.getInstance().mRoomBeans.add(new HomeBean.RoomBean());
                }
                LogUtils.d("HomeFragment -> 请求设备列表");
                IoTRequestControl.getInstance().requestHomeDeviceList(DeviceCaches.getInstance().mHomeBean, mPageNo, PAGE_SIZE);
                break;
            case "HOME_NVR_DEVICE_PROPERYS":
                HomeBean.DeviceBean nvrDeviceBean = (HomeBean.DeviceBean) eventResult.getObject();
                DeviceCaches.getInstance().updateNVRChannelDeviceInfo(nvrDeviceBean);
                refreshDeviceListAdapter(DeviceCaches.getInstance().mHomeBean);
                break;
            case "HOME_DEVICE_PROPERYS":
                HomeBean.DeviceBean bean = (HomeBean.DeviceBean) eventResult.getObject();
                setDevicePropertiesShow(bean);
                break;
            case "/living/home/element/query":
                List<HomeBean.DeviceBean> deviceBeans = (List<HomeBean.DeviceBean>) eventResult.getObject();
                // Pages are appended to the cache, and each device's picture is requested by
                // deviceName. A full page of 20 asks for the next page and returns. For example,
                // 20 then 7 devices stop after page 2, and exactly 40 devices need an empty page 3
                // before the shared list is requested.
                if (deviceBeans != null && deviceBeans.size() > 0) {
                    DeviceCaches.getInstance().mDeviceBeans.addAll(deviceBeans);
                    for (HomeBean.DeviceBean deviceBean : deviceBeans) {
                        OwnRequestControl.getInstance().getDevicePicForSN(deviceBean.deviceName);
                    }
                    if (deviceBeans.size() >= PAGE_SIZE) {
                        mPageNo++;
                        IoTRequestControl.getInstance().requestHomeDeviceList(DeviceCaches.getInstance().mHomeBean, mPageNo, PAGE_SIZE);
                        return;
                    }
                }
                requestShareDevices();
                break;
            case "https://www.ownserver.example/common/device/get-device-pic":
                if (eventResult.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    DeviceTypesBean deviceTypesBean = (DeviceTypesBean) eventResult.getObject();
                    setmDevicePic(deviceTypesBean);
                }
                break;
            case "refresh_home_list":
                if (AddxGlobalManager.getInstance().isUseAddxLib()) {
                    refreshAllDeviceInfos();
                }
                break;
            case "/living/user/device/shared/query":
                List<HomeBean.DeviceBean> shareDevices = (List<HomeBean.DeviceBean>) eventResult.getObject();
                // homeId and isShare are set on the same objects already added to the cache, so
                // the cached entries carry them too. Paging goes on until a page is null or empty.
                if (shareDevices != null && shareDevices.size() > 0) {
                    DeviceCaches.getInstance().mDeviceBeans.addAll(shareDevices);
                    for (HomeBean.DeviceBean shareDeviceInfo : shareDevices) {
                        shareDeviceInfo.homeId = DeviceCaches.getInstance().mHomeBean.homeId;
                        shareDeviceInfo.isShare = true;
                        OwnRequestControl.getInstance().getDevicePicForSN(shareDeviceInfo.deviceName);
                        IoTRequestControl.getInstance().getHomeDeviecProperys(shareDeviceInfo, shareDeviceInfo.iotId);
                    }
                    loadShareNo++;
                    LogUtils.d("HomeFragment -> 请求分享设备列表页码 " + loadShareNo);
                    IoTRequestControl.getInstance().requestShareDeviceList(loadShareNo);
                    LogUtils.d("get share 11 device over size is " + shareDevices.size());
                } else {
                    if (shareDevices != null) {
                        DeviceCaches.getInstance().mDeviceBeans.addAll(shareDevices);
                        LogUtils.d("get share device over size is " + shareDevices.size());
                    }
                    // A home with a time-based id is created if none was cached. Later steps read
                    // mHomeBean.homeId and updateData needs a non-null home.
                    if (DeviceCaches.getInstance().mHomeBean == null) {
                        DeviceCaches.getInstance().mHomeBean = new HomeBean();
                        DeviceCaches.getInstance().mHomeBean.homeId = "" + System.currentTimeMillis();
                    }
                    LogUtils.d("get share device update list " + addxTokenError);
                    // With the Addx library in use and its token valid, the chain goes on in
                    // onDeviceListResult, which filters by this tag. Otherwise the list is drawn
                    // now and the load cycle ends.
                    if (AddxGlobalManager.getInstance().isUseAddxLib() && !addxTokenError) {
                        LogUtils.d("查询积加设备列表");
                        AddxDeviceInfoManager.getInstance().queryDeviceList(TAG);
                    } else {
                        LogUtils.d("未使用积加Lib或积加token失效");
                        updateData(DeviceCaches.getInstance().mHomeBean);
                        dismissProgressDialog();
                        setRefreshFinish();
                        mRefreshRl.finishRefresh();
                    }
                }
                break;
            // With the Addx library in use, both failure events set the token error here and in
            // the global manager. Later shared-list endings then skip the Addx query.
            case "addx_init_fail":
            case "get_addx_token_overtime":
                if (AddxGlobalManager.getInstance().isUseAddxLib()) {
                    addxTokenError = true;
                    AddxGlobalManager.getInstance().setAddxTokenError(true);
                }
                break;
            // Clears the token error in both places and reloads, so Addx devices are added once
            // the library is ready.
            case "addx_init_success":
                if (AddxGlobalManager.getInstance().isUseAddxLib()) {
                    addxTokenError = false;
                    AddxGlobalManager.getInstance().setAddxTokenError(false);
                    refreshAllDeviceInfos();
                }
                break;
            case "wake_up_ing":
                LogUtils.d("唤醒中");
                showProgressDialog();
                break;
            case "wake_up_success":
                LogUtils.d("唤醒成功");
                dismissProgressDialog();
                if (AddxGlobalManager.getInstance().isUseAddxLib()) {
                    showWakeupTipPop(com.hs.smart.a4xlib.R.string.addx_wake_up_tips);
                    refreshAllDeviceInfos();
                }
                break;
            case "wake_up_error":
                LogUtils.d("唤醒不成功");
                dismissProgressDialog();
                if (AddxGlobalManager.getInstance().isUseAddxLib()) {
                    showWakeupTipPop(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_fail);
                }
                break;
            // The progress dialog is dismissed only when the Addx manager's current token is not
            // empty.
            case "/living/home/room/create":
                if (TextUtils.isEmpty(AddxGlobalManager.getInstance().getCurToken())){
                    return;
                }
                dismissProgressDialog();
                break;
            // Only a successful event carrying a DeviceBean sets the flag. The list is rebuilt on
            // the next onResume.
            case "refresh_device_name":
                if (eventResult.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    if (eventResult.getObject() instanceof HomeBean.DeviceBean){
                        refreshDeviceList = true;//直接刷新
                    }
                }
                break;
        }
    }

    /**
     * Posted to the main handler so that it can be called from any thread. Exceptions from
     * makeText or show are printed, not thrown.
     */
    private void showToast(String str){
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(getContext(),str, Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void showToast(int resourceId){
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(getContext(),resourceId, Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Matches the reply's device id against deviceName and copies its pictures, prompt tone and
     * cloud-storage flag. Only the first match is updated and redrawn. Nothing happens when the
     * cache is empty.
     */
    private void setmDevicePic(DeviceTypesBean dto) {
        if (DeviceCaches.getInstance().mDeviceBeans == null || DeviceCaches.getInstance().mDeviceBeans.size() < 1) return;
        for (HomeBean.DeviceBean bean : DeviceCaches.getInstance().mDeviceBeans) {
            if (dto.getDeviceId().equals(bean.deviceName)) {
                bean.small = dto.getSmall();
                bean.lange = dto.getLarge();
                bean.reset = dto.getReset();
                bean.device_promptTone = dto.device_promptTone;
                bean.hasUsedCloudStorage= dto.isUsed_cloud_storage();
                mRoomRecycleAdapter.refreshDeviceAdapter(dto.getDeviceId());
                return;
            }
        }
    }


    private void showWakeupTipPop(int tipRes) {
        showToast(tipRes);
    }

    /**
     * Action 1 opens the scan page through Router. Action 0x222 updates the city text from
     * location.
     */
    @Override
    public void doAction(int action) {
        super.doAction(action);
        switch (action) {
            case 1:
                Router.getInstance().toUrl(getContext(), "page/scan");
                break;
            case 0x222:
                updateLocationInfo();
                break;
            default:
                break;
        }

    }


    /**
     * Runs only with fine location permission. The work runs on a new thread because
     * Geocoder.getFromLocation blocks, and only the TextView update is posted back to the main
     * thread. Any exception is logged and the city text keeps its old value.
     */
    private void updateLocationInfo(){
        if (MyPermissionUtils.checkPermission(getContext(),Manifest.permission.ACCESS_FINE_LOCATION)) {
            Thread get_position_thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Criteria criteria = new Criteria();
                        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                        // 不需要海拔
                        criteria.setAltitudeRequired(false);
                        // 不需要方向
                        criteria.setBearingRequired(false);
                        // 是否产生费用
                        criteria.setCostAllowed(false);
                        // 低功耗
                        criteria.setPowerRequirement(Criteria.POWER_LOW);
                        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                        Location lastKnownLocation = getLastKnownLocation(lm);
                        double latitude = lastKnownLocation.getLatitude();
                        double longitude = lastKnownLocation.getLongitude();
                        String position = longitude + "," + latitude;
                        LogUtils.i("updateLocationInfo: 获取系统gps:" + position);
                        // The cached language index, "0" by default, picks the Geocoder locale.
                        // City and district names then come in the user's chosen language.
                        int languageType = Integer.parseInt(StringCache.getInstance().queryCache("nlanguage_key", "0"));
                        Geocoder geocoder = new Geocoder(getContext(), UserUtil.getLanguageLocale(languageType));
                        // Asks for at most one address. A null or empty result leaves the city
                        // text unchanged.
                        List<Address> fromLocation = geocoder.getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);
                        if (fromLocation != null && fromLocation.size() > 0 && fromLocation.get(0) != null) {
                            Address address = fromLocation.get(0);
                            String cityName = address.getLocality(); // 市级
                            String districtName = address.getSubLocality(); //区、县级
                            // The text shows locality and sub-locality separated by two spaces. A
                            // missing part appears as "null".
                            MainHandler.getInstance().post(() -> {
                                mCityTv.setText(cityName + "  " + districtName);
                                LogUtils.i("updateLocationInfo: 获取位置成功 " + cityName + "  " + districtName);
                            });
                        }
                    }catch (Exception e){
                        LogUtils.e(e.getMessage(),e);
                    }
                }
            };
            get_position_thread.start();
        }
    }


    /**
     * Goes through every provider, including disabled ones, and keeps the fix with the smallest
     * getAccuracy radius. For example, a 15 m fix beats a 40 m fix. Returns null when no provider
     * has a last known location.
     */
    public Location getLastKnownLocation(LocationManager manager) {
        Location bestLocation = null;
        List<String> providers = manager.getAllProviders();
        for (String provider : providers) {

            Location location = manager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            } else {
                if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location; // 寻找最准确的位置
                }
            }
        }

        return bestLocation;

    }
    @Override
    public void onAddxServerNotInit() {

    }

    /**
     * Reacts only to results tagged with this fragment's TAG, the tag sent by queryDeviceList in
     * onEventMainThread. The finally block always ends the load cycle and stops the spinner, even
     * after an exception.
     */
    @Override
    public void onDeviceListResult(String tag, List<DeviceBean> deviceBeans) {
        LogUtils.d("积加列表查询回调 "+tag);
        if (TAG.equals(tag)) {
            try {
                if (deviceBeans!=null && deviceBeans.size()>0){
                    // Addx devices are turned into rooms. Those rooms are added to the cached
                    // rooms and their devices to mDeviceBeans, and refreshDeviceListAdapter then
                    // merges them all into one room.
                    List<HomeBean.RoomBean> roomBeans = DeviceInfoTransformUtil.transA4xDeviceInfos(deviceBeans,DeviceCaches.getInstance().mHomeBean,true);
                    if (roomBeans!=null && roomBeans.size()>0) {
                        DeviceCaches.getInstance().mRoomBeans.addAll(roomBeans);
                        for (int i=0;i<roomBeans.size();i++) {
                            DeviceCaches.getInstance().mDeviceBeans.addAll(roomBeans.get(i).deviceBeanList);
                        }
                    }
                    if (DeviceCaches.getInstance().mHomeBean == null) {
                        DeviceCaches.getInstance().mHomeBean = new HomeBean();
                        DeviceCaches.getInstance().mHomeBean.homeId = "" + System.currentTimeMillis();
                    }
                    updateData(DeviceCaches.getInstance().mHomeBean);
                    // Set after updateData has launched the permission chain. The doorbell dialog
                    // reads it only once the phone-number permission result comes back.
                    hasDoorBell = false;
                    for (DeviceBean bean:deviceBeans){
                        if (bean.isDoorbell()){
                            hasDoorBell = true;
                        }

                        // The free plan is opened only for a bird-capable device that is not VIP
                        // yet and whose user id equals its admin id.
                        if (bean.supportBirdVip && !bean.isDeviceVip() && bean.getUserId() == bean.getAdminId()){
                            addXBirdDeviceOpenFreeCloudStorage(bean);
                        }
                    }
                }else{
                    updateData(DeviceCaches.getInstance().mHomeBean);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                dismissProgressDialog();
                setRefreshFinish();
                mRefreshRl.finishRefresh();
            }
        }
    }

    @Override
    public void checkFailure(String typeNotSupport, String noInternet) {

    }

    /**
     * Handles the older permission-result path. For each entry equal to READ_PHONE_NUMBERS it
     * checks only grantResults[0].
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length>0) {
            for (String action:permissions) {
                if (action.equals(Manifest.permission.READ_PHONE_NUMBERS)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showDoorBellPermissionRequestDialog();
                    }
                }
            }
        }
    }

    /**
     * Needs a doorbell in the Addx list and a phone account that is not registered yet. Only the
     * positive button registers the account; both buttons close the dialog.
     */
    private void showDoorBellPermissionRequestDialog(){
        if (!hasDoorBell){
            return;
        }
        DoorBellMonitor monitor = new DoorBellMonitor();
        if (!monitor.isRegisterPhoneAccount()){
            showDialog("",getString(com.hs.smart.a4xlib.R.string.request_door_bell_permission),getString(com.base.resmodule.R.string.cancel),getString(com.ai.addxbase.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE){
                        monitor.registerPhoneAccount();
                    }
                }
            });
        }
    }

    /**
     * Called once per device that checkDeviceVersion asked about. Only a reply that reports an
     * update changes a row.
     */
    @Override
    public void onCheckSuccess(String iotId, boolean isUpdate, String version) {
        if (isUpdate) {
            LogUtils.i(iotId + " sureCheckSucess: 有更新的");
            // The check answers on the request's thread; the list is changed on the main thread.
            MainHandler.getInstance().post(() -> setDeviceVersionShow(iotId, version));
        } else {
            LogUtils.i(iotId + " sureCheckSucess: 没有更新的");
        }
    }

    /**
     * Marks the first cached non-Addx device with this iotId as having a new version and redraws
     * its row by deviceName. A device that is not found changes nothing.
     */
    private void setDeviceVersionShow(String iotId, String version) {
        if (DeviceCaches.getInstance().mDeviceBeans == null || DeviceCaches.getInstance().mDeviceBeans.size() < 1) return;
        for (HomeBean.DeviceBean bean : DeviceCaches.getInstance().mDeviceBeans) {
            if (bean != null && !bean.isA4xData && iotId.equals(bean.iotId)) {
                bean.setHasNewDeviceVersion(true);
                mRoomRecycleAdapter.refreshDeviceAdapter(bean.deviceName);
                return;
            }
            LogUtils.d("set setDeviceVersionShow is " + bean.deviceName);
        }
    }

    /**
     * The property event carries its own bean. Battery and device type are copied onto the
     * matching cached non-Addx entry, the one the adapter shows, before that row is redrawn.
     */
    private void setDevicePropertiesShow(HomeBean.DeviceBean bean) {
        if (DeviceCaches.getInstance().mDeviceBeans == null || DeviceCaches.getInstance().mDeviceBeans.size() < 1) return;
        if (bean == null) {
            return;
        }
        LogUtils.d("set setDevicePropertiesShow is " + bean.deviceName + " " + bean.getBattery() + "  " + bean.deviceType);
        for (HomeBean.DeviceBean deviceInfo : DeviceCaches.getInstance().mDeviceBeans) {
            if (deviceInfo != null && !deviceInfo.isA4xData && bean.iotId.equals(deviceInfo.iotId)) {
                deviceInfo.setBattery(bean.getBattery());
                deviceInfo.setDeviceType(bean.deviceType);
                mRoomRecycleAdapter.refreshDeviceAdapter(deviceInfo.deviceName);
                return;
            }
        }
    }

    /**
     * For a device still marked by DeviceInfoUtil.needSendSunWakeup, it sends
     * LowPowerWakeupControl = 1 only when the device supports a wake-up and has status 1. It then
     * clears the mark so the command goes out once until the mark is set again.
     */
    private void wakeUpAliDevice(HomeBean.DeviceBean bean) {
        if (bean == null || DeviceInfoUtil.needSendSunWakeup(bean.iotId)) {
            normallog("进入唤醒太阳能4G设备流程");
            if (DeviceInfoUtil.supportSendWakeup(bean.getDevicePropertiesBean()) && bean.status == 1) {
                normallog("进入唤醒太阳能4G设备");
                Map<String, Object> item = new HashMap<>();
                item.put("LowPowerWakeupControl", 1);
                IoTRequestControl.getInstance().setDeviceProperties(bean, item);
                DeviceInfoUtil.setNeedSendSunWakeup(bean.iotId, false);
            }
        } else {
            normallog("不需要唤醒太阳能4G设备");
        }
    }





    /**
     * The binding and info callbacks from here on are required by the interfaces registered in
     * initView. The home list takes no action on them.
     */
    @Override
    public void onBindStart(String deviceName) {

    }

    @Override
    public void onBindSuccess(String deviceName) {

    }

    @Override
    public void onBindCancel() {

    }

    @Override
    public void onUnbindError(String msg) {

    }

    @Override
    public void onSetDeviceConfigSuccess(UserConfigBean userConfigBean) {

    }

    @Override
    public void onSetDeviceConfigError(int code, String errorInfo, UserConfigBean userConfigBean) {

    }

    @Override
    public void onDeleteDeviceSuccess(String deviceName) {

    }

    @Override
    public void onDeleteDeviceError(int code, String errorInfo, String serialNumber) {

    }

    @Override
    public void onUnBindStart(String deviceName) {

    }

    @Override
    public void onUnBindSuccess(String deviceName) {

    }

    @Override
    public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> list) {

    }

    @Override
    public void onDeviceInfoResult(String deviceName, DeviceBean deviceBeadn) {

    }

    /**
     * Keeps the texture passed in by TextureView. No other method here reads it.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = surfaceTexture;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    private SurfaceTexture surface = null;
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    @Override
    public void onDeviceConfigInfoResult(String deviceName, UserConfigBean userConfigBean) {

    }
}
