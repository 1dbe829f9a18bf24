/*
 * Shows one camera device on a page with four bottom tabs: live preview, pan-tilt control, cloud
 * playback and card playback. The two live tabs share one fragment, and each tab hands its
 * fragment a Bundle of device, identity, function code and, for the card tab, card status. The
 * device, home and rooms come from Intent extras. For 4x devices, state arrives through the
 * AddxDeviceInfoCallback results; for other devices it arrives through the "AllProperty" EventBus
 * event. Either path updates card status, pan-tilt support and the operation-control list, then
 * reposts the outcome as EventBus events for the fragments. Cloud order state goes through the
 * OrderHandler singleton, which this page locks and listens to, and onDestroy releases it together
 * with every listener registered in onCreate.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.interfaces.PlayerComponent;
import com.aliyun.iot.ilop.herospeed.page.cloud.OrderHandler;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.FragmentBaseActivity;
import com.aliyun.iot.ilop.herospeed.utils.DeviceOperationUtil;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsplat.basepush.utils.JsonUtil;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.bean.OperateBean;
import com.hs.smart.iotplayers.datamanager.SettingsCtrl;
import com.hs.smart.projectutils.base.BaseApplication;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceInfoUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备详情
 */
public class DevicePreviewActivity extends FragmentBaseActivity implements View.OnClickListener, AddxDeviceInfoCallback {
    /**
     * Also used as the page name for queryDeviceInfo, and onDeviceInfoResult ignores any result
     * whose page name differs.
     */
    private static final String TAG = "DevicePreviewActivity";

    /**
     * Fragment tags registered in addFragment, shown by bottomOperateShowSelect and looked up
     * again in finish to release players.
     */
    private static final String LIVE_VIDEO_FRAGMENT = "live_video_fragment";
    private static final String CLOUD_PLAYER_FRAGMENT = "cloud_player_fragment";
    private static final String TFCARD_PLAYER_FRAGMENT = "tfcard_player_fragment";
    /**
     * Public event names that this page posts on EventBus or receives, so the player fragments can
     * react to card, cloud, control and screen-size changes.
     */
    public static final String TFCARD_NORMAL = "tfcard_normal";
    public static final String TFCARD_UN_FORMAT = "TFCARD_UN_FORMAT";
    public static final String TFCARD_NOT_FOUND = "tfcard_not_found";
    public static final String CLOUD_NORMAL = "cloud_normal";
    public static final String CLOUD_NOT_OPEN = "cloud_not_open";
    public static final String LIVE_ROCKER = "live_rocker";//操控摇杆
    public static final String LIVE_CONTROL = "live_control";//设备控制
    public static final String SMALL_SCREEN = "small_screen";
    public static final String FULL_SCREEN = "full_screen";
    public static final String LIVE_CHANGE_SMALL_SCREEN = "live_change_small_screen";//直播页面切换成小视频
    public static final String LIVE_CHANGE_FULL_SCREEN = "live_change_full_screen";//直播页面切换成大视频
    /**
     * Bundle key under which mCardStatus is handed only to the card playback fragment.
     */
    public static final String CARD_STATUS = "card_status";//tf卡状态
    public static final String KEY_FUNCTION = "key_function";

    private TitleView mTitleView;
    private TextView preViewTxt;
    private TextView scalTxt;
    private TextView cloudTxt;
    private TextView tfCardTxt;

    /**
     * Set once from the "device" extra; when it is null the page finishes in onCreate, so every
     * later method assumes it is non-null.
     */
    public HomeBean.DeviceBean deviceBean;//展示的设备
    /**
     * Starts equal to deviceBean and can be replaced through setCurrentPlayingDevice; fragment
     * arguments, the settings page and GET_ORDER all use this one.
     */
    private HomeBean.DeviceBean mCurrentPlayingDevice;//正在播放的设备
    /**
     * Starts at -1 so the first bottomOperateShowSelect call, whatever its tab, is never skipped
     * as a repeat; otherwise holds 1 to 4.
     */
    private int currentBottomSelect = -1;//当前选中的底部按钮
    /**
     * Passed to the shown fragment as "key_function": 1 on the pan-tilt tab or on the cloud tab
     * for an owned non-VIP device, otherwise 0.
     */
    private int currentFunction = 0;
    /**
     * Seeded from the SUPPORT_PTR extra, then overwritten by PropertySupport in saveSupportData;
     * only non-4x devices read it.
     */
    private boolean isLvSupportPtz = false;
    private String identityID;
    private HomeBean mHomeBean;
    private List<HomeBean.RoomBean> mRoomBeans;
    private DevicePreviewViewModel mViewModel;
    /**
     * For 4x devices 0 is normal, 3 is unformatted and -1 is no card; for other devices it holds
     * the DeviceInfoUtil storage status, where 1 or 2 means no card.
     */
    private int mCardStatus;
    public DevicePropertiesBean devicePropertiesBean;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private SharePreferenceManager.OnCallSetListener operateControlListener;


    /**
     * Only this variant passes SUPPORT_PTR, so pan-tilt can be offered before any properties
     * arrive; "key_function" is left out, so the page opens on the preview tab (1).
     */
    public static void start(Activity activity, HomeBean.DeviceBean deviceBean, String identityId, HomeBean mHomeBean, List<HomeBean.RoomBean> mRoomBeans, boolean supportPtz) {
        Intent intent = new Intent(activity, DevicePreviewActivity.class);
        intent.putExtra("device", deviceBean);
        intent.putExtra("intent_home", mHomeBean);
        intent.putExtra("intent_room_list", (Serializable) mRoomBeans);
        intent.putExtra("key_identity_id", identityId);
        intent.putExtra("SUPPORT_PTR", supportPtz);
        activity.startActivity(intent);
    }

    /**
     * With no SUPPORT_PTR extra isLvSupportPtz starts false, so for non-4x devices the pan-tilt
     * tab stays hidden until PropertySupport reports support.
     */
    public static void start(Activity activity, HomeBean.DeviceBean deviceBean, String identityId, HomeBean mHomeBean, List<HomeBean.RoomBean> mRoomBeans) {
        Intent intent = new Intent(activity, DevicePreviewActivity.class);
        intent.putExtra("device", deviceBean);
        intent.putExtra("intent_home", mHomeBean);
        intent.putExtra("intent_room_list", (Serializable) mRoomBeans);
        intent.putExtra("key_identity_id", identityId);
        activity.startActivity(intent);
    }

    /**
     * "key_function" 3 makes onCreate open the cloud playback tab first.
     */
    public static void startCloudPlayback(Activity activity, HomeBean.DeviceBean deviceBean, String identityId, HomeBean mHomeBean, List<HomeBean.RoomBean> mRoomBeans) {
        Intent intent = new Intent(activity, DevicePreviewActivity.class);
        intent.putExtra("device", deviceBean);
        intent.putExtra("intent_home", mHomeBean);
        intent.putExtra("intent_room_list", (Serializable) mRoomBeans);
        intent.putExtra("key_identity_id", identityId);
        intent.putExtra("key_function", 3);
        activity.startActivity(intent);
    }

    /**
     * "key_function" 4 makes onCreate open the card playback tab first.
     */
    public static void startSdcardPlayback(Activity activity, HomeBean.DeviceBean deviceBean, String identityId, HomeBean mHomeBean, List<HomeBean.RoomBean> mRoomBeans) {
        Intent intent = new Intent(activity, DevicePreviewActivity.class);
        intent.putExtra("device", deviceBean);
        intent.putExtra("intent_home", mHomeBean);
        intent.putExtra("intent_room_list", (Serializable) mRoomBeans);
        intent.putExtra("key_identity_id", identityId);
        intent.putExtra("key_function", 4);
        activity.startActivity(intent);
    }


    @Override
    public boolean hasFragment() {
        // Without a device there are no tabs to register: onCreate then only finishes the page.
        return deviceBean != null;
    }

    /**
     * Reads the extras before super.onCreate, so hasFragment and addFragment, which read
     * deviceBean, see the device; the ViewModel is created first as well.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(DevicePreviewViewModel.class);
        // Default tab 1 (live preview) is kept when there is no intent or the extra is missing.
        int function = 1;
        // A failing cast or extra read only leaves the fields unset; deviceBean then stays null
        // and the page finishes below.
        try {
            Intent intent = getIntent();
            if (null != intent) {
                deviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("device");
                mCurrentPlayingDevice = deviceBean;
                identityID = intent.getStringExtra("key_identity_id");
                mHomeBean = (HomeBean) intent.getSerializableExtra("intent_home");
                mRoomBeans = (List<HomeBean.RoomBean>) intent.getSerializableExtra("intent_room_list");
                function = intent.getIntExtra("key_function", 1);
                isLvSupportPtz = intent.getBooleanExtra("SUPPORT_PTR", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        if (deviceBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_device_preview);
        mTitleView = findViewById(R.id.live_toolbar);
        preViewTxt = findViewById(R.id.preViewTxt);
        scalTxt = findViewById(R.id.scalTxt);
        cloudTxt = findViewById(R.id.cloudTxt);
        tfCardTxt = findViewById(R.id.tfCardTxt);
        // The bottom bar comes from the library's resource ids; hideOtherView and showOtherView
        // toggle it for full screen.
        playBottom = findViewById(com.hs.smart.a4xlib.R.id.playBottom);

        preViewTxt.setOnClickListener(this);
        scalTxt.setOnClickListener(this);
        cloudTxt.setOnClickListener(this);
        tfCardTxt.setOnClickListener(this);

        // NVR devices and channels relabel the card tab as video.
        if (deviceBean.isNVRChannel() || deviceBean.isNVRDevice()) {
            tfCardTxt.setText(getString(com.hs.smart.a4xlib.R.string.video));
        }
        setTitleView();
        setTitleColor(true);
        mTitleView.setStatus(com.longse.theme.R.color.hs_serach_dark);

        // Because currentBottomSelect is still -1, this selection always runs and shows the tab
        // asked for by the launcher.
        bottomOperateShowSelect(function);
        // Needed for onDeviceInfoResult to receive the 4x query started in onResume; it is
        // unregistered in onDestroy.
        AddxDeviceInfoCallbackManager.getInstance().registerCallback(this);
        // Uses the properties carried with the device to wake it at once, before a fresh property
        // read completes.
        if (deviceBean.getDevicePropertiesBean() != null) {
            wakeUpAliDevice(deviceBean, deviceBean.getDevicePropertiesBean());
        }
        // Takes only "OperationControl" updates for this page's iotId and rebuilds the functions
        // list from them.
        SharePreferenceManager.getInstance().registerOnCallSetListener(operateControlListener = new SharePreferenceManager.OnCallSetListener() {
            @Override
            public void onCallSet(String key) {

            }

            @Override
            public void onCallSetValue(String key, String iotId, String value) {
                if (iotId != null && iotId.equals(deviceBean.iotId) && key.equals("OperationControl")) {
                    saveOperateControl(iotId, value);
                }
            }

            @Override
            public void onCallSetArrayValue(String key, String iotId, Object[] value) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes checkCloudOrderStatus: releases the order lock, drops this page's listener and
        // resets the shared handler for the next page.
        OrderHandler.getInstance().setLock(false);
        OrderHandler.getInstance().removeChangeChooseGoodsListener(changeChooseGoodsListener);
        OrderHandler.getInstance().reset();
        AddxDeviceInfoCallbackManager.getInstance().unregisterCallback(this);
        SharePreferenceManager.getInstance().unRegisterOnCallSetListener(operateControlListener);

        // Runs after the listeners are removed, so the property write it may send cannot loop back
        // into this page.
        closeSun4GDeviceLight();
    }

    /**
     * For non-4x battery solar 4G devices whose operation entry at index 3 is on (funStatus 1),
     * sets that entry to 2 and writes the whole list back as "OperationControl" when the page is
     * destroyed.
     */
    private void closeSun4GDeviceLight() {
        if (deviceBean != null && !deviceBean.isA4xData) {
            try {
                if (isNeedCloseLight()) {
                    normallog("自动关灯开始");
                    // This changes the cached functions list in place, and the full list, not just
                    // one entry, is sent to the device.
                    OperateBean operateBean = functions.get(3);
                    operateBean.funStatus = 2;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("OperationControl", functions);
                    IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(jsonObject, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            normallog("自动关灯结果");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes device state on each resume: 4x devices query by serial number with TAG as
        // page name, and others ask IoTRequestControl for properties by iotId.
        if (deviceBean.isA4xData) {
            AddxDeviceInfoManager.getInstance().queryDeviceInfo(TAG, deviceBean.a4xData.getSerialNumber());
        } else {
            getPropertys();
        }

    }


    /**
     * Locks OrderHandler on the given device, names it by nickname or, when that is empty, by
     * device name, and listens for loads. Only 4x or non-shared devices go further: ready
     * parameters post GET_ORDER_RESPONSE and then CLOUD_NORMAL or CLOUD_NOT_OPEN at once,
     * otherwise a load starts and isCheckOrder stays true until onLoaded.
     */
    public void checkCloudOrderStatus(String iotId, boolean isShare) {
        OrderHandler.getInstance().setLock(true);
        OrderHandler.getInstance().setIotId(iotId, isShare);
        OrderHandler.getInstance().setDeviceName(TextUtils.isEmpty(deviceBean.nickName) ? deviceBean.deviceName : deviceBean.nickName);
        OrderHandler.getInstance().addChangeChooseGoodsListener(changeChooseGoodsListener);
        if (deviceBean.isA4xData || !deviceBean.isShare()) {
            if (OrderHandler.getInstance().checkOrderParams()) {
                EventBus.getDefault().post(EventResult.getResult("GET_ORDER_RESPONSE", EventResult.RESULT_SUCCESS, null));
                EventBus.getDefault().post(EventResult.getResult(OrderHandler.getInstance().getOrderExpiredStatus() == OrderHandler.NORMAL_ORDER
                        ? CLOUD_NORMAL : CLOUD_NOT_OPEN, EventResult.RESULT_SUCCESS, null));
            } else {
                isCheckOrder = true;
                OrderHandler.getInstance().load();
            }
        }

    }

    /**
     * Answers an asynchronous order load with the same two events as the immediate path in
     * checkCloudOrderStatus, in the same order.
     */
    private OrderHandler.ChangeChooseGoodsListener changeChooseGoodsListener = new OrderHandler.ChangeChooseGoodsListener() {
        @Override
        public void chooseGoodsChanged() {

        }

        @Override
        public void onLoaded(String s) {
            isCheckOrder = false;
            EventBus.getDefault().post(EventResult.getResult("GET_ORDER_RESPONSE", EventResult.RESULT_SUCCESS, null));
            EventBus.getDefault().post(EventResult.getResult(OrderHandler.getInstance().getOrderExpiredStatus() == OrderHandler.NORMAL_ORDER
                    ? CLOUD_NORMAL : CLOUD_NOT_OPEN, EventResult.RESULT_SUCCESS, null));
            log("获取结果 " + s);
        }
    };

    /**
     * After the system finish, releases the player of each tab fragment that exists and implements
     * PlayerComponent; tags never shown return null and are skipped.
     */
    @Override
    public void finish() {
        super.finish();
        log("释放资源");
        String[] mFragTags = {LIVE_VIDEO_FRAGMENT, CLOUD_PLAYER_FRAGMENT, TFCARD_PLAYER_FRAGMENT};
        for (String tag : mFragTags) {
            Fragment fragment = getFragManager().findFragmentByTag(tag);
            if (fragment instanceof PlayerComponent) {
                PlayerComponent playerComponent = (PlayerComponent) fragment;
                playerComponent.release();
            }
        }
    }

    /**
     * True only when properties are known, the device is a battery solar 4G model and the
     * functions list has an index 3 entry with funStatus 1; the size check avoids reading past a
     * short list.
     */
    private boolean isNeedCloseLight() {
        boolean result = false;
        if (devicePropertiesBean != null && DeviceInfoUtil.isBatterySun4GDevice(devicePropertiesBean)) {
            if (functions != null && functions.size() > 3 && functions.get(3).funStatus == 1) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Non-4x devices only; the read goes through SettingsCtrl instead of IoTRequestControl.
     */
    private void getProperties() {
        if (!deviceBean.isA4xData) {
            SettingsCtrl.getInstance().getProperties(deviceBean.iotId);
        }
    }

    public void getPropertys() {
        IoTRequestControl.getInstance().getPropertys(deviceBean.iotId);
    }

    /**
     * onCreate passes true, which lays the content out behind the status bar; false also asks for
     * dark status bar icons.
     */
    public void setTitleColor(final boolean isNeedSetTransparentStatusBar) {
        View decor = getWindow().getDecorView();
        if (isNeedSetTransparentStatusBar) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void setActivityTitle(String title) {
        if (null != mTitleView) {
            mTitleView.setTitle(title);
        }
    }

    /**
     * 4x devices take the name from a4xData and others from nickName; an empty name falls back to
     * deviceName.
     */
    public void setActivityTitle(HomeBean.DeviceBean deviceBean) {
        if (null != mTitleView) {
            String nickName = deviceBean.isA4xData ? deviceBean.a4xData.getDeviceName() : (deviceBean.nickName);

            String name = TextUtils.isEmpty(nickName) ? deviceBean.deviceName : nickName;

            mTitleView.setTitle(name);
        }
    }

    /**
     * Switches which device settings, order checks and new fragment Bundles refer to, and
     * force-resets the shared OrderHandler.
     */
    public void setCurrentPlayingDevice(HomeBean.DeviceBean deviceBean) {
        this.mCurrentPlayingDevice = deviceBean;
        OrderHandler.getInstance().resetForce();
    }

    /**
     * Right image opens settings and the tool image opens sharing; setShareVisible may hide either
     * one for shared devices.
     */
    private void setTitleView() {
        this.setActivityTitle(deviceBean);
        mTitleView.setRightImgVisibility(View.VISIBLE);
        mTitleView.setRightImg(R.drawable.hs_player_top_settingx);
        setShareVisible();
        mTitleView.setToolImg(R.drawable.hs_player_top_share);
        mTitleView.setToolImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing goes to the 4x share page, to the NVR channel share for NVR devices and
                // channels, or to QR sharing of this single iotId.
                if (deviceBean.isA4xData) {//兼容4x设备
                    AddxDeviceSettingManager.getInstance().startSharePage(DevicePreviewActivity.this, deviceBean.a4xData);
                } else {//非兼容4x设备
                    if (deviceBean.isNVRDevice() || deviceBean.isNVRChannel()) {//NVR通道分享二维码
                        SkipActivityManage.startNVRChannelShare(DevicePreviewActivity.this, deviceBean);
                    } else {//普通设备分享二维码
                        ArrayList<String> listIotid = new ArrayList<>();
                        listIotid.add(deviceBean.iotId);
                        SkipActivityManage.startShareByQRCodeActivity(DevicePreviewActivity.this, listIotid);
                    }
                }
            }
        });

        mTitleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!activityExist()) {
                    showProgressDialog();
                }
                onBackPressed();
            }
        });
        mTitleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceBean.isA4xData) {
                    AddxDeviceSettingManager.getInstance().startSettingPage(DevicePreviewActivity.this, deviceBean.a4xData);
                } else {
                    // An offline NVR channel gets a toast that fills the device_offline format
                    // with its nickname or device name, and no settings page.
                    if (mCurrentPlayingDevice != null && mCurrentPlayingDevice.isNVRChannel() && !mCurrentPlayingDevice.isOnline()) {
                        String nickName = mCurrentPlayingDevice.nickName;
                        String name = TextUtils.isEmpty(nickName) ? mCurrentPlayingDevice.deviceName : nickName;
                        String offlineFormat = getString(com.ai.addxbase.R.string.device_offline);
                        String offlineText = String.format(offlineFormat, name);
                        showCenterMsgToast(offlineText);
                    } else {
                        SkipActivityManage.startDeviceSettingActivity(DevicePreviewActivity.this, mHomeBean, mRoomBeans, mCurrentPlayingDevice);
                    }
                }
            }
        });
    }

    /**
     * Shared devices lose the share button, and a shared NVR channel also loses settings; owned
     * devices always get the share button back. Called on every tab change.
     */
    private void setShareVisible() {
        if (deviceBean.isShare()) {
            if (deviceBean.isNVRChannel()) {
                mTitleView.setRightImgVisibility(View.GONE);
            }
            mTitleView.setToolImgVisible(false);
        } else {
            mTitleView.setToolImgVisible(true);
        }
    }

    /*******************************导航区*************************************/

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the title bar back button.
        operateBack();
    }

    /**
     * 返回
     */
    public void operateBack() {
        // Back from portrait releases the player and closes the page; from any other orientation
        // it only turns back to portrait. So in landscape the first back press returns to portrait
        // and the second one closes.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (!activityExist()) {
                showProgressDialog();
            }
            // Posting -1 on playerReleaseMD tells the shared player owner to let go before finish
            // releases the fragments.
            mViewModel.playerReleaseMD.postValue(-1);
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public int getFragmentLayoutID(String tag) {
        // All three tabs use the same container, so showing one tab replaces the view of the
        // previous one.
        return R.id.cloud_content_fg;
    }

    @Override
    public void showFragment(String tag) {
        // The Bundle is built from the fields at call time, which is why bottomOperateShowSelect
        // sets currentFunction and mCardStatus before it calls here.
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_device_bean", mCurrentPlayingDevice);
        // Falls back to the identity from OwnServerHttpUtils when the launcher passed none or an
        // empty one.
        bundle.putString("key_identity_id", TextUtils.isEmpty(identityID) ? OwnServerHttpUtils.getIdentityID() : identityID);
        bundle.putInt("key_function", currentFunction);
        if (tag.equals(TFCARD_PLAYER_FRAGMENT)) {
            bundle.putInt(CARD_STATUS, mCardStatus);
        }
        showFragment(tag, bundle);
    }

    @Override
    public void addFragment() {
        super.addFragment();
        // The same three tags map to addx fragments for 4x devices and to Lv fragments for the
        // rest, so the tab logic does not depend on the device type.
        if (deviceBean.isA4xData) {
            // The addx pages share one player through playerReleaseMD, which a page hands back as it stops.
            replaceOthers = true;
            addFragment(LIVE_VIDEO_FRAGMENT, AddxLiveFragment.class);
            addFragment(CLOUD_PLAYER_FRAGMENT, AddxCloudRecordPlayerFragment.class);
            addFragment(TFCARD_PLAYER_FRAGMENT, AddxCardPlayerFragment.class);
        } else {
            addFragment(LIVE_VIDEO_FRAGMENT, LvLiveFragment.class);
            addFragment(CLOUD_PLAYER_FRAGMENT, LvCloudPlayerFragment.class);
            addFragment(TFCARD_PLAYER_FRAGMENT, LvCardPlayerFragment.class);
        }
    }


    @Override
    public void onClick(View v) {
        // Each bottom button maps to tab 1 preview, 2 pan-tilt, 3 cloud and 4 card.
        switch (v.getId()) {
            case R.id.preViewTxt: {
                bottomOperateShowSelect(1);
            }
            break;
            case R.id.scalTxt: {
                bottomOperateShowSelect(2);
            }
            break;
            case R.id.cloudTxt: {
                bottomOperateShowSelect(3);
            }
            break;
            case R.id.tfCardTxt: {
                bottomOperateShowSelect(4);
            }
            break;
        }
    }
    /**
     * Operation-control entries parsed from the device; closeSun4GDeviceLight reads and changes
     * the one at index 3.
     */
    private List<OperateBean> functions;

    /**
     * Only updates for this page's iotId are taken; any other iotId leaves the current list
     * unchanged.
     */
    private void saveOperateControl(String iotId, String value) {
        LogUtils.d("更新功能列表 "+value);
        if (deviceBean.iotId.equals(iotId)) {
            functions = new ArrayList<>();
            if (value == null) {
                //设备没有此属性，默认不支持百宝箱
                for (int i = 0; i < 8; i++) {
                    OperateBean operateBean = new OperateBean();
                    operateBean.setFunctionId(i);
                    operateBean.setFunStatus(3);
                    functions.add(operateBean);
                }
            } else {
                // A non-null value must be a JSON array of OperateBean and replaces the list
                // entirely.
                functions = JSON.parseArray(value, OperateBean.class);
            }
        }
    }


    /**
     * ptzSupport 0 hides the pan-tilt tab; any other value shows it, highlighted only while tab 2
     * is selected.
     */
    private void saveSupportData(String iotId, DevicePropertiesBean.PropertySupport property) {
        if (deviceBean.iotId.equals(iotId)) {
            if (property.value.ptzSupport == 0) {//不支持
                isLvSupportPtz = false;
                setNotSupportPtzView("saveSupportData");
            } else {//支持
                isLvSupportPtz = true;
                setSupportPtzView("saveSupportData");
                if (currentBottomSelect == 2) {
                    scalTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(com.longse.theme.R.color.app_main_color));
                } else {
                    scalTxt.setTextColor(Color.parseColor("#4A4A4A"));
                }
            }
        }

    }

    /**
     * Selecting the current tab again does nothing. Each branch records the tab and function,
     * recolours all four buttons, re-applies share and pan-tilt visibility, and shows that tab's
     * fragment last.
     */
    private void bottomOperateShowSelect(int type) {
        if (type == currentBottomSelect) {
            return;
        }
        if (type == 1) {
            // Tabs 1 and 2 share the live fragment, so moving between them only posts an event
            // telling it to swap its control panel instead of rebuilding it.
            if (currentBottomSelect == 1 || currentBottomSelect == 2) {
                EventBus.getDefault().post(EventResult.getResult(LIVE_CONTROL, EventResult.RESULT_SUCCESS, null));
            }
            setShareVisible();
            currentFunction = 0;
            currentBottomSelect = 1;
            preViewTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(com.longse.theme.R.color.app_main_color));
            if (isNotSupportPtz()) {
                setNotSupportPtzView("bt 1");
            } else {
                setSupportPtzView("bt 1");
                scalTxt.setTextColor(Color.parseColor("#4A4A4A"));
            }
            cloudTxt.setTextColor(Color.parseColor("#4A4A4A"));
            tfCardTxt.setTextColor(Color.parseColor("#4A4A4A"));
            showFragment(LIVE_VIDEO_FRAGMENT);
        } else if (type == 2) {
            // Without pan-tilt support the tab cannot be entered, and the previous selection
            // stays.
            if (isNotSupportPtz()) {
                return;
            }
            setShareVisible();
            if (currentBottomSelect == 1 || currentBottomSelect == 2) {
                EventBus.getDefault().post(EventResult.getResult(LIVE_ROCKER, EventResult.RESULT_SUCCESS, null));
            }
            currentFunction = 1;
            currentBottomSelect = 2;
            setSupportPtzView("bt2");
            preViewTxt.setTextColor(Color.parseColor("#4A4A4A"));
            scalTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(com.longse.theme.R.color.app_main_color));
            cloudTxt.setTextColor(Color.parseColor("#4A4A4A"));
            tfCardTxt.setTextColor(Color.parseColor("#4A4A4A"));
            showFragment(LIVE_VIDEO_FRAGMENT);
        } else if (type == 3) {
            setShareVisible();
            currentBottomSelect = 3;
            // Shared devices and owned VIP devices get function 0; owned non-VIP devices get 1.
            if (deviceBean.isShare()) {
                currentFunction = 0;
            } else {
                if (!deviceBean.isOpenVip()) {
                    currentFunction = 1;
                    log("不是vip");
                } else {
                    currentFunction = 0;
                    log("是vip");
                }
            }
            preViewTxt.setTextColor(Color.parseColor("#4A4A4A"));
            if (isNotSupportPtz()) {
                setNotSupportPtzView("bt 3");
            } else {
                setSupportPtzView("bt 3");
                scalTxt.setTextColor(Color.parseColor("#4A4A4A"));
            }
            // The cloud tab is highlighted with its own fixed colour rather than the theme colour
            // used by the other tabs.
            cloudTxt.setTextColor(Color.parseColor("#A87C52"));
            tfCardTxt.setTextColor(Color.parseColor("#4A4A4A"));
            showFragment(CLOUD_PLAYER_FRAGMENT);
        } else if (type == 4) {
            setShareVisible();
            currentBottomSelect = 4;
            // Reset to 0 first, so a device whose card data is unknown or unsupported opens the
            // card tab as normal.
            mCardStatus = 0;
            if (deviceBean.isA4xData && deviceBean.a4xData != null && deviceBean.a4xData.sdCard != null) {
                // 4x formatStatus mapping: 0 gives 0, 13 gives 3, and any other value gives -1;
                // for example the 23 stored for a missing card gives -1.
                if (deviceBean.a4xData.sdCard.formatStatus == 0) {//正常
                    mCardStatus = 0;
                } else if (deviceBean.a4xData.sdCard.formatStatus == 13) {//未格式化
                    mCardStatus = 3;
                } else {   //无卡
                    mCardStatus = -1;
                }
            } else {
                // NVR channels always open as normal; other devices take the storage status only
                // when they report card parameters.
                if (mCurrentPlayingDevice.isNVRChannel()) {
                    mCardStatus = 0;
                } else {
                    if (DeviceInfoUtil.isSupportSdcardParams(devicePropertiesBean)) {
                        mCardStatus = DeviceInfoUtil.getStorageStatus(devicePropertiesBean);
                    }
                }
            }

            preViewTxt.setTextColor(Color.parseColor("#4A4A4A"));
            if (isNotSupportPtz()) {
                setNotSupportPtzView("bt 4");
            } else {
                setSupportPtzView("bt 4");
                scalTxt.setTextColor(Color.parseColor("#4A4A4A"));
            }
            cloudTxt.setTextColor(Color.parseColor("#4A4A4A"));
            tfCardTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(com.longse.theme.R.color.app_main_color));
            showFragment(TFCARD_PLAYER_FRAGMENT);
        }
    }

    /**
     * The visibility change is posted through MainHandler rather than applied in place, so
     * property callbacks can call this as well.
     */
    private void setNotSupportPtzView(String tag) {
        normallog("隐藏云台 " + tag);
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                scalTxt.setVisibility(View.GONE);
            }
        });

    }

    private void setSupportPtzView(String tag) {
        normallog("隐藏云台 显示 " + tag);
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                scalTxt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 4x devices take pan-tilt support from their own data, and a missing a4xData counts as
     * unsupported. Other devices count as unsupported until PropertySupport has arrived, unless
     * the page was started with SUPPORT_PTR true.
     */
    public boolean isNotSupportPtz() {
        if (deviceBean.isA4xData) {
            if (deviceBean.a4xData == null) {
                return true;
            }
            return !deviceBean.a4xData.isSupportRocker();
        }
        return !isLvSupportPtz;
    }

    /**
     * Bottom tab bar hidden in full screen and shown again in small screen.
     */
    private LinearLayout playBottom;

    /**
     * Prefixes each message with the device name, or with nothing before deviceBean is set.
     */
    private void log(String string) {
        StringBuilder log = new StringBuilder();
        log.append(deviceBean != null ? deviceBean.deviceName : "");
        log.append(string);
        LogUtils.i(log.toString());

    }

    /**
     * True from the moment an order load starts until onLoaded reports back.
     */
    private boolean isCheckOrder = false;

    /**
     * Dispatches on the event's request URL; the event names not listed here are ignored.
     */
    @Override
    public void onEventMainThread(EventResult eventResult) {
        String requestUrl = eventResult.getRequestUrl();
        switch (requestUrl) {
            case "refresh_home": {
                // The page closes only when a home refresh message mentions device deactivation.
                String msg = eventResult.getObject().toString();
                if (!TextUtils.isEmpty(msg) && msg.contains("device/deactivatedevice")) {
                    finish();
                }
            }
            break;
            case "refresh_device_name":
                // Updates the nickname on the playing device and shows it as the title.
                HomeBean.DeviceBean bean = (HomeBean.DeviceBean) eventResult.getObject();
                if (null != mCurrentPlayingDevice) {
                    mCurrentPlayingDevice.nickName = bean.nickName;
                    mTitleView.setTitle(mCurrentPlayingDevice.nickName);
                }
                break;
            case SMALL_SCREEN: {
                showOtherView();
            }
            break;
            case FULL_SCREEN: {
                hideOtherView();
            }
            break;
            // Stores the latest properties, then derives card status, pan-tilt support and the
            // operation list from them before waking the device. Card status 1 or 2 posts
            // TFCARD_NOT_FOUND, 0 posts TFCARD_NORMAL and 3 posts TFCARD_UN_FORMAT; any other
            // value posts nothing.
            case "AllProperty": {
                DevicePropertiesBean deviceProperties = (DevicePropertiesBean) eventResult.getObject();
                if (null == deviceProperties) {
                    return;
                }
                devicePropertiesBean = deviceProperties;
                if (DeviceInfoUtil.isSupportSdcardParams(deviceProperties)) {   //是否支持SD卡参数
                    mCardStatus = DeviceInfoUtil.getStorageStatus(deviceProperties);
                    if (mCardStatus == 1 || mCardStatus == 2) {    //设备未插卡
                        EventBus.getDefault().post(EventResult.getResult(TFCARD_NOT_FOUND, EventResult.RESULT_SUCCESS, null));         //设备无卡
                    } else if (mCardStatus == 0) {     //SD卡正常
                        EventBus.getDefault().post(EventResult.getResult(TFCARD_NORMAL, EventResult.RESULT_SUCCESS, null));
                    } else if (mCardStatus == 3) {     //设备未格式化
                        EventBus.getDefault().post(EventResult.getResult(TFCARD_UN_FORMAT, EventResult.RESULT_SUCCESS, null));
                    }
                }
                if (deviceProperties.PropertySupport != null) {
                    saveSupportData(deviceBean.iotId, deviceProperties.PropertySupport);
                }
                if (deviceProperties.OperationControl != null) {
                    // The operation list arriving ends the progress dialog; its value is turned
                    // back into JSON so it goes through the same parser as the preference
                    // listener.
                    dismissProgressDialog();
                    saveOperateControl(deviceBean.iotId, JsonUtil.toJson(deviceProperties.OperationControl.value));
                }
                wakeUpAliDevice(deviceBean, deviceProperties);
                break;
            }
            // The order check always runs for the device now playing, with isShare false.
            case "GET_ORDER":
                checkCloudOrderStatus(mCurrentPlayingDevice.iotId, false);
                break;
            case "DEVICE_OTA_FINISH": {
                finish();
            }
            break;
        }
    }
    /*******************************导航区 end*************************************/


    /**
     * 唤醒阿里低功耗设备
     */
    private void wakeUpAliDevice(HomeBean.DeviceBean bean, DevicePropertiesBean deviceProperties) {
        DeviceOperationUtil.wakeupLowPowerDevice(bean, deviceProperties, false);
    }


    /**
     * Full screen hides the title bar and bottom bar before changing window flags.
     */
    private void hideOtherView() {
        mTitleView.setVisibility(View.GONE);
        playBottom.setVisibility(View.GONE);
        fullScreen();
    }

    private void showOtherView() {
        mTitleView.setVisibility(View.VISIBLE);
        playBottom.setVisibility(View.VISIBLE);
        smallScreen();
    }

    /**
     * Adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, then tells the live fragment through
     * LIVE_CHANGE_FULL_SCREEN.
     */
    private void fullScreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        EventBus.getDefault().post(EventResult.getResult(LIVE_CHANGE_FULL_SCREEN, EventResult.RESULT_SUCCESS, null));
    }

    /**
     * Clears exactly the two flags fullScreen added, then posts LIVE_CHANGE_SMALL_SCREEN.
     */
    private void smallScreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags = lp.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        EventBus.getDefault().post(EventResult.getResult(LIVE_CHANGE_SMALL_SCREEN, EventResult.RESULT_SUCCESS, null));
    }

    @Override
    public void onDeviceListResult(String pageName, List<DeviceBean> deviceBeans) {

    }

    /**
     * The parameter shadows the field, so this.deviceBean is the page's device and its a4xData is
     * assumed present. formatStatus 13 gives 3 and TFCARD_UN_FORMAT, 23 or 1 give -1 and
     * TFCARD_NOT_FOUND, and any other value gives 0 and TFCARD_NORMAL.
     */
    @Override
    public void onDeviceInfoResult(String pageName, DeviceBean deviceBean) {
        if (!TAG.equals(pageName)) {
            return;
        }
        if (deviceBean != null) {
            if (deviceBean.sdCard != null) {
                this.deviceBean.a4xData.sdCard = deviceBean.sdCard;
                if (this.deviceBean.a4xData.sdCard.formatStatus == 13) {//未格式化
                    mCardStatus = 3;
                    EventBus.getDefault().post(EventResult.getResult(TFCARD_UN_FORMAT, EventResult.RESULT_SUCCESS, null));
                } else if (this.deviceBean.a4xData.sdCard.formatStatus == 23) {
                    mCardStatus = -1;
                    EventBus.getDefault().post(EventResult.getResult(TFCARD_NOT_FOUND, EventResult.RESULT_SUCCESS, null));         //设备无卡
                } else if (this.deviceBean.a4xData.sdCard.formatStatus == 1) {
                    mCardStatus = -1;
                    EventBus.getDefault().post(EventResult.getResult(TFCARD_NOT_FOUND, EventResult.RESULT_SUCCESS, null));         //设备无卡
                } else {
                    mCardStatus = 0;
                    EventBus.getDefault().post(EventResult.getResult(TFCARD_NORMAL, EventResult.RESULT_SUCCESS, null));
                }
            } else {
                // A missing card is recorded as formatStatus 23 with zero used and total, so a
                // later card tab selection maps it to -1 as well.
                mCardStatus = -1;
                EventBus.getDefault().post(EventResult.getResult(TFCARD_NOT_FOUND, EventResult.RESULT_SUCCESS, null));
                DeviceBean.SDCardData sdCardData = new DeviceBean.SDCardData();
                sdCardData.formatStatus = 23;
                sdCardData.used = 0;
                sdCardData.total = 0;
                this.deviceBean.a4xData.sdCard = sdCardData;
            }
        }
    }

    @Override
    public void onDeviceConfigInfoResult(String pageName, UserConfigBean userConfigBean) {

    }

    @Override
    public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> listBeans) {

    }

    @Override
    public void onSetDeviceConfigError(int errorCode, String message, UserConfigBean userConfigBean) {

    }

    @Override
    public void onSetDeviceConfigSuccess(UserConfigBean userConfigBean) {

    }

    @Override
    public void onDeleteDeviceError(int errorCode, String message, String iotID) {

    }

    @Override
    public void onDeleteDeviceSuccess(String iotID) {

    }


    /**************仅仅给播放的地方使用********************/

    public DevicePropertiesBean getDevicePropertiesBean() {
        // Null until the first "AllProperty" event arrives.
        return devicePropertiesBean;
    }

    public List<HomeBean.RoomBean> getmRoomBeans() {
        return mRoomBeans;
    }

    public HomeBean getmHomeBean() {
        return mHomeBean;
    }

    public HomeBean.DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public boolean isActivityFinished() {
        // True once finishing has begun or the activity is destroyed, so callbacks arriving late
        // can skip UI work.
        return isFinishing() || isDestroyed();
    }

    public boolean currentOrientation() {
        // Returns false only for a landscape request; portrait and any other requested orientation
        // count as portrait (true).
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//当前全屏
            return false;
        } else {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//当前竖屏
                return true;
            }
        }
        return true;
    }

    public boolean isCheckOrder() {
        // Lets the fragments wait while an order load started here is still running.
        log("检测订单中 " + isCheckOrder);
        return isCheckOrder;
    }

    public boolean isNoVip(int orderExpiredStatus) {
        // Only status 0 counts as no VIP; every other status returns false.
        log("获取结果 s " + orderExpiredStatus);
        return orderExpiredStatus == 0;
    }
}
