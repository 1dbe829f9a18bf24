/*
 * Shows a camera's read-only network and hardware details and lets the user rename it or move it
 * to another room. All data comes from serializable intent extras read once in initData; the
 * hardware and network fields are filled only then and never refreshed. The name and group rows
 * start separate screens, and a "refresh_device_name" event coming back through onEventMainThread
 * updates the held device bean so the name label can be redrawn. The Wi-Fi block is hidden for
 * devices that DeviceInfoUtil reports as 4G.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.page.home.AddGroupActivity;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceInfoUtil;

import java.util.List;

/**
 * Holds the intent beans for the screen's lifetime, so the name and group screens receive the same
 * home, room list and device objects that were passed in.
 */
public class CameraInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mIpAddressTv;
    private TextView mMacAddressTv;
    private TextView mSignalStrengthTv;
    private TextView mConnectedNetworkTv;
    private TextView mDeviceGroupTv;
    private TextView mDeviceNameTv;
    private TextView mSystemVersionTv;
    private TextView mDeviceSnTv;
    private TextView mCameraModelTv;
    private TitleView mCameraInfoTitle;

    private DevicePropertiesBean.DeviceInfo deviceInfo;
    /**
     * Display labels for Wi-Fi strength, indexed directly by the device's numeric WiFiStrong
     * value.
     */
    private String[] mWifiStrong;

    private LinearLayout mDeviceNameLl;
    private LinearLayout mDeviceGroupLl;
    private LinearLayout mWifiContent;
    private HomeBean mHomeBean;
    private List<HomeBean.RoomBean> mRoomBeans;
    private HomeBean.DeviceBean mDeviceBean;//设备
    private DevicePropertiesBean mDevicePropertiesBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_info);
        // Views must be bound before initData, because initData writes straight into them.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        // Errors are reported only while the isShowing flag is set; otherwise the event falls
        // through to the request-url switch below.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR && isShowing) {
            dismissProgressDialog();
            Object object = eventResult.getObject();
            // A null payload means no server message, so the generic network error text is shown;
            // any other payload is cast to String.
            String message = object == null ? getString(com.ai.addxbase.R.string.network_error) : (String) object;
            ToastUtils.toast(mContext, message);
            return;
        }

        String requestUrl = eventResult.getRequestUrl();
        switch (requestUrl) {
            case "refresh_device_name":
                HomeBean.DeviceBean deviceBean = (HomeBean.DeviceBean) eventResult.getObject();
                if (deviceBean != null) {
                    // Only the nickname is copied into the held bean, so later clicks pass the
                    // renamed device on to the next screen.
                    mDeviceBean.nickName = deviceBean.nickName;
                }

                changeDevicePropertiesUi();
                break;
        }
    }

    private void initView() {
        mCameraInfoTitle = findViewById(R.id.camera_info_title);
        mDeviceNameTv = findViewById(R.id.device_name_tv);
        mDeviceNameLl = findViewById(R.id.device_name_ll);
        mCameraModelTv = findViewById(R.id.camera_model_tv);
        mSystemVersionTv = findViewById(R.id.system_version_tv);
        mDeviceSnTv = findViewById(R.id.device_sn_tv);
        mDeviceGroupTv = findViewById(R.id.device_group_tv);
        mDeviceGroupLl = findViewById(R.id.device_group_ll);
        mConnectedNetworkTv = findViewById(R.id.connected_network_tv);
        mSignalStrengthTv = findViewById(R.id.signal_strength_tv);
        mIpAddressTv = findViewById(R.id.ip_address_tv);
        mMacAddressTv = findViewById(R.id.mac_address_tv);
        mWifiContent = findViewById(R.id.wifi_content);

        mCameraInfoTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.camera_information));
        // The title's back button just closes the screen; nothing is saved here.
        mCameraInfoTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);

        mDeviceNameLl.setOnClickListener(this);
        mDeviceGroupLl.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        deviceInfo = (DevicePropertiesBean.DeviceInfo) intent.getSerializableExtra("intent_device_properties_info_bean");
        mHomeBean = (HomeBean) intent.getSerializableExtra("intent_home");
        mRoomBeans = (List<HomeBean.RoomBean>) intent.getSerializableExtra("intent_room_list");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        // Without the properties info there is nothing to show, so the screen closes before any
        // field is filled.
        if (deviceInfo == null) {
            finish();
            return;
        }

        mWifiStrong = getResources().getStringArray(com.hs.smart.a4xlib.R.array.wifi_strong);
        mCameraModelTv.setText(deviceInfo.value.DeviceModle);
        mConnectedNetworkTv.setText(deviceInfo.value.WiFiSSID);
        // The strength value is used as an array index; for example, a value of 2 shows the third
        // label in wifi_strong.
        mSignalStrengthTv.setText(mWifiStrong[deviceInfo.value.WiFiStrong]);
        mSystemVersionTv.setText(deviceInfo.value.DeviceVersion);
        mDeviceSnTv.setText(deviceInfo.value.deviceSN);
        mIpAddressTv.setText(deviceInfo.value.IPAdress);
        mMacAddressTv.setText(deviceInfo.value.MACAddress);
        // An empty or null nickname falls back to the device's own name.
        mDeviceNameTv.setText(TextUtils.isEmpty(mDeviceBean.nickName) ? mDeviceBean.deviceName : mDeviceBean.nickName);
        // Every room is checked and each match overwrites the label, so the last room with the
        // device's roomId wins; with no match the label keeps its layout text.
        for (HomeBean.RoomBean room : mRoomBeans) {
            if (room != null && room.roomId != null && room.roomId.equals(mDeviceBean.roomId)) {
                mDeviceGroupTv.setText(room.name);
            }
        }

        if (DeviceInfoUtil.is4GDevice(mDevicePropertiesBean)) {
            mWifiContent.setVisibility(View.GONE);
        } else {
            mWifiContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the name and group rows bypass this missing-data check and are handled
        // below.
        if (deviceInfo == null && v.getId() != R.id.device_name_ll && v.getId() != R.id.device_group_ll) {
            Toast.makeText(CameraInfoActivity.this, com.hs.smart.a4xlib.R.string.data_err, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            case R.id.device_name_ll:
                // Opens AddGroupActivity in its edit-device-name mode, passing the home and device
                // with a null second argument.
                SkipActivityManage.startAddGroupActivity(mContext, mHomeBean, null, AddGroupActivity.TYPE_EDIT_DEVICE_NAME, mDeviceBean);
                break;
            case R.id.device_group_ll:
                // The full room list is passed along so the move screen can offer the other rooms.
                SkipActivityManage.startDeviceMoveGroupActivity(mContext, mHomeBean, mRoomBeans, mDeviceBean);
                break;
        }
    }

    /**
     * 修改设备名称后 UI更改
     */
    private void changeDevicePropertiesUi() {
        // Uses the same nickname-then-device-name fallback as initData.
        mDeviceNameTv.setText(TextUtils.isEmpty(mDeviceBean.nickName) ? mDeviceBean.deviceName : mDeviceBean.nickName);


    }

}
