/*
 * Lets the user pick a device type to add, then sends them to the matching pairing flow. onCreate
 * shows a progress dialog and asks OwnRequestControl for the device types. mNetCall passes the
 * reply to requestCallback, which parses the JSON "list" array on the UI thread, groups the
 * entries by device model and installs a grouped adapter. Tapping an entry stores it on the
 * DeviceInfoForToken passed in by the starter. It then opens either the QR pairing screen or the
 * Addx Bluetooth binding, first asking for the Android 12 Bluetooth permissions when they are
 * missing. The screen closes after a choice, or after the permission answer when a request was
 * made.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypeGroupBean;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;
import com.aliyun.iot.ilop.herospeed.ui.adapter.SelectDeviceTypeGroupRecyle;
import com.aliyun.iot.ilop.herospeed.ui.adapter.SelectDeviceTypeRecyle;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.manager.AddxDeviceBindingManager;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item-click listener; the grouped adapter receives itemListener as a method
 * reference, so every row tap comes back here.
 */
public class AddForSelectDeviceTypeActivity extends BaseActivity implements SelectDeviceTypeRecyle.OnItemClickListener {
    private TitleView titleView;
    private SmartRefreshLayout refreshRl;
    private RecyclerViewForEmpty deviceTypeRecycle;
    private SelectDeviceTypeGroupRecyle adapter;
    private int mScrollY = 0;
    /**
     * Read from the intent in onCreate and filled with the chosen type in itemListener before
     * being handed to the QR screen.
     */
    private DeviceInfoForToken deviceInfoForToken;
    private List<String> types;
    /**
     * Success only forwards the raw reply; requestCallback does the parsing and all UI work.
     * Failure closes the progress dialog opened in onCreate and shows the server message as a
     * short toast.
     */
    private NetCall mNetCall = new NetCall() {
        @Override
        public void success(String msg) {
            requestCallback(msg);
        }

        @Override
        public void failed(String msg) {
            dismissProgressDialog();
            ToastUtils.showToast(AddForSelectDeviceTypeActivity.this, msg, Toast.LENGTH_SHORT);
            LogUtils.d("NetCall --- failed --- " + msg);
        }
    };

    /**
     * Puts the token info under the "deviceInfoToken" key that onCreate reads back with
     * getSerializableExtra, so the key must match in both places and the object must be
     * Serializable.
     */
    public static void startAddForSelectDeviceTypeActivity(Context mContext, DeviceInfoForToken deviceInfoForToken) {
        Intent intent = new Intent(mContext, AddForSelectDeviceTypeActivity.class);
        intent.putExtra("deviceInfoToken", deviceInfoForToken);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] deviceTypeIdArr = getResources().getStringArray(R.array.device_types_values);
        types = Arrays.asList(deviceTypeIdArr);
        setStatusBarTextColor(true);
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.activity_add_for_select_device_type);
        deviceInfoForToken = (DeviceInfoForToken) getIntent().getSerializableExtra("deviceInfoToken");
        initView();
        // The dialog stays up until mNetCall reports back, through either requestCallback or
        // failed; both close it.
        showProgressDialog();
        OwnRequestControl.getInstance().getDeviceTypes(mNetCall);
    }

    private void initView() {
        refreshRl = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.refreshRl);
        deviceTypeRecycle = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.deviceTypeRecycle);
        titleView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.selectTypeTitle);
        titleView.setTiTleLine();
        titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        deviceTypeRecycle.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are both off, so the list is loaded only once, by the
        // request in onCreate.
        refreshRl.setEnableRefresh(false);
        refreshRl.setEnableLoadmore(false);
        deviceTypeRecycle.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mScrollY += oldScrollY;
            }
        });
    }

    /**
     * runOnUiThread moves the parsing and adapter setup onto the main thread, where the dialog and
     * the RecyclerView must be changed.
     */
    private void requestCallback(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // A missing "list" key does not throw here; only a reply that is not a JSON
                    // object reaches the catch below.
                    String list = jsonObject.optString("list");
                    List<DeviceTypesBean> deviceTypesBeans = GsonUtils.fromJson(list, new TypeToken<List<DeviceTypesBean>>() {
                    }.getType());
                    // A null or empty result only logs, so the dialog closes and the list is left
                    // without an adapter.
                    if (deviceTypesBeans != null && deviceTypesBeans.size() > 0) {
                        setAdapterDatas(deviceTypesBeans);
                    } else {
                        LogUtils.d("deviceTypesBeans is null ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.d("deviceTypesBeans is JSONException ");
                }
            }
        });
    }

    private void setAdapterDatas(List<DeviceTypesBean> deviceTypesBeans) {
        adapter = new SelectDeviceTypeGroupRecyle(this, getDeviceTypeGroupBeans(deviceTypesBeans), this::itemListener);
        deviceTypeRecycle.setAdapter(adapter);
    }

    /**
     * Groups the flat list by device_model, with one DeviceTypeGroupBean per distinct model, and
     * keeps the reply's order inside each group. For models A, B, A the result is two groups: A
     * holds the first and third beans and B holds the second. Group order follows HashMap
     * iteration, which is not the reply order. A bean that throws while it is being read is
     * skipped, and the rest are still grouped.
     */
    private ArrayList<DeviceTypeGroupBean> getDeviceTypeGroupBeans(List<DeviceTypesBean> deviceTypesBeans) {
        Map<String, DeviceTypeGroupBean> map = new HashMap<>();
        ArrayList<DeviceTypeGroupBean> list = new ArrayList<>();
        try {
            for (int i = 0; i < deviceTypesBeans.size(); i++) {
                try {
                    DeviceTypesBean deviceTypesBean = deviceTypesBeans.get(i);
                    String device_model = deviceTypesBean.getDevice_model();
                    // A null device_model is a valid HashMap key, so beans without a model form a
                    // single group whose title is null.
                    if (map.get(device_model) == null) {
                        DeviceTypeGroupBean deviceTypeGroupBean = new DeviceTypeGroupBean();
                        deviceTypeGroupBean.setTitle(device_model);
                        ArrayList<DeviceTypesBean> beans = new ArrayList<>();
                        beans.add(deviceTypesBean);
                        deviceTypeGroupBean.setData(beans);
                        map.put(device_model, deviceTypeGroupBean);
                    } else {
                        DeviceTypeGroupBean deviceTypeGroupBean = map.get(device_model);
                        ArrayList<DeviceTypesBean> data = deviceTypeGroupBean.getData();
                        data.add(deviceTypesBean);
                        map.put(device_model, deviceTypeGroupBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Set<Map.Entry<String, DeviceTypeGroupBean>> entries = map.entrySet();
            for (Map.Entry entry : entries) {
                try {
                    DeviceTypeGroupBean deviceTypeGroupBean = (DeviceTypeGroupBean) entry.getValue();
                    list.add(deviceTypeGroupBean);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void itemListener(DeviceTypesBean deviceTypesBean) {
        deviceInfoForToken.setDeviceTypesBean(deviceTypesBean);
        if (deviceTypesBean != null && "1".equals(deviceTypesBean.getDevice_type())) {
            // 二维码配网1
            QRActivity.startQRActivity(this,1,deviceInfoForToken);
        } else if (deviceTypesBean != null && "2".equals(deviceTypesBean.getDevice_type())) {
            // 蓝牙配网2
            if (AddxGlobalManager.getInstance().isUseAddxLib()) {
                // From Android 12 (API 31), the scan, advertise and connect permissions must all
                // be granted before binding can start at once. If any one is missing, all three
                // are requested with code 99.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { //android 12
                    if (!(ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_SCAN
                    ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                    ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_CONNECT)
                            == PackageManager.PERMISSION_GRANTED )) {
                        ActivityCompat.requestPermissions(this, new String[]{
                                        Manifest.permission.BLUETOOTH_SCAN,
                                        Manifest.permission.BLUETOOTH_ADVERTISE,
                                        Manifest.permission.BLUETOOTH_CONNECT},
                                99);
                        // The bind goes on in onRequestPermissionsResult, which closes this screen.
                        return;
                    } else {
                        AddxDeviceBindingManager.getInstance().startBindDevice(this);
                        finish();
                    }
                } else {
                    AddxDeviceBindingManager.getInstance().startBindDevice(this);
                    finish();
                }
            } else {
                QRActivity.startQRActivity(this,1,deviceInfoForToken);
            }
        }
        // Runs after every branch but the permission request, including unmatched types, so this
        // screen always closes once an item is tapped.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 99 comes only from the Bluetooth request in itemListener. Binding starts only when
        // isPermissionRequestSuccess accepts the grant results. The screen closes either way, so a
        // denial leaves the user on the previous screen without binding.
        if (requestCode == 99) {
            if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                AddxDeviceBindingManager.getInstance().startBindDevice(this);
            }
            finish();
        }
    }
}
