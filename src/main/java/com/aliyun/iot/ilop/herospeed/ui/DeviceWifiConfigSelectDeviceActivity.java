/*
 * Lists the Wi-Fi networks the phone can see and sends the user to the system Wi-Fi settings to
 * join one. When the config button is pressed, it forwards the bind info to
 * DeviceWifiProgressActivity. initView must run before getIntentData, because getIntentData binds
 * the adapter to the list view that initView finds. The bind info arrives in the "deviceInfo"
 * extra set by start and is passed on unchanged.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.ui.adapter.WiFiAdapter;
import com.aliyun.iot.ilop.herospeed.utils.WifiUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.List;

public class DeviceWifiConfigSelectDeviceActivity extends BaseActivity implements View.OnClickListener {
    private TitleView stepSelectTitle;
    private BindDeviceInfo deviceInfoForToken;
    private Button toConfig;
    private ListView listView;
    private WiFiAdapter adapter;

    public static void start(Context context, BindDeviceInfo deviceInfoForToken) {
        Intent intent = new Intent(context, DeviceWifiConfigSelectDeviceActivity.class);
        intent.putExtra("deviceInfo", deviceInfoForToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_config_select_device);
        initView();
        getIntentData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On coming back, for example from the system Wi-Fi settings, the activity closes itself
        // if the current network's SSID starts with "adh_".
        if (WifiUtils.getCurrentWifiSSID(this).startsWith("adh_")) {
            finish();
        }
    }

    private void getIntentData() {
        deviceInfoForToken = (BindDeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        List<ScanResult> wifis = WifiUtils.getWifiList(this);
        // The log line reads the first entry, so an empty list would throw here. The try stops
        // that from breaking the screen setup, and the adapter is still built with the same list.
        try {
            LogUtils.d("wifis size is " + wifis.size() + " ssid is "+ wifis.get(0).SSID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new WiFiAdapter(this, wifis);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row does the same thing, and the tapped network is not passed anywhere.
                // The actual joining happens in the system settings.
                WifiUtils.turnToWifiSetting(DeviceWifiConfigSelectDeviceActivity.this);
            }
        });
    }

    private void initView() {
        stepSelectTitle = findViewById(R.id.stepSelectTitle);
        stepSelectTitle.setTitle(com.hs.smart.a4xlib.R.string.wifi_conn_device_conn);
        stepSelectTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarTextColor(true);
        toConfig = findViewById(R.id.toConfig);
        toConfig.setOnClickListener(this);
        listView = findViewById(R.id.wifiList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toConfig) {
            // deviceInfoForToken is whatever the extra held, possibly null, and is forwarded as
            // is.
            DeviceWifiProgressActivity.start(this, deviceInfoForToken);
        }
    }
}
