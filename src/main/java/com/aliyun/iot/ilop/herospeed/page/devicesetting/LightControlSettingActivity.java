/*
 * Shows a camera's night light modes and lets the user pick one, with a white-light brightness row
 * and a pilot-light switch. It works in one of two ways, chosen by the "protocal_key" extra. When
 * protocal is 0 it reads and writes device properties through IoTRequestControl, and the replies
 * come back in onEventMainThread keyed by a request tag. Any other value reads and writes a
 * channel light config through NVRSettingRequestManager callbacks. In both ways changeUi redraws
 * the rows and checkmarks from the last stored state, which is mDevicePropertiesBean or
 * nvrChannelLightConfig. After a successful channel write the updated config is returned as the
 * activity result.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.page.widget.switchbutton.SwitchButton;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.google.gson.Gson;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LightControlSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request tags passed to getPropertys in onClick; onEventMainThread matches each reply's
     * request URL against these same strings to know which night mode to apply.
     */
    private static final String INFRARED_LIGHT_CONTROL_PROPERTY = "INFRARED_LIGHT_CONTROL_PROPERTY";
    private static final String FULLCOLOR_CONTROL_PROPERTY = "FULLCOLOR_CONTROL_PROPERTY";
    private static final String AIFULLCOLOR_CONTROL_PROPERTY = "AIFULLCOLOR_CONTROL_PROPERTY";
    private static final String ALLOPEN_CONTROL_PROPERTY = "ALLOPEN_CONTROL_PROPERTY";
    private static final String ALLCLOSE_CONTROL_PROPERTY = "ALLCLOSE_CONTROL_PROPERTY";
    private TitleView mTitle;
    private SeekBar mLightSeekbar;
    private LinearLayout mInfraredLightLl;
    private ImageView mInfraredLightChooseImg;
    private LinearLayout mFullColorLl;
    private ImageView mFullColorChooseImg;
    private LinearLayout mAiFullColorLl;
    private ImageView mAiFullColorChooseImg;
    private LinearLayout mAllOpenColorLl;
    private ImageView mAllOpenChooseImg;
    private LinearLayout mAllCloseColorLl;
    private ImageView mAllCloseChooseImg;
    private HomeBean.DeviceBean mDeviceBean;
    private DevicePropertiesBean mDevicePropertiesBean;
    /**
     * Last value reported by the seek bar, kept so onStopTrackingTouch can write it once the drag
     * ends instead of on every step.
     */
    private int mProgress;
    private Gson gson;
    private LinearLayout mBrightnessLightLl;
    private TipPop mTipPop;
    /**
     * 0 selects the device-property path; any other value selects the channel light config path.
     * Read once in onCreate and checked again in initView, changeUi and onClick.
     */
    private int protocal = 0;
    private TextView nightModeTtxt;
    /**
     * Last known channel config, either handed in through the "light_mode" extra or fetched by
     * getHttpSDKChannelLight; changeUi in the channel path does nothing while it is null.
     */
    private NVRChannelLightConfig nvrChannelLightConfig = null;
    /**
     * Mode chosen on the channel path, set before the write is sent; onClick compares against it
     * to skip a tap on the current mode, and onFailed resets it to the stored mode.
     */
    private int modeSelect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean)intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean)intent.getSerializableExtra("intent_device_bean");
        protocal =  intent.getIntExtra("protocal_key" , 0);
        // Both paths dereference the device bean (iotId, channel number, NVR checks), so the
        // screen closes at once without it.
        if (mDeviceBean == null) {
            finish();
            return;
        }

        LogUtils.d("channelNo ===== " + mDeviceBean.getChannelNo());
        // The property path reads mDevicePropertiesBean throughout changeUi and setDeviceParams,
        // so it is required only when protocal is 0; the channel path may run without it.
        if (protocal == 0) {
            if (mDevicePropertiesBean == null) {
                finish();
                return;
            }
        }

        // Assigned before initView because initView may start getHttpSDKChannelLight, whose
        // success callback parses the reply with this instance.
        gson = new Gson();

        // May be null, in which case initView fetches the config from the device instead.
        nvrChannelLightConfig = (NVRChannelLightConfig) intent.getSerializableExtra("light_mode");

        setContentView(R.layout.activity_light_control_setting);
        initView();

    }

    private void initView() {
        mTitle = findViewById(R.id.light_control_title);
        mInfraredLightChooseImg = findViewById(R.id.infrared_choose_img);
        mInfraredLightLl = findViewById(R.id.infrared_ll);
        mFullColorChooseImg = findViewById(R.id.fullcolor_choose_img);
        mFullColorLl = findViewById(R.id.fullcolor_ll);
        mAiFullColorChooseImg = findViewById(R.id.ai_fullcolor_choose_img);
        mAiFullColorLl = findViewById(R.id.ai_fullcolor_ll);
        mAllOpenChooseImg = findViewById(R.id.ai_allopen_choose_img);
        mAllOpenColorLl = findViewById(R.id.ai_allopen_ll);
        mAllCloseChooseImg = findViewById(R.id.ai_allclose_choose_img);
        mAllCloseColorLl = findViewById(R.id.ai_allclose_ll);
        nightModeTtxt = findViewById(R.id.night_mode_txt);
        mBrightnessLightLl = findViewById(R.id.light_set_ll);
        mLightSeekbar = findViewById(R.id.light_seekbar);
        mInfraredLightLl.setOnClickListener(this);
        mFullColorLl.setOnClickListener(this);

        mAiFullColorLl.setOnClickListener(this);

        mAllOpenColorLl.setOnClickListener(this);

        mAllCloseColorLl.setOnClickListener(this);

        mTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.light_control_mode));
        mTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);
        // The brightness is written only when the drag stops. Nothing is sent unless
        // isSupportWhiteLightBrightness passes, and as written it returns false.
        mLightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isSupportWhiteLightBrightness()) {
                    mDevicePropertiesBean.WhiteLightBrightness.value = mProgress;
                    setDeviceParams();
                }
            }
        });

        // The property path already has its bean from the intent, so it draws at once. The channel
        // path draws at once only when a config was passed in; otherwise it fetches first and
        // draws in the success callback.
        if (protocal == 0) {
            changeUi();
        } else {
            // The night mode label is hidden on the channel path.
            nightModeTtxt.setVisibility(View.GONE);
            if (nvrChannelLightConfig == null) {
                getHttpSDKChannelLight();
            } else {
                changeUi();
            }
        }


    }

    /**
     * Sends the current NightMode, plus the brightness when supported, back to the device as a
     * property map. Callers first set NightMode.value in mDevicePropertiesBean; this method only
     * reads it. Example: after an infrared tap the map is {"NightMode": 1}.
     */
    private void setDeviceParams() {
        showProgressDialog();
        Map<String, Object> items = new HashMap<>( );
        items.put("NightMode", mDevicePropertiesBean.NightMode.value);
        if (isSupportWhiteLightBrightness()){
            items.put("WhiteLightBrightness", mDevicePropertiesBean.WhiteLightBrightness.value);
        }
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, items);
    }

    /**
     * Redraws rows and checkmarks from the stored state. In the property path the NightMode values
     * map to rows as 0 full color, 1 infrared, 2 AI full color, 4 all on and 5 all off. The
     * brightness row appears only for full color (0) on a device that is neither an NVR nor an NVR
     * channel. Any other value hides the brightness row and leaves the checkmarks as they were.
     */
    private void changeUi(){

        if (protocal == 0) {
            if (mDevicePropertiesBean.NightMode != null) {
                if (mDevicePropertiesBean.NightMode.value == 0) {
                    mInfraredLightChooseImg.setVisibility(View.INVISIBLE);
                    mFullColorChooseImg.setVisibility(View.VISIBLE);
                    mAiFullColorChooseImg.setVisibility(View.INVISIBLE);
                    mAllOpenChooseImg.setVisibility(View.INVISIBLE);
                    mAllCloseChooseImg.setVisibility(View.INVISIBLE);
                    if (!mDeviceBean.isNVRDevice() && !mDeviceBean.isNVRChannel()) {
                        mBrightnessLightLl.setVisibility(View.VISIBLE);
                    }else {
                        mBrightnessLightLl.setVisibility(View.GONE);
                    }

                } else if (mDevicePropertiesBean.NightMode.value == 1) {
                    mInfraredLightChooseImg.setVisibility(View.VISIBLE);
                    mFullColorChooseImg.setVisibility(View.INVISIBLE);
                    mAiFullColorChooseImg.setVisibility(View.INVISIBLE);
                    mAllOpenChooseImg.setVisibility(View.INVISIBLE);
                    mAllCloseChooseImg.setVisibility(View.INVISIBLE);
                    mBrightnessLightLl.setVisibility(View.GONE);

                } else if (mDevicePropertiesBean.NightMode.value == 2) {
                    mInfraredLightChooseImg.setVisibility(View.INVISIBLE);
                    mFullColorChooseImg.setVisibility(View.INVISIBLE);
                    mAiFullColorChooseImg.setVisibility(View.VISIBLE);
                    mAllOpenChooseImg.setVisibility(View.INVISIBLE);
                    mAllCloseChooseImg.setVisibility(View.INVISIBLE);
                    mBrightnessLightLl.setVisibility(View.GONE);
                } else if (mDevicePropertiesBean.NightMode.value == 4) {
                    mInfraredLightChooseImg.setVisibility(View.INVISIBLE);
                    mFullColorChooseImg.setVisibility(View.INVISIBLE);
                    mAiFullColorChooseImg.setVisibility(View.INVISIBLE);
                    mAllOpenChooseImg.setVisibility(View.VISIBLE);
                    mAllCloseChooseImg.setVisibility(View.INVISIBLE);
                    mBrightnessLightLl.setVisibility(View.GONE);
                } else if (mDevicePropertiesBean.NightMode.value == 5) {
                    mInfraredLightChooseImg.setVisibility(View.INVISIBLE);
                    mFullColorChooseImg.setVisibility(View.INVISIBLE);
                    mAiFullColorChooseImg.setVisibility(View.INVISIBLE);
                    mAllOpenChooseImg.setVisibility(View.INVISIBLE);
                    mAllCloseChooseImg.setVisibility(View.VISIBLE);
                    mBrightnessLightLl.setVisibility(View.GONE);
                }else {
                    mBrightnessLightLl.setVisibility(View.GONE);
                }
            }
            // Each mode code in the support list makes its row visible; codes outside 0, 1, 2, 4
            // and 5 are ignored. Rows are only ever turned on here. A null or empty list hides the
            // all-on and all-off rows and leaves the other three as the layout set them.
            if (mDevicePropertiesBean.NightMoudeSupports != null
                    && mDevicePropertiesBean.NightMoudeSupports.value != null
                    && mDevicePropertiesBean.NightMoudeSupports.value.size() > 0) {
                for (int i = 0; i < mDevicePropertiesBean.NightMoudeSupports.value.size(); i++) {
                    switch (mDevicePropertiesBean.NightMoudeSupports.value.get(i)) {
                        case 0:
                            mFullColorLl.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            mInfraredLightLl.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            mAiFullColorLl.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            mAllOpenColorLl.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            mAllCloseColorLl.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                mAllOpenColorLl.setVisibility(View.GONE);
                mAllCloseColorLl.setVisibility(View.GONE);
            }

            // With brightness unsupported, this else branch hides the brightness row even when the
            // full color case above showed it.
            if (isSupportWhiteLightBrightness()){
                mLightSeekbar.setProgress(mDevicePropertiesBean.WhiteLightBrightness.value);
            }else {
                mBrightnessLightLl.setVisibility(View.GONE);
            }

            // The pilot light switch is shown only when the device reports isSupport == 1. On the
            // first pass the listener is attached after setChecked, so restoring the stored state
            // does not send a write.
            if (mDevicePropertiesBean.PilotLight != null){
                if (mDevicePropertiesBean.PilotLight.value != null) {
                    if (mDevicePropertiesBean.PilotLight.value.isSupport == 1) {
                        findViewById(R.id.pilotLightLL).setVisibility(View.VISIBLE);
                        SwitchButton switchButton = findViewById(R.id.pilotLight_switch);
                        switchButton.setChecked(mDevicePropertiesBean.PilotLight.value.control == 1);
                        switchButton.setOnCheckedChangeListener((v,checked) ->{
                            setPilotLightStatus(checked);
                        });
                    }
                }
            }

        } else {
            // The channel path stops here until a config has been passed in or fetched.
            if (nvrChannelLightConfig == null){
                return;
            }
            // The channel path only knows modes 0, 1 and 2; each code in the list reveals its row,
            // and other codes are skipped.
            if (nvrChannelLightConfig.getLightModeList() != null){
                for (int i = 0; i<nvrChannelLightConfig.getLightModeList().length; i++){
                    if (nvrChannelLightConfig.getLightModeList()[i] == 0){
                        mFullColorLl.setVisibility(View.VISIBLE);
                    }else if (nvrChannelLightConfig.getLightModeList()[i] == 1){
                        mInfraredLightLl.setVisibility(View.VISIBLE);
                    }else if (nvrChannelLightConfig.getLightModeList()[i] == 2){
                        mAiFullColorLl.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Keeps modeSelect in step with the device, so a later tap on the mode already shown
            // is ignored by onClick.
            modeSelect = nvrChannelLightConfig.getLightMode();
            if (nvrChannelLightConfig.getLightMode() == 0) {
                mInfraredLightChooseImg.setVisibility(View.INVISIBLE);
                mFullColorChooseImg.setVisibility(View.VISIBLE);
                mAiFullColorChooseImg.setVisibility(View.INVISIBLE);
                mAllOpenChooseImg.setVisibility(View.INVISIBLE);
                mAllCloseChooseImg.setVisibility(View.INVISIBLE);
                if (!mDeviceBean.isNVRDevice() && !mDeviceBean.isNVRChannel()) {
                    mBrightnessLightLl.setVisibility(View.VISIBLE);
                }else {
                    mBrightnessLightLl.setVisibility(View.GONE);
                }

            } else if (nvrChannelLightConfig.getLightMode() == 1) {
                mInfraredLightChooseImg.setVisibility(View.VISIBLE);
                mFullColorChooseImg.setVisibility(View.INVISIBLE);
                mAiFullColorChooseImg.setVisibility(View.INVISIBLE);
                mAllOpenChooseImg.setVisibility(View.INVISIBLE);
                mAllCloseChooseImg.setVisibility(View.INVISIBLE);
                mBrightnessLightLl.setVisibility(View.GONE);

            } else if (nvrChannelLightConfig.getLightMode() == 2) {
                mInfraredLightChooseImg.setVisibility(View.INVISIBLE);
                mFullColorChooseImg.setVisibility(View.INVISIBLE);
                mAiFullColorChooseImg.setVisibility(View.VISIBLE);
                mAllOpenChooseImg.setVisibility(View.INVISIBLE);
                mAllCloseChooseImg.setVisibility(View.INVISIBLE);
                mBrightnessLightLl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends the whole PilotLight struct, echoing isSupport and setting only control. Example:
     * turning the switch on when isSupport is 1 sends {"PilotLight": {"isSupport": 1, "control":
     * 1}}.
     */
    private void setPilotLightStatus(boolean checked){
        Map<String, Object> items = new HashMap<>( );
        Map<String,Object> PilotLightMap = new HashMap<>();
        PilotLightMap.put("isSupport" , mDevicePropertiesBean.PilotLight.value.isSupport);
        PilotLightMap.put("control" , checked ? 1 : 0 );
        items.put("PilotLight", PilotLightMap);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, items);
    }

    private Integer getIndex(int position) {
        if (position < 3){
            return mDevicePropertiesBean.NightMoudeSupports.value.get(position);
        }else{
            return  mDevicePropertiesBean.NightMoudeSupports.value.get(position) - 1;
        }
    }

    @Override
    public void onClick(View v) {
        // On the property path a tap does not write right away. It first reads fresh properties
        // under the row's tag, and the write happens in onEventMainThread once that reply arrives.
        // On the channel path the tap sets modeSelect and writes at once.
        switch (v.getId()) {
            case R.id.infrared_ll:
                if (protocal == 0) {
                    showProgressDialog();
                    IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId, INFRARED_LIGHT_CONTROL_PROPERTY);
                } else {
                    // A tap on the mode already selected sends no request. Setting modeSelect
                    // before the request is what setHttpSDKChannelLight sends, and onFailed undoes
                    // it.
                    if (modeSelect == 1) {
                        return;
                    }
                    modeSelect = 1;
                    setHttpSDKChannelLight();
                }
                break;

            case R.id.fullcolor_ll:
                if (protocal == 0) {
                    showProgressDialog();
                    IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId, FULLCOLOR_CONTROL_PROPERTY);
                } else {
                    if (modeSelect == 0) {
                        return;
                    }
                    modeSelect = 0;
                    setHttpSDKChannelLight();
                }

                break;

            case R.id.ai_fullcolor_ll:
                if (protocal == 0) {
                    showProgressDialog();
                    IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId, AIFULLCOLOR_CONTROL_PROPERTY);
                } else {
                    if (modeSelect == 2) {
                        return;
                    }
                    modeSelect = 2;
                    setHttpSDKChannelLight();
                }

                break;

            // The all-on and all-off rows go through the property request whatever protocal is;
            // changeUi only reveals them on the property path.
            case R.id.ai_allopen_ll:
                showProgressDialog();
                IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId, ALLOPEN_CONTROL_PROPERTY);
                break;

            case R.id.ai_allclose_ll:
                showProgressDialog();
                IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId, ALLCLOSE_CONTROL_PROPERTY);
                break;
        }
    }

    /**
     * Shows a popup telling the user the white light cannot be turned on.
     */
    private void showCannotOpenWhiteLight() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTipPop = (TipPop) new TipPop(LightControlSettingActivity.this).createPopup();
                String msg = getString(com.hs.smart.a4xlib.R.string.cannot_open_white_light);
                mTipPop.setCancelGone();
                mTipPop
                        .setContentText(msg)
                        .cancelTextOnClickListener(v -> {
                            mTipPop.dismiss();
                        })
                        .sureTextOnClickListener(v -> {
                            mTipPop.dismiss();
                        });
                mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Receives results from the IoTRequestControl requests made on this screen. An error result
     * dismisses the dialog and shows the message carried in the result, or a generic network error
     * when it carries none; the URL switch is skipped.
     */
    @Override
    public void onEventMainThread(EventResult result) {
        LogUtils.d("LightControlSettingActivity == " + result);
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.showToast(this, (result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject()), Toast.LENGTH_LONG);
            return;
        }
        String url = result.getRequestUrl();
        switch (url) {
            // A full property refresh replaces the stored bean and redraws; a null payload leaves
            // the old bean and the UI as they were.
            case "AllProperty":
                dismissProgressDialog();
                DevicePropertiesBean bean = (DevicePropertiesBean)result.getObject();
                if (bean == null) {
                    return;
                }
                mDevicePropertiesBean = bean;
                changeUi();
                break;

            // Each mode tag follows the same order. The fetched bean replaces the stored one,
            // NightMode is set to the mode of the tapped row, the screen is redrawn so the
            // checkmark moves at once, and then setDeviceParams writes the value back. A null
            // payload stops before any of these steps.
            case INFRARED_LIGHT_CONTROL_PROPERTY:
                dismissProgressDialog();
                DevicePropertiesBean redLightBean = (DevicePropertiesBean)result.getObject();
                if (redLightBean == null) {
                    return;
                }
                mDevicePropertiesBean = redLightBean;
                mDevicePropertiesBean.NightMode.value = 1;
                changeUi();
                setDeviceParams();
                break;

            // Full color is NightMode 0; changeUi may show the brightness row for it.
            case FULLCOLOR_CONTROL_PROPERTY:
                dismissProgressDialog();
                DevicePropertiesBean fullcolorBean = (DevicePropertiesBean)result.getObject();
                if (fullcolorBean == null) {
                    return;
                }
                mDevicePropertiesBean = fullcolorBean;
                mDevicePropertiesBean.NightMode.value = 0;
                changeUi();
                setDeviceParams();
                break;

            // AI full color is NightMode 2.
            case AIFULLCOLOR_CONTROL_PROPERTY:
                dismissProgressDialog();
                DevicePropertiesBean aiFullColorBean = (DevicePropertiesBean)result.getObject();
                if (aiFullColorBean == null) {
                    return;
                }
                mDevicePropertiesBean = aiFullColorBean;
                mDevicePropertiesBean.NightMode.value = 2;
                changeUi();
                setDeviceParams();
                break;

            // All on is NightMode 4.
            case ALLOPEN_CONTROL_PROPERTY:
                dismissProgressDialog();
                DevicePropertiesBean allOpenBean = (DevicePropertiesBean)result.getObject();
                if (allOpenBean == null) {
                    return;
                }
                mDevicePropertiesBean = allOpenBean;
                mDevicePropertiesBean.NightMode.value = 4;
                changeUi();
                setDeviceParams();
                break;

            // All off is NightMode 5.
            case ALLCLOSE_CONTROL_PROPERTY:
                dismissProgressDialog();
                DevicePropertiesBean allCloseBean = (DevicePropertiesBean)result.getObject();
                if (allCloseBean == null) {
                    return;
                }
                mDevicePropertiesBean = allCloseBean;
                mDevicePropertiesBean.NightMode.value = 5;
                changeUi();
                setDeviceParams();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false, so every caller skips the brightness branch: the seek bar never writes,
     * setDeviceParams sends only NightMode, and changeUi hides the brightness row.
     */
    private boolean isSupportWhiteLightBrightness(){
        return false;
    }

    /**
     * Fetches the channel light config for this device's channel, tagged with a freshly generated
     * request number. On success the JSON is parsed into nvrChannelLightConfig, modeSelect is
     * synced to the reported mode, and the screen is redrawn. A null parse result leaves the
     * screen unchanged.
     */
    private void getHttpSDKChannelLight(){
        showProgressDialog();
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).getChannelLightConfig(NVRSettingRequestManager.INSTANCE.generateRequestNo(),mDeviceBean.getChannelNo(), new NVRSettingCallback2<String>() {
            @Override
            public void onSuccess(String json) throws JSONException {
                dismissProgressDialog();
                LogUtils.d("getDeviceUsers success json => " + json);
                nvrChannelLightConfig = gson.fromJson(json,NVRChannelLightConfig.class);
                if (nvrChannelLightConfig == null){
                    return;
                }
                modeSelect = nvrChannelLightConfig.getLightMode();
                changeUi();
            }

            @Override
            public void onFailed(String errorMsg) {
                dismissProgressDialog();
                if (errorMsg != null && !errorMsg.equals("")) {
                    ToastUtils.showToast(LightControlSettingActivity.this, errorMsg, Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(LightControlSettingActivity.this, getString(com.hs.smart.a4xlib.R.string.get_light_tips), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Builds a new config with only the channel number and the chosen modeSelect, and sends it as
     * a set request. The stored config is not touched until the device confirms.
     */
    private void setHttpSDKChannelLight(){
        showProgressDialog();
        NVRChannelLightConfig tempConfig = new NVRChannelLightConfig();
        tempConfig.setChannel(mDeviceBean.getChannelNo());
        tempConfig.setLightMode(modeSelect);
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).setChannelLightConfig(NVRSettingRequestManager.INSTANCE.generateRequestNo(),tempConfig, new NVRSettingCallback2<String>() {
            @Override
            public void onSuccess(String json) throws JSONException {
                dismissProgressDialog();
                ToastUtils.showToast(LightControlSettingActivity.this, getString(com.hs.smart.a4xlib.R.string.set_light_success), Toast.LENGTH_LONG);
                if (nvrChannelLightConfig == null){
                    return;
                }
                nvrChannelLightConfig.setLightMode(modeSelect);
                setResult(Activity.RESULT_OK,getIntent().putExtra("light_mode",nvrChannelLightConfig));
                changeUi();
            }

            @Override
            public void onFailed(String errorMsg) {
                dismissProgressDialog();
                // The mode was not applied, so modeSelect goes back to the last known device mode.
                if (nvrChannelLightConfig != null) {
                    modeSelect = nvrChannelLightConfig.getLightMode();
                }
                if (errorMsg != null && !errorMsg.equals("")) {
                    ToastUtils.showToast(LightControlSettingActivity.this, errorMsg, Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(LightControlSettingActivity.this, getString(com.hs.smart.a4xlib.R.string.set_light_failure), Toast.LENGTH_LONG);
                }
            }
        });
    }
}
