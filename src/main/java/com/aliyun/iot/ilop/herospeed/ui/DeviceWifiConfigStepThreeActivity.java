/*
 * Collects the Wi-Fi network and password the device should join and stores them on the
 * BindDeviceInfo from the "bindDeviceInfo" extra. The SSID is not typed: it is read from the
 * phone's current connection on create and again on each restart, so the user changes network in
 * the system settings and comes back. A password saved earlier for that SSID is filled in, and an
 * accepted entry is saved for next time. startNextStep then goes to DeviceWifiProgressActivity
 * when the config type is 2, and otherwise to the QR-code screen, passing any "deviceBean" extra
 * along.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.pop.ShowWebPop;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.utils.WifiUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.view.TitleView;

public class DeviceWifiConfigStepThreeActivity extends BaseActivity implements View.OnClickListener {
    private TitleView stepThreeTitle;
    private ImageView wifiSelect;
    private EditText wifiPwd;
    private ImageView showPwd;
    private TextView knowMore;
    private Button nextStep;
    private boolean isShowPwd = false;
    private WifiManager mWifiManager;
    private BindDeviceInfo deviceInfo;
    private TextView wifiSSID;
    private String[] mLanguagesId;
    private TipPop mTipPop;
    /**
     * These are action codes for showTipsPop. PWD_NULL offers to continue without a password, and
     * NO_SELECT is used when the SSID is empty and hides the confirm button.
     */
    public static final int POP_ACTION_PWD_NULL = 0x01;
    public static final int POP_ACTION_NO_SELECT = 0x02;

    private ShowWebPop webPop;

    public static void start(Context context, BindDeviceInfo bindDeviceInfo) {
        Intent intent = new Intent(context, DeviceWifiConfigStepThreeActivity.class);
        intent.putExtra("bindDeviceInfo", bindDeviceInfo);
        context.startActivity(intent);
    }

    public static void start(Context context, HomeBean.DeviceBean deviceBean, BindDeviceInfo bindDeviceInfo) {
        Intent intent = new Intent(context, DeviceWifiConfigStepThreeActivity.class);
        intent.putExtra("bindDeviceInfo", bindDeviceInfo);
        intent.putExtra("deviceBean", deviceBean);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wificonfig_stepthree);
        initView();
        // This is obtained after initView but before any click can arrive. It is only checked for
        // null when the security value is set.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void initView() {
        deviceInfo = (BindDeviceInfo) getIntent().getSerializableExtra("bindDeviceInfo");
        stepThreeTitle = findViewById(R.id.stepThreeTitle);
        stepThreeTitle.setTitle(com.hs.smart.a4xlib.R.string.wifi_stepthree_title);
        stepThreeTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLanguagesId = getResources().getStringArray(com.hs.smart.a4xlib.R.array.language_arrays);
        nextStep = findViewById(R.id.nextStep);
        wifiSSID = findViewById(R.id.ssidEdt);
        wifiPwd = findViewById(R.id.pwdEdit);
        wifiSelect = findViewById(R.id.wifiSelect);
        showPwd = findViewById(R.id.showPwd);
        knowMore = findViewById(R.id.knowMore);
        showPwd.setOnClickListener(this);
        wifiSelect.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        knowMore.setOnClickListener(this);
        setStatusBarTextColor(true);
        showBtnbgStatus();
    }

    /**
     * Besides setting the button background, this refreshes the SSID field from the current
     * connection. An empty SSID greys the button but leaves it clickable; a click then shows the
     * no-network tip.
     */
    private void showBtnbgStatus() {
        wifiSSID.setText(WifiUtils.getCurrentWifiSSID(this));
        if (wifiSSID.getText().toString().trim().equals("")) {
            nextStep.setBackgroundColor(Color.parseColor("#E3E4E7"));
        } else {
            // The field is only overwritten when a password is saved for this SSID. If none is
            // saved, whatever is already in the field stays, even after the network changes.
            if (SharePreferenceManager.getInstance().getSavedWiFiPwd(WifiUtils.getCurrentWifiSSID(this)) != null) {
                wifiPwd.setText(SharePreferenceManager.getInstance().getSavedWiFiPwd(WifiUtils.getCurrentWifiSSID(this)));
            }
            nextStep.setBackgroundResource(com.longse.theme.R.drawable.btn_bg_rect_round_main_color);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifiSelect:
                WifiUtils.turnToWifiSetting(this);
                break;
            case R.id.showPwd:
                // isShowPwd switches the field between masked and plain text, and the icon swaps
                // with it.
                if (isShowPwd) {
                    showPwd.setImageResource(com.longse.theme.R.drawable.device_wifi_show);
                    isShowPwd = false;
                    wifiPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    showPwd.setImageResource(com.longse.theme.R.drawable.device_wifi_close);
                    isShowPwd = true;
                    wifiPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.nextStep:
                // The SSID is trimmed; the password is kept as typed. A password made only of
                // spaces still counts as empty and leads to the no-password prompt.
                String wifiSsid = wifiSSID.getText().toString().trim();
                String passWord = wifiPwd.getText().toString();
                if (wifiSsid.equals("")) {
                    showTipsPop(com.hs.smart.a4xlib.R.string.wifi_stepthree_tips, com.hs.smart.a4xlib.R.string.sure, POP_ACTION_NO_SELECT);
                } else if (passWord.trim().equals("")) {
                    showTipsPop(com.hs.smart.a4xlib.R.string.wifi_stepthree_posi_content, com.hs.smart.a4xlib.R.string.wifi_stepthree_posi, POP_ACTION_PWD_NULL);
                } else {
                    deviceInfo.setWifiSsid(wifiSsid);
                    deviceInfo.setWifiPwd(passWord);
                    // With a password the security value is 2; the no-password path in showTipsPop
                    // sets 0 instead.
                    if (mWifiManager != null) {
                        deviceInfo.setSecrity(2);
                    }
                    // Saved only after both checks pass and keyed by the trimmed SSID, so
                    // showBtnbgStatus can fill it in on a later visit.
                    SharePreferenceManager.getInstance().setSavedWiFiPwd(wifiSsid, passWord);
                    startNextStep();
                }
                break;
            case R.id.knowMore:
                showWebPop();
                break;
        }
    }

    private void startNextStep() {
        // getDeviceInfo returns the DeviceInfoForToken set by the first step, and config type 2
        // skips the QR-code screen. The deviceBean extra is read again from this activity's
        // intent, so it reaches the QR screen only if the previous step passed it.
        if(deviceInfo.getDeviceInfo().getConfigType() == 2){
            DeviceWifiProgressActivity.start(this, deviceInfo);
        }else{
            Object deviceBean = getIntent().getSerializableExtra("deviceBean");
            if (deviceBean instanceof HomeBean.DeviceBean)
                DeviceWifiSettingQRCodeActivity.start(this, (HomeBean.DeviceBean) deviceBean, deviceInfo);
            else
                DeviceWifiSettingQRCodeActivity.start(this, deviceInfo);
        }
    }

    private void showWebPop() {
        // A new popup is built on each tap. The field keeps the latest one so its close button can
        // dismiss it.
        webPop = (ShowWebPop) new ShowWebPop(this).createPopup();
        webPop.closeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webPop.dismiss();
            }
        });
        webPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the SSID again after returning from the system Wi-Fi settings, so a changed
        // network shows up and its saved password is filled in.
        showBtnbgStatus();
    }

    private void showTipsPop(int contentId, int surId, int action) {
        // Each call builds a new TipPop and stores it in mTipPop. The listeners close whichever
        // popup is current when they fire.
        mTipPop = (TipPop) new TipPop(this).createPopup();
        mTipPop.setContentText(getString(contentId));
        mTipPop.setSureText(getString(surId));
        // With no network there is nothing to confirm, so the confirm button is hidden and only
        // cancel closes the popup.
        if (action == POP_ACTION_NO_SELECT)
            mTipPop.setSureGone();
        mTipPop.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipPop.dismiss();
                switch (action) {
                    // The user confirmed the network has no password. The SSID and empty password
                    // are sent with security 0, without saving the password, on the same way as
                    // with a password.
                    case POP_ACTION_PWD_NULL:
                        deviceInfo.setWifiSsid(wifiSSID.getText().toString().trim());
                        deviceInfo.setWifiPwd(wifiPwd.getText().toString().trim());
                        if (mWifiManager != null) {
                            deviceInfo.setSecrity(0);
                        }
                        startNextStep();
                        break;
                    // Nothing to do beyond the dismiss above; in this mode the confirm button is
                    // hidden anyway.
                    case POP_ACTION_NO_SELECT:

                        break;
                }
            }
        });
        mTipPop.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipPop.dismiss();
            }
        });
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
