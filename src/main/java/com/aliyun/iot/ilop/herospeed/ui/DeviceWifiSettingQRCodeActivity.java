/*
 * Shows a QR code that packs a device's Wi-Fi credentials into a small JSON payload, then hands
 * off to the Wi-Fi progress screen. onCreate reads the BindDeviceInfo extra, draws a 3-letter
 * random string, hashes it together with the Wi-Fi password, keeps the first 32 characters as a
 * token, and renders the payload as a 600x600 bitmap. The checkbox gates the next-step button.
 * Once it is checked, the token is written into the device info and passed on, with the optional
 * "deviceBean" extra choosing which progress-screen start overload runs.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.business.QRCodeBusiness;
import com.aliyun.iot.ilop.herospeed.utils.RandomUntil;
import com.aliyun.iot.ilop.herospeed.utils.Sha256;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.data.DeviceSupportLanguages;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.StringUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.io.Serializable;
import java.util.Locale;

public class DeviceWifiSettingQRCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView qrcode;
    private ImageView qrcodeloading;
    private AnimationDrawable animationDrawable;
    private Button nextStep;
    private CheckBox isListenWait;
    private TitleView qrCodeTitle;
    private BindDeviceInfo deviceInfo;

    /**
     * Set once in onCreate. It feeds both the hash behind the token and the "t" field of the QR
     * payload, so both come from the same value.
     */
    private String random;
    private String sha256Content;

    /**
     * Mirrors the checkbox. It starts false, so onClick refuses to proceed until the box is
     * checked at least once.
     */
    private Boolean isCheckListen = false;
    /**
     * Holds the first 32 characters of the checked SHA-256 result. It is copied into the device
     * info only when the user advances.
     */
    public String token;

    public static void start(Context context, BindDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, DeviceWifiSettingQRCodeActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    /**
     * Adds the "deviceBean" extra. onClick tests it with instanceof, so screens started through
     * the first overload take the other branch.
     */
    public static void start(Context context, HomeBean.DeviceBean deviceBean, BindDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, DeviceWifiSettingQRCodeActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("deviceBean",deviceBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_setting_qrcode);
        getData();
        initView();
        // Random must be set before getWiFiContent() runs below, which reads it. The hash line
        // dereferences deviceInfo with no null check, so a missing "deviceInfo" extra fails here.
        random = RandomUntil.getSmallLetter(3);
        sha256Content= Sha256.getSHA256(random+deviceInfo.getWifiPwd());
        sha256Content= StringUtils.checkString(sha256Content);
        // Assumes the checked hash has at least 32 characters; a shorter string makes substring
        // throw.
        token= sha256Content.substring(0, 32);
        token= StringUtils.checkString(token);
        LogUtils.d("sh256 random === "+random);
        Bitmap bitmap = QRCodeBusiness.createQRCodeBitmap(getWiFiContent(), 600, 600, "UTF-8", "L", "1", Color.BLACK, Color.WHITE);
        // A null bitmap leaves the ImageView showing whatever the layout gave it.
        if (null != bitmap) qrcode.setImageBitmap(bitmap);
    }



    private void getData() {
        Intent intent = getIntent();
        if (null != intent) {
            deviceInfo  = (BindDeviceInfo) intent.getSerializableExtra("deviceInfo");
        }
    }
    /**
     * Unchecked shows a flat grey background; checked restores the themed rounded drawable.
     */
    private void showBtnStatus(boolean isCheck){
        if(!isCheck){
            nextStep.setBackgroundColor(Color.parseColor("#E3E4E7"));
        }else{
            nextStep.setBackgroundResource(com.longse.theme.R.drawable.btn_bg_rect_round_main_color);
        }
    }
    /**
     * The JSON is built by hand. The SSID is escaped, the password and random value are Base64
     * without line breaks, the security value is inserted raw, and "l" is appended unquoted. For
     * example, random "abc" yields "t":"YWJj". The empty-string return cannot help onCreate, which
     * has already dereferenced deviceInfo.
     */
    private String getWiFiContent() {
        if (null == deviceInfo)
            return "";
        StringBuilder msg = new StringBuilder();
        msg.append("{");
        msg.append("\"v\":\"Ali_1\",");
        msg.append("\"s\":").append("\"").append(escapeJson(deviceInfo.getWifiSsid())).append("\",");
        msg.append("\"p\":").append("\"").append(Base64.encodeToString(deviceInfo.getWifiPwd().getBytes(), Base64.NO_WRAP)).append("\",");
        msg.append("\"t\":").append("\"").append(Base64.encodeToString(random.getBytes(), Base64.NO_WRAP)).append("\",");
        msg.append("\"k\":").append("\"").append(deviceInfo.getSecrity()).append("\",");

        msg.append("\"l\":").append(DeviceSupportLanguages.getFlagByLanguageName(getCurrentLanguage()));
        msg.append("}");
        return msg.toString();
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again: a"b\ becomes a\"b\\. A null input stays null, and StringBuilder then
     * appends the text "null".
     */
    private static String escapeJson(String value) {
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public String getCurrentLanguage() {
        Locale locale;
        // On API 24 and above this reads the system's first locale rather than the process
        // default, so an app-level locale override does not change the language flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Locale.getDefault();
        }

        Log.d("getFlagByLanguageName","local ==> "+locale.getLanguage());
        return locale.getLanguage();
    }


    private void initView() {
        qrcode = (ImageView) findViewById(R.id.qrcode);
        setStatusBarTextColor(true);
        qrCodeTitle = (TitleView) findViewById(R.id.qrcodeTitle);
        qrCodeTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qrCodeTitle.setTitle(com.hs.smart.a4xlib.R.string.wifi_stepconfig_qr);
        nextStep = (Button) findViewById(R.id.nextStep);
        isListenWait = (CheckBox) findViewById(R.id.isListenWait);
        isListenWait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckListen = isChecked;
                showBtnStatus(isCheckListen);
            }
        });
        nextStep.setOnClickListener(this);
        qrcodeloading = (ImageView) findViewById(R.id.qrcodeloading);
        // The cast requires the layout's qrcodeloading drawable to be an AnimationDrawable; any
        // other drawable throws ClassCastException.
        animationDrawable = (AnimationDrawable) qrcodeloading.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextStep) {
            if(isCheckListen){
                // Requires getDeviceInfo() to be non-null. The token must be set before the
                // progress screen is started, because deviceInfo is passed along as is.
                deviceInfo.getDeviceInfo().setToken(token);
                Serializable serializable = getIntent().getSerializableExtra("deviceBean");
                if(serializable instanceof HomeBean.DeviceBean){
                    DeviceWifiProgressActivity.start(DeviceWifiSettingQRCodeActivity.this, (HomeBean.DeviceBean) serializable,deviceInfo);
                }else{
                    DeviceWifiProgressActivity.start(DeviceWifiSettingQRCodeActivity.this,deviceInfo);
                }
            }else{
                // Shown whenever the box is unchecked; the screen stays put.
                ToastUtils.ToastMessage(DeviceWifiSettingQRCodeActivity.this, getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_scan)+"?");
            }
        }
    }
}
