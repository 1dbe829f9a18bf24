/*
 * Lets the user view and change a device's language from a list. onCreate reads the device
 * properties and device bean from the intent and builds a list of DeviceLanguageBean entries. For
 * NVR devices, the supported language codes come from the NVR controller and are named through a
 * string-array resource of "code-name" entries. For other devices, each DeviceLanguageSupport name
 * uses its list index as its code, and DeviceLanguageConfig.currentConfig marks the selected one.
 * Picking an item selects only that entry, shows a progress dialog and sends the choice, while an
 * "AllProperty" event replaces the stored properties and rebuilds the list.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVRLanguageSetting;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceLanguageBean;
import com.aliyun.iot.ilop.herospeed.ui.adapter.DeviceLanguageAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceLanguageSettingActivity extends BaseActivity implements DeviceLanguageAdapter.OnItemClickListener{

    private TitleView mTitle;
    private RecyclerView mRecyclerView; // 设备语言
    private DeviceLanguageAdapter adapter;
    private DevicePropertiesBean mDevicePropertiesBean;
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Backing list handed to the adapter; initListData refills it in place, and itemSelect flips
     * isSelect flags on its entries.
     */
    private List<DeviceLanguageBean> datas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        // initListData reads mDeviceBean directly, so the caller must supply this extra.
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        setContentView(R.layout.activity_self_device_language_setting);
        initView();
        changeUi();
    }


    private void initView(){
        mTitle = findViewById(R.id.title_view);
        mRecyclerView = findViewById(com.hs.smart.a4xlib.R.id.recyclerView);
        mTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.device_language_setting_txt));
        mTitle.setLeftButtonOnClickListener(view -> {
            finish();
        });
        setStatusBarTextColor(true);
    }

    /**
     * 设置列表展示
     */
    private void setAdapter(){
        // Creates a new adapter over the shared datas list each time it runs, replacing any
        // earlier one on the RecyclerView.
        LinearLayoutManager layoutManage = new LinearLayoutManager(this);
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManage);
        adapter = new DeviceLanguageAdapter(datas, this);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 布局数据
     */
    private void changeUi() {
        initListData();
    }

    private void initListData(){
        if(datas == null){
            datas = new ArrayList<>();
        }else{
            // Cleared first so a reload after an "AllProperty" event does not append duplicate
            // entries.
            datas.clear();
        }
        if(mDeviceBean.isNVRDevice()){
            NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId)
                    .getLanguage(NVRSettingRequestManager.INSTANCE.generateRequestNo(), new NVRSettingCallback2<NVRLanguageSetting>() {
                        @Override
                        public void onSuccess(NVRLanguageSetting nvrLanguageSetting) {
                            // Each entry is split on "-": for a hypothetical "7-Name", the key is
                            // 7 and the value is "Name". Entries with no "-" are skipped, a
                            // non-numeric prefix is caught and logged, and only the second part is
                            // used when there are more than two.
                            String[] array = getResources().getStringArray(com.hs.smart.a4xlib.R.array.nvr_language_arrays);
                            Map<Integer, String> codeMap = new HashMap<>();
                            for(String entry : array){
                                String[] parts = entry.split("-");
                                if(parts.length >= 2){
                                    try{
                                        Integer value = Integer.parseInt(parts[0]);
                                        codeMap.put(value, parts[1]);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                            List<Integer> langList = nvrLanguageSetting.getLanguageList();
                            // If the device reports no languages, the adapter is never set and the
                            // list stays blank.
                            if(langList.size() > 0){
                                for(Integer code : nvrLanguageSetting.getLanguageList()){
                                    String text = codeMap.get(code);
                                    // Codes that have no name in the resource array are left out
                                    // of the list.
                                    if(!TextUtils.isEmpty(text)){
                                        // The code, not the list index, is stored as position, so
                                        // itemSelect and setLanguage work with the device's own
                                        // code.
                                        datas.add(new DeviceLanguageBean(text, code, code == nvrLanguageSetting.getLanguage()));
                                    }
                                }
                                setAdapter();
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            // Failure is only logged; the list stays empty and no message is shown
                            // to the user.
                            LogUtils.e(getString(com.ai.addxbase.R.string.network_error) + errorMsg);
                        }
                    });
        }else{
            if(mDevicePropertiesBean != null && mDevicePropertiesBean.DeviceLanguageSupport != null && mDevicePropertiesBean.DeviceLanguageSupport.value != null && mDevicePropertiesBean.DeviceLanguageSupport.value.size() > 0){
                for(int a = 0; a < mDevicePropertiesBean.DeviceLanguageSupport.value.size(); a ++){
                    // The list index doubles as the language code. With support ["A", "B"] and
                    // currentConfig 1, entry "B" (code 1) is marked selected.
                    datas.add(new DeviceLanguageBean(mDevicePropertiesBean.DeviceLanguageSupport.value.get(a), a, mDevicePropertiesBean.DeviceLanguageConfig.value.currentConfig == a));
                }
                setAdapter();
            }
        }
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("DeviceSettingEventResult == " + eventResult);
        // The error branch runs only while the screen is showing; otherwise an error result falls
        // through to the request-URL switch.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR && isShowing) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }

        switch (eventResult.getRequestUrl()) {
            case "AllProperty":
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                mDevicePropertiesBean = devicePropertiesBean;
                // For NVR devices this rebuild requests the language list from the controller
                // again rather than using the new properties.
                changeUi();
                break;
        }
    }

    @Override
    public void itemSelect(DeviceLanguageBean model) {
        for(int a = 0; a < datas.size(); a ++){
            DeviceLanguageBean b = datas.get(a);
            if(b != null){
                // Entries are matched by position (the language code), so exactly the entries
                // sharing the tapped code end up selected.
                if( b.position == model.position){
                    b.isSelect = true;
                }else{
                    b.isSelect = false;
                }
            }
        }
        // The selection changes on screen before the request is sent and is not reverted on
        // failure.
        adapter.notifyDataSetChanged();
        // This activity dismisses the dialog on an NVR callback, or otherwise only in
        // onEventMainThread on an error or an "AllProperty" result.
        showProgressDialog();
        if(mDeviceBean.isNVRDevice()){
            NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId)
                    .setLanguage(model.position, NVRSettingRequestManager.INSTANCE.generateRequestNo(), new NVRSettingCallback2<NVRLanguageSetting>() {
                        @Override
                        public void onSuccess(NVRLanguageSetting nvrLanguageSetting) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            LogUtils.e(errorMsg);
                            dismissProgressDialog();
                        }
                    });
        }else{
            // The local bean is updated first so the map below carries the new value; isSupport is
            // sent back unchanged.
            mDevicePropertiesBean.DeviceLanguageConfig.value.currentConfig = model.position;
            Map<String, Object> value = new HashMap<>();
            value.put("isSupport", mDevicePropertiesBean.DeviceLanguageConfig.value.isSupport);
            value.put("currentConfig", mDevicePropertiesBean.DeviceLanguageConfig.value.currentConfig);
            Map<String, Object> map = new HashMap<>();
            map.put("DeviceLanguageConfig", value);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, map);
        }

    }
}
