/*
 * Guides the user through adding a 4G device. The user must tick an acknowledgement before Next
 * starts a chain of server requests, and each reply is handled in onEventMainThread, switched on
 * the request URL or tag it was sent with. The chain runs iot id lookup, then bind-status check,
 * then online check, then ICCID lookup, and each success handler sends the next request. An online
 * device goes straight to naming and room choice. An offline one gets a top-up tip or a real-name
 * prompt, and a device reported as non-4G goes to network setup.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.cloud.NewPackagePaymentActivity;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.pop.VerifiedPop;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iot.ilop.herospeed.utils.VerifiedUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.iotplayers.utils.StringCacheUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.view.TitleView;

import org.json.JSONObject;

public class Device4gTipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags sent with the iot id and bind-status requests; the event handler compares them with
     * getRequestUrl to tell the two replies apart.
     */
    public static final String CHECK_IOT_ID = "check_iot_id";
    public static final String CHECK_DEVICE_BIND_STATUS = "check_device_bind_status";
    public static final String DEVICE_INFO_FOR_TOKEN = "device_info_for_token";

    private static final String TAG = Device4gTipActivity.class.getSimpleName();

    /**
     * Whether the acknowledgement box is ticked. Next only starts the request chain while this is
     * true, and the reminder popup's confirm button also sets it true.
     */
    private boolean isOnClick = false;
    /**
     * Cleared in onPause and set again in onResume, so the real-name prompt is not opened while
     * the screen is in the background.
     */
    private boolean isShowVerified = true;

    private TitleView stepOneTitle;
    private TextView mDeviceNameTV;

    private ImageView mIsCharge;
    private TextView mNext;
    private LinearLayout mIsChargeContext;
    private TipPop mTipPop;
    private VerifiedPop mVerifiedPop;
    private VerifiedPop mFlowPop;

    private DeviceInfoForToken deviceInfoForToken;
    private ImageView deviceLargIcon;
    private final boolean isNeedCheckBindStatus = true;//是否需要检查绑定状态
    private final boolean isSupportDifferentArea = true;//是否支持跨区绑定
    /**
     * Stays false throughout this class, so a real-name status of 0 or 30007 leads to the top-up
     * tip, not the real-name prompt.
     */
    private boolean isUseVerTruename = false;
    /**
     * Holds the ICCID from the last ICCID reply. It must be a field because the real-name prompt's
     * confirm button reads it after the handler has returned.
     */
    String iccId;


    /**
     * Puts the device under the "deviceInfo" extra, which initView reads back as a Serializable;
     * starting the screen any other way leaves the info null.
     */
    public static void start(Context context, DeviceInfoForToken deviceInfoForToken) {
        Intent intent = new Intent(context, Device4gTipActivity.class);
        intent.putExtra("deviceInfo", deviceInfoForToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_device_4g_tip);
        initView();
    }

    private void initView() {
        deviceInfoForToken = (DeviceInfoForToken) getIntent().getSerializableExtra("deviceInfo");
        stepOneTitle = findViewById(R.id.stepOneTitle);
        mDeviceNameTV = findViewById(R.id.device_name_tv);
        mIsChargeContext = findViewById(R.id.is_charge_context);
        mIsCharge = findViewById(R.id.is_charge);
        deviceLargIcon = findViewById(R.id.deviceLargIcon);
        mNext = findViewById(R.id.next);

        mIsChargeContext.setOnClickListener(this);
        mNext.setOnClickListener(this);
        stepOneTitle.setTitle(com.hs.smart.a4xlib.R.string.operate_bind);
        // Back opens the main activity through SkipActivityManage rather than just finishing this
        // screen.
        stepOneTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipActivityManage.startMainActivity(Device4gTipActivity.this);
            }
        });
        mDeviceNameTV.setText("SN：" + deviceInfoForToken.deviceName);

        if (deviceInfoForToken != null) {
            if (deviceInfoForToken.getDeviceTypesBean() != null) {
                // Loads the large device image, using the monitoring drawable both while loading
                // and on error; without type info the layout's own image stays.
                GlideUtil.loadImage(mContext, deviceInfoForToken.getDeviceTypesBean().getLarge(), com.longse.theme.R.drawable.monitoring, com.longse.theme.R.drawable.monitoring, deviceLargIcon);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.is_charge_context:
                // Each tap flips the tick. The Next background switches between the main-colour
                // drawable and flat grey to show whether Next will send a request.
                isOnClick = !isOnClick;
                if (isOnClick) {
                    mIsCharge.setImageResource(com.longse.theme.R.drawable.choose_onclick);
                    mNext.setBackground(mContext.getResources().getDrawable(com.longse.theme.R.drawable.btn_bg_rect_round_main_color));
                } else {
                    mIsCharge.setImageResource(com.longse.theme.R.drawable.choose_not);
                    mNext.setBackgroundColor(Color.parseColor("#E3E4E7"));
                }
                break;
            case R.id.next:
                // When unticked, Next only shows the reminder popup. Its confirm ticks the box
                // without sending anything, so a second tap on Next is needed.
                if (isOnClick) {
                    // The dialog opened here is closed by the bind-status handler, or by the
                    // iot-id handler on failure.
                    showProgressDialog();
                    OwnRequestControl.getInstance().getDeviceIotId(
                            deviceInfoForToken.deviceName, CHECK_IOT_ID);
                } else {
                    showTipPopDevice();
                }
                break;
        }
    }

    /**
     * 获取设备是否在线状态
     */
    private void getDeviceIsOnline(String url, String deviceName) {
        // Opens its own progress dialog because the bind-status handler has already closed the
        // earlier one; the reply comes back under the check-device-is-online case.
        showProgressDialog();
        OwnRequestControl.getInstance().getDataReturn(url, deviceName);
    }


    @Override
    public void onEventMainThread(EventResult result) {

        // Each case is one step of the chain; an event whose URL matches no case is ignored.
        switch (result.getRequestUrl()) {

            case "https://www.ali-luya.com/common/device/check-device-is-online":
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    JSONObject object = (JSONObject) result.getObject();
                    // optInt gives 0 when status is absent, so only an explicit 1 counts as
                    // online.
                    int status = object.optInt("status");
                    String productKey = object.optString("product_key");
                    // An empty product_key falls back to a fixed key, so the naming screen always
                    // receives a non-empty value.
                    if (TextUtils.isEmpty(productKey)) {
                        productKey = "YOUR_PRODUCT_KEY";
                    }
                    if (status != 1) {
                        LogUtils.d("设备不在线，获取设备ICCID");
                        // The progress dialog stays open here; the ICCID handler closes it.
                        OwnRequestControl.getInstance().getDeviceICCID(deviceInfoForToken.deviceName);
                    } else {//设备在线，直接进入绑定流程
                        LogUtils.d("设备在线，直接进入绑定流程");
                        dismissProgressDialog();
                        BindDeviceInfo bindDeviceInfo = new BindDeviceInfo();
                        bindDeviceInfo.setDeviceInfo(deviceInfoForToken);
                        // An online device skips the ICCID and top-up checks: its info is passed
                        // on with config type set to 3, together with the product key.
                        bindDeviceInfo.getDeviceInfo().setConfigType(3);
                        ModyfyRoomAndNicknameActivity.start(this, bindDeviceInfo,productKey);
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.add_last_not_found));
                }
                break;
            case "https://www.ownserver.example/common/device/get-device-iccid":
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    try {
                        JSONObject object = (JSONObject) result.getObject();
                        // Stored in the field so the real-name prompt can use it after this
                        // handler returns.
                        iccId = object.optString("iccid");
                        String iotId = object.optString("iot_id");
                        int realNameStatus = object.optInt("real_name_status");
                        dismissProgressDialog();
                        // A negative real_name_status means a non-4G device, which goes to network
                        // setup. A missing field reads as 0 and takes the non-negative branch.
                        if (realNameStatus >= 0) {
                            LogUtils.d("设备实名状态：" + realNameStatus);
                            // Only 0 and 30007 can reach the real-name prompt, and only while
                            // isUseVerTruename is true and the screen is resumed. For example,
                            // 30007 with isUseVerTruename false shows the top-up tip, and 5 shows
                            // it too.
                            if (realNameStatus == 30007 || realNameStatus == 0) {
                                if (isUseVerTruename) {
                                    if (isShowVerified) {
                                        showVerifiedPop();
                                    }
                                } else {
                                    showTipPop(iotId, iccId);
                                }
                            } else {
                                showTipPop(iotId, iccId);
                            }
                        } else {
                            LogUtils.d("非4G设备，进入WiFi配置流程：" + realNameStatus);
                            dismissProgressDialog();
                            // The network setup starts with the choice of how the device joins it.
                            DeviceWifiConTypeSelectActivity.start(this, deviceInfoForToken);

                        }

                    } catch (Exception e) {
                        dismissProgressDialog();
                        ToastUtils.ToastMessage(this, e.getMessage());
                        LogUtils.d(e.getMessage() + "123214324325");
                    }

                } else {
                    dismissProgressDialog();
                    ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.device_not_iccid));
                }
                break;
            case CHECK_IOT_ID:
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    try {
                        // The iot id reply carries a String. On success the bind-status request
                        // goes out with its own tag, and the progress dialog stays up.
                        String iotId = (String) result.getObject();
                        IoTRequestControl.getInstance().getDeviceBindStatus(iotId, CHECK_DEVICE_BIND_STATUS);
                    } catch (Exception e) {
                        dismissProgressDialog();
                        ToastUtils.ToastMessage(this, e.getMessage());
                        LogUtils.e(e.getMessage(), e);
                    }
                } else {
                    dismissProgressDialog();
                    try {
                        // On failure the object is shown as a message in a dialog with no cancel
                        // button; if it is not a String, the error is only printed.
                        String json = (String) result.getObject();
                        showNoCancleMessageTips(json, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case CHECK_DEVICE_BIND_STATUS:
                // Closed first because every branch either ends with a message or calls
                // getDeviceIsOnline, which opens a new dialog.
                dismissProgressDialog();
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            String json = (String) result.getObject();
                            if (!TextUtils.isEmpty(json)) {
                                // Only the first character is read. "0", anything unrecognised and
                                // an empty reply all go on to the online check; "1" ends with the
                                // device_added message and "2" with device_added_other.
                                if (json.startsWith("0")) {
                                    getDeviceIsOnline("https://www.ali-luya.com/common/device/check-device-is-online", deviceInfoForToken.deviceName);
                                } else if (json.startsWith("1")) {
                                    showNoCancleMessageTips(com.hs.smart.a4xlib.R.string.device_added, null);
                                } else if (json.startsWith("2")) {
                                    String desc = "";
                                    try {
                                        // For "2-abc" the split with limit 2 gives "abc", keeping
                                        // any later dashes in the text. With no dash the index
                                        // fails and desc stays empty.
                                        desc = json.split("-", 2)[1];
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    showNoCancleMessageTips(String.format(getResources().getString(com.hs.smart.a4xlib.R.string.device_added_other),
                                            desc), null);
                                } else {
                                    getDeviceIsOnline("https://www.ali-luya.com/common/device/check-device-is-online", deviceInfoForToken.deviceName);
                                }
                            } else {
                                getDeviceIsOnline("https://www.ali-luya.com/common/device/check-device-is-online", deviceInfoForToken.deviceName);
                            }
                        }
                    });

                } else {
                    try {
                        String json = (String) result.getObject();
                        // A failed reply that starts with "2063-" still leads to the online check;
                        // any other failure just leaves the dialog closed.
                        if (json.startsWith("2063-")) {
                            getDeviceIsOnline("https://www.ali-luya.com/common/device/check-device-is-online", deviceInfoForToken.deviceName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    private void showVerifiedPop() {
        // The real-name prompt cannot be closed by tapping outside it.
        mVerifiedPop = (VerifiedPop) new VerifiedPop(mContext).createPopup();
        String text = getString(com.hs.smart.a4xlib.R.string.verified_remind_context);
        mVerifiedPop.setSureText(getString(com.hs.smart.a4xlib.R.string.verified_come));
        mVerifiedPop.setCommonTitleIconIsVisibility(View.VISIBLE);
        mVerifiedPop.setContentLayout(SizeUtils.dip2px(65.0F, this));
        mVerifiedPop.setCommonTitleTV(SizeUtils.dip2px(85.0F, this));
        mVerifiedPop.setButtonText(getString(com.hs.smart.a4xlib.R.string.verified_come));
        mVerifiedPop.setContentTitle(getString(com.hs.smart.a4xlib.R.string.verified_remind));
        mVerifiedPop.outSideEnable(false);
        // Confirm needs a non-empty ICCID. It stores the device info in VerifiedUtil and caches
        // this class name under result_activity, then opens the information entry screen with the
        // ICCID. Cancel closes both the prompt and this screen.
        mVerifiedPop.setContentText(text).sureButtonOnClickListener(v -> {
            mVerifiedPop.dismiss();
            dismissProgressDialog();
            if (iccId != null && iccId.length() != 0) {
                VerifiedUtil.getInstance().setDeviceInfoForToken(deviceInfoForToken);
                StringCacheUtil.getInstance().addCache("result_activity", "Device4gTipActivity");
                SkipActivityManage.startEntryInformationActivity(mContext, iccId, false, deviceInfoForToken.deviceName);
            } else {
                ToastUtils.ToastMessage(mContext, mContext.getString(com.hs.smart.a4xlib.R.string.device_not_iccid));
            }
        }).cancelTextOnClickListener(v -> {
        mVerifiedPop.dismiss();
        finish();
    }
    );
    mVerifiedPop.showAtLocation(getWindow().getDecorView(),Gravity.CENTER,0,0);
}

    /**
     * Recharge prompt whose only button closes the popup and this screen.
     */
    private void showFlowPop() {
        mFlowPop = (VerifiedPop) new VerifiedPop(mContext).createPopup();
        String text = getString(com.hs.smart.a4xlib.R.string.recharge_4g);
        mFlowPop.setCommonTitleIcon4gIsVisibility(View.VISIBLE);
        mFlowPop.setButtonText(getString(com.hs.smart.a4xlib.R.string.recharge_go));
        mFlowPop.setContentTitle(getString(com.hs.smart.a4xlib.R.string.recharge_4g_tip));
        mFlowPop.outSideEnable(false);
        mFlowPop.setContentText(text).sureButtonOnClickListener(v -> {
            mFlowPop.dismiss();
            finish();
        });
        mFlowPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The top-up tip builds a minimal DeviceBean for the package payment screen. It holds the
     * ICCID nested in the IoTLink properties, the iot id, the name, status 3, and the large image
     * when the type is known.
     */
    private void showTipPop(String iotId, String iccId) {
        mTipPop = (TipPop) new TipPop(mContext).createPopup();
        String text = getString(com.hs.smart.a4xlib.R.string.device_not_flow);
        mTipPop.setSureText(getResources().getString(com.hs.smart.a4xlib.R.string.recharge_go));
        mTipPop.setContentText(text);
        mTipPop.sureTextOnClickListener(v -> {
            HomeBean.DeviceBean deviceBean = new HomeBean.DeviceBean();
            DevicePropertiesBean devicePropertiesBean = new DevicePropertiesBean();
            devicePropertiesBean.IoTLink = new DevicePropertiesBean.IoTLink();
            devicePropertiesBean.IoTLink.value = new DevicePropertiesBean.IoTLink.Value();
            devicePropertiesBean.IoTLink.value.ICCID = iccId;
            deviceBean.setDevicePropertiesBean(devicePropertiesBean);
            deviceBean.iotId = iotId;
            deviceBean.deviceName = deviceInfoForToken.deviceName;
            deviceBean.status = 3;
            if (deviceInfoForToken.getDeviceTypesBean() != null) {
                deviceBean.setLange(deviceInfoForToken.getDeviceTypesBean().getLarge());
            }
            NewPackagePaymentActivity.start(this, deviceBean);
            mTipPop.dismiss();
        });
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Reminder shown when Next is tapped while unticked. Confirm ticks the box and enables Next
     * without sending any request; cancel only closes the popup.
     */
    private void showTipPopDevice() {
        mTipPop = (TipPop) new TipPop(mContext).createPopup();
        String text = getString(com.hs.smart.a4xlib.R.string.device_added_tip);
        mTipPop.setContentText(text).sureTextOnClickListener(v -> {
            mTipPop.dismiss();
            isOnClick = true;
            mIsCharge.setImageResource(com.longse.theme.R.drawable.choose_onclick);
            mNext.setBackground(mContext.getResources().getDrawable(com.longse.theme.R.drawable.data_click_bg));
        }).cancelTextOnClickListener(v -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVerifiedPop != null && mVerifiedPop.isShowing()) {
            mVerifiedPop.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the real-name prompt from opening while paused. onResume enables it again, but an
        // ICCID reply that arrived during the pause is not shown again.
        isShowVerified = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowVerified = true;
    }
}
