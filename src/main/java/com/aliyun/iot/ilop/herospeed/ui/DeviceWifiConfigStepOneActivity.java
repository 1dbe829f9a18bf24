/*
 * First step of Wi-Fi setup: the user ticks a check box to confirm they heard the device's prompt,
 * and only then does the AP config button lead to DeviceWifiConfigStepThreeActivity. The texts
 * shown depend on the config type of the DeviceInfoForToken in the "deviceInfo" extra and on the
 * prompt tone of its device type, which isDidiSound checks. The optional "deviceBean" extra is
 * carried forward, so the next step is started with the matching variant of start. The isChecked
 * field mirrors the check box, and both the button colour and the click handler read it.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.view.TitleView;

public class DeviceWifiConfigStepOneActivity extends BaseActivity implements View.OnClickListener {

    private TitleView stepOneTitle;
    private Button apConfig;
    private Button smartConfig;
    private CheckBox isListenWait;
    /**
     * Starts false, so the AP button refuses to advance until the box has been ticked at least
     * once.
     */
    private boolean isChecked = false;
    private DeviceInfoForToken deviceInfoForToken;

    private ImageView deviceImgReset;
    /**
     * Without a device bean, the AP button later uses the next step's start that has no bean.
     */
    public static void start(Context context, DeviceInfoForToken deviceInfoForToken) {
        Intent intent = new Intent(context, DeviceWifiConfigStepOneActivity.class);
        intent.putExtra("deviceInfo", deviceInfoForToken);
        context.startActivity(intent);
    }

    public static void start(Context context, HomeBean.DeviceBean deviceBean, DeviceInfoForToken deviceInfoForToken) {
        Intent intent = new Intent(context, DeviceWifiConfigStepOneActivity.class);
        intent.putExtra("deviceInfo", deviceInfoForToken);
        intent.putExtra("deviceBean", deviceBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wificonfig_stepone);
        initView();
    }

    private TextView contentTips;

    private void initView() {
        deviceInfoForToken = (DeviceInfoForToken) getIntent().getSerializableExtra("deviceInfo");
        stepOneTitle = findViewById(R.id.stepOneTitle);

        contentTips = findViewById(R.id.content_tips);
        isListenWait = findViewById(R.id.isListenWait);
        deviceImgReset = findViewById(R.id.deviceImgReset);

        // Prompt tone 2 wins in both branches and gives the same pair of texts whatever the config
        // type. Only when isDidiSound is false does config type 2 pick the wifi texts; any other
        // type gets the plain ones. For example, config type 2 with prompt tone 1 gives the wifi
        // texts.
        if (deviceInfoForToken.getConfigType() == 2) {
            if(isDidiSound()){ // didi 声音
                contentTips.setText(getResources().getString(com.hs.smart.a4xlib.R.string.wifi_stepone_content_titi));
                isListenWait.setText(getResources().getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_wait_titi));
            }else{
                contentTips.setText(getResources().getString(com.hs.smart.a4xlib.R.string.wifi_stepone_content_wifi));
                isListenWait.setText(getResources().getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_wait_wifi));
            }

        }else {
            if(isDidiSound()){
                contentTips.setText(getResources().getString(com.hs.smart.a4xlib.R.string.wifi_stepone_content_titi));
                isListenWait.setText(getResources().getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_wait_titi));
            }else {
                contentTips.setText(getResources().getString(com.hs.smart.a4xlib.R.string.wifi_stepone_content));
                isListenWait.setText(getResources().getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_wait));
            }
        }

        // The bind title is used when isChangeNet is false, and the change-network title when it
        // is true.
        if (!deviceInfoForToken.isChangeNet()) {
            stepOneTitle.setTitle(com.hs.smart.a4xlib.R.string.operate_bind);
        } else {
            stepOneTitle.setTitle(com.hs.smart.a4xlib.R.string.wifi_stepone_changenet);
        }
        stepOneTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        apConfig = findViewById(R.id.apConfig);
        smartConfig = findViewById(R.id.smartConfig);
        apConfig.setOnClickListener(this);
        smartConfig.setOnClickListener(this);
        setStatusBarTextColor(true);
        isListenWait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Assigns the outer field explicitly, because the listener parameter has the same
                // name and would otherwise shadow it.
                DeviceWifiConfigStepOneActivity.this.isChecked = isChecked;
                showBtnStatus(DeviceWifiConfigStepOneActivity.this.isChecked);
            }
        });

        // With device info and a device type, the reset image loads from its URL, with the white
        // drawable as both placeholder and error image. Otherwise the white drawable is set
        // directly.
        if(deviceInfoForToken!=null && deviceInfoForToken.getDeviceTypesBean()!=null){
            GlideUtil.loadImage(mContext, deviceInfoForToken.getDeviceTypesBean().getReset(),
                    com.longse.theme.R.drawable.white_bg,com.longse.theme.R.drawable.white_bg,deviceImgReset);
        }else{
            deviceImgReset.setImageResource(com.longse.theme.R.drawable.white_bg);
        }

    }

    /**
     * Returns true only when the device info and its device type both exist and the prompt tone
     * equals 2; any missing object gives false.
     */
    private boolean isDidiSound(){
        if(deviceInfoForToken!=null && deviceInfoForToken.getDeviceTypesBean()!=null){
            if(deviceInfoForToken.getDeviceTypesBean().device_promptTone == 2){
                return true;
            }else{
                return false;
            }

        }else{
            return false;
        }
    }

    /**
     * Unticked gives the flat colour and ticked gives the rounded main-colour drawable. Only the
     * AP button changes; the smart-config button is left as it is.
     */
    private void showBtnStatus(boolean isChecked) {
        if (!isChecked) {
            apConfig.setBackgroundColor(Color.parseColor("#E3E4E7"));
        } else {
            apConfig.setBackgroundResource(com.longse.theme.R.drawable.btn_bg_rect_round_main_color);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apConfig) {
            if (isChecked) {
                // A new BindDeviceInfo wraps the token info. The Wi-Fi SSID and password are
                // filled in on it by the next step.
                BindDeviceInfo deviceInfo=new BindDeviceInfo();
                deviceInfo.setDeviceInfo(deviceInfoForToken);
                // Because the check uses instanceof, a missing extra (null) falls through to the
                // start without a bean.
                Object deviceBean = getIntent().getSerializableExtra("deviceBean");
                if (deviceBean instanceof HomeBean.DeviceBean)
                    DeviceWifiConfigStepThreeActivity.start(this, (HomeBean.DeviceBean) deviceBean, deviceInfo);
                else
                    DeviceWifiConfigStepThreeActivity.start(this, deviceInfo);
            } else {
                // The toast repeats the check box question with a question mark added. It uses the
                // same precedence as initView: prompt tone first, then config type.
                if(isDidiSound()){ // didi 声音
                    ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_wait_titi) + "?");
                }else if (deviceInfoForToken.getConfigType() == 2) {
                    ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_wait_wifi) + "?");
                }else {
                    ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_wait) + "?");
                }

            }
        }
    }
}
