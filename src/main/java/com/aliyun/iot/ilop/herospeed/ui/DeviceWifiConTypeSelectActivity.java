/*
 * Lets the user pick how a device joins the network before binding it. The caller launches it
 * through start, which stores the device info in the intent; initView reads it back, wraps it in a
 * BindDeviceInfo, and wires the three option rows. Each tap records a numeric config type on the
 * device info and opens the next screen.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class DeviceWifiConTypeSelectActivity extends BaseActivity implements View.OnClickListener {

    private TitleView connTypeTitle;
    private RelativeLayout scanRel;
    private RelativeLayout wifiRel;
    private RelativeLayout netRel;
    //设备信息
    private DeviceInfoForToken deviceInfoForToken;
    private BindDeviceInfo bindDeviceInfo;

    /**
     * Stores the device info under the key "deviceInfo". initView reads it with
     * getSerializableExtra under that same key, so the two keys must match.
     */
    public static void start(Context context, DeviceInfoForToken deviceInfoForToken) {
        Intent intent = new Intent(context, DeviceWifiConTypeSelectActivity.class);
        intent.putExtra("deviceInfo", deviceInfoForToken);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_con_type_select);
        initView();
    }

    private void initView() {
        // The extra must be present; without it this field is null and the isChangeNet call below
        // throws a NullPointerException.
        deviceInfoForToken= (DeviceInfoForToken) getIntent().getSerializableExtra("deviceInfo");
        bindDeviceInfo = new BindDeviceInfo();
        bindDeviceInfo.setDeviceInfo(deviceInfoForToken);
        connTypeTitle = (TitleView) findViewById(R.id.connTypeTitle);
        connTypeTitle.setTitle(R.string.wifi_conn_title);
        connTypeTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarTextColor(true);
        scanRel = (RelativeLayout) findViewById(R.id.scanRel);
        wifiRel = (RelativeLayout) findViewById(R.id.wifiRel);
        netRel = (RelativeLayout) findViewById(R.id.netRel);
        // In change-network mode only the scan and secondary-entry rows stay visible. A GONE row
        // gets no taps, so its listener below never fires.
        if(deviceInfoForToken.isChangeNet())
            netRel.setVisibility(View.GONE);
        scanRel.setOnClickListener(this);
        wifiRel.setOnClickListener(this);
        netRel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Types 1 and 2 hand the plain device info to the step-one screen. Type 3 goes to the room
        // and nickname screen with the bind wrapper and an empty string.
        switch (v.getId()) {
            case R.id.scanRel:

                //扫描二维码配网
                deviceInfoForToken.setConfigType(1);
                DeviceWifiConfigStepOneActivity.start(this,deviceInfoForToken);
                break;
            case R.id.wifiRel:
                //次级入口配网
                deviceInfoForToken.setConfigType(2);
                DeviceWifiConfigStepOneActivity.start(this,deviceInfoForToken);
                break;
            case R.id.netRel:
                //以太网配网
                bindDeviceInfo.getDeviceInfo().setConfigType(3);
                ModyfyRoomAndNicknameActivity.start(this, bindDeviceInfo, "");
                break;
        }
    }
}
