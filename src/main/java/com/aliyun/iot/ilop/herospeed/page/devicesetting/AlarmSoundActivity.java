/*
 * Lets the user pick a device's alarm sound: beep, siren, rapid siren, voice alarm or off. It
 * marks the current choice with a check image and writes a new choice back to the device. It works
 * from one of two sources: a device properties bean, written through IoTRequestControl, whose
 * error and AllProperty results come back through onEventMainThread, or an NVR detection config,
 * written through a controller from NVRSettingRequestManager with direct callbacks. For NVR
 * channels it also lists custom sounds in a RecyclerView, where each entry can be selected,
 * renamed or deleted, and the add button is enabled only below three entries. An OK result from
 * another screen reloads the config and rebuilds that list.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.bean.NVRCustomAudioAlarmParam;
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.page.bean.NVRCustomAlarm;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.adapter.NVRCustomAlarmAdapter;
import com.aliyun.iot.ilop.herospeed.pop.EditInputDialog;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 声音报警界面
 *
 */
public class AlarmSoundActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBeepChooseImg;
    private LinearLayout mBeepLl;
    private ImageView mPoliceWhistleChooseImg;
    private LinearLayout mPoliceCarWhistleLl;
    private ImageView mRapidPoliceWhistleChooseImg;
    private LinearLayout mRapidPoliceCarWhistleLl;
    private ImageView mCloseChooseImg;
    /**
     * Read from the intent and replaced whenever an AllProperty event arrives; when it is non-null
     * it wins over mNvrDetectionConfig both in changeUi and in onClick.
     */
    private DevicePropertiesBean mDevicePropertiesBean;
    private LinearLayout mCloseLl;
    private TitleView mAlarmSoundTitle;
    private HomeBean.DeviceBean mDeviceBean;
    private View mCustomAlarmRecyclerViewContainer;
    private RecyclerView mNvrCustomAlarmRecyclerView;
    /**
     * Assigned from the intent only when that extra is present. setNVRAudioAlarm changes it in
     * place before sending and puts the old type back on failure, and onActivityResult replaces it
     * with a freshly fetched copy.
     */
    private NVRDetectionConfig mNvrDetectionConfig;
    private RelativeLayout mLanguageAlarmLl;
    private ImageView mLanguageAlarmChooseImg;
    /**
     * Created on the first initNVRCustomUI call and reused afterwards; it stays null for devices
     * that are not NVR channels, which is why changeUi checks it before calling setCheck.
     */
    NVRCustomAlarmAdapter mNvrCustomAlarmAdapter;
    private TextView mAddCustomTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_sound);
        // initView must run first because initData may call changeUi, which reads and changes the
        // views found here.
        initView();
        initData();
    }

    private void initView() {
        mNvrCustomAlarmRecyclerView = findViewById(R.id.custom_alarm_recyclerview);
        mAddCustomTv = findViewById(R.id.add_custom_sound);
        mCustomAlarmRecyclerViewContainer = findViewById(R.id.custom_alarm_container);
        mAlarmSoundTitle = findViewById(R.id.alarm_sound_title);
        mCloseChooseImg = findViewById(R.id.close_choose_img);
        mCloseLl = findViewById(R.id.close_alarm_ll);
        mBeepChooseImg = findViewById(R.id.beep_choose_img);
        mBeepLl = findViewById(R.id.beep_ll);
        mPoliceWhistleChooseImg = findViewById(R.id.police_whistle_choose_img);
        mPoliceCarWhistleLl = findViewById(R.id.police_car_whistle_ll);
        mRapidPoliceWhistleChooseImg = findViewById(R.id.rapid_police_whistle_choose_img);
        mRapidPoliceCarWhistleLl = findViewById(R.id.rapid_police_car_whistle_ll);
        mLanguageAlarmChooseImg = findViewById(R.id.language_alarm_choose_img);
        mLanguageAlarmLl = findViewById(R.id.language_alarm_ll);

        // The close row gets a listener even though initData hides it for NVR channels, so it only
        // receives taps on other devices.
        mBeepLl.setOnClickListener(this);
        mCloseLl.setOnClickListener(this);
        mPoliceCarWhistleLl.setOnClickListener(this);
        mRapidPoliceCarWhistleLl.setOnClickListener(this);
        mLanguageAlarmLl.setOnClickListener(this);
        mAlarmSoundTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.alarm_sound));
        mAlarmSoundTitle.setLeftButtonOnClickListener(view -> finish());
        setStatusBarTextColor(true);


    }


    /**
     * Returns early when there is no config or no custom list. The list container appears only
     * when there is at least one entry, but the section title and add button appear even for an
     * empty list. Listeners and the layout manager are set up once, while the data is replaced on
     * every call, so a reload from onActivityResult refreshes the rows without rewiring them.
     */
    private void initNVRCustomUI() {
        List<NVRCustomAlarm> mNVRCustomAlarmList = mNvrDetectionConfig == null ? null : mNvrDetectionConfig.getCustomAlarmSoundTypeList();
        if (mNVRCustomAlarmList == null) {
            return;
        }
        if (mNVRCustomAlarmList.size() > 0) {
            mCustomAlarmRecyclerViewContainer.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.custom_sound_tv).setVisibility(View.VISIBLE);
        mAddCustomTv.setVisibility(View.VISIBLE);
        setCustomAddTvStatus(mNVRCustomAlarmList);
        mAddCustomTv.setOnClickListener(view -> {
            // Custom entries carry indices offset by 4 from the slot numbers sent to the device,
            // which is why the rename and delete requests also subtract 4; for example, a first
            // missing index of 5 opens the add screen for slot 1.
            SkipActivityManage.startNVRCustomAudioAlarmSettingActivity(AlarmSoundActivity.this, mDeviceBean, mNvrCustomAlarmAdapter.getFirstMissingIndex() - 4);
        });
        if (mNvrCustomAlarmAdapter == null) {
            mNvrCustomAlarmAdapter = new NVRCustomAlarmAdapter();
            // Selecting a custom entry sends its raw index, not index minus 4, as the alarm sound
            // type. changeUi then hands that index to the adapter's setCheck, and because it is
            // not 0 to 3 or 255, every built-in check image stays hidden.
            mNvrCustomAlarmAdapter.setOnItemClick(alarm -> {
                setNVRAudioAlarm(1, alarm.getIndex());
                return null;
            });
            mNvrCustomAlarmAdapter.setOnRenameClick(alarm -> {
                EditInputDialog mEditInputDialog = new EditInputDialog();
                mEditInputDialog.setOnConfirmListener(s -> {
                    // The rename request differs from the delete request below only in its leading
                    // code (3 here, 2 there) and in carrying the newly typed name s.
                    NVRCustomAudioAlarmParam customAudioAlarmParam = new NVRCustomAudioAlarmParam(
                            3,
                            alarm.getIndex() - 4,
                            s,
                            0, 1, 0, null, null);
                    NVRSettingRequestManager
                            .INSTANCE
                            .getController(mDeviceBean.iotId)
                            .setNVRCustomAudioAlarm(customAudioAlarmParam, new NVRSettingCallback2<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    // The local name changes only after the device confirms, so a
                                    // failed rename leaves the row showing the old name.
                                    alarm.setAlarmSoundName(s);
                                    mNvrCustomAlarmAdapter.updateData(alarm);
                                }

                                @Override
                                public void onFailed(String errorMessage) {
                                    // An empty error message falls back to a string resource so
                                    // the toast is never blank.
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        errorMessage = getString(com.hs.smart.a4xlib.R.string.delete_message_error);
                                    }
                                    ToastUtils.showToast(AlarmSoundActivity.this, errorMessage, Toast.LENGTH_SHORT);
                                }
                            });
                    return null;
                });
                mEditInputDialog.show(getSupportFragmentManager(), "EditInputDialog");
                return null;
            });
            mNvrCustomAlarmAdapter.setOnDeleteClick(alarm -> {
                NVRCustomAudioAlarmParam customAudioAlarmParam = new NVRCustomAudioAlarmParam(
                        2,
                        alarm.getIndex() - 4,
                        alarm.getAlarmSoundName(),
                        0, 1, 0, null, null);
                NVRSettingRequestManager
                        .INSTANCE
                        .getController(mDeviceBean.iotId)
                        .setNVRCustomAudioAlarm(customAudioAlarmParam, new NVRSettingCallback2<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                // Removing the entry and then re-checking the adapter's current
                                // data means dropping from three entries to two turns the add
                                // button back on.
                                mNvrCustomAlarmAdapter.deleteData(alarm);
                                setCustomAddTvStatus(mNvrCustomAlarmAdapter.getData());
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                // Unlike the rename failure, an empty message is passed to the
                                // toast as is.
                                ToastUtils.showToast(AlarmSoundActivity.this, errorMessage, Toast.LENGTH_SHORT);
                            }
                        });
                return null;
            });
            // The layout manager and adapter are attached only inside the null check, so the
            // RecyclerView is bound to a single adapter instance.
            mNvrCustomAlarmRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mNvrCustomAlarmRecyclerView.setAdapter(mNvrCustomAlarmAdapter);
        }
        if (mNVRCustomAlarmList != null) {
            // Replaces the adapter's rows with the config's current list on every call.
            mNvrCustomAlarmAdapter.setData(mNVRCustomAlarmList);
        }
    }

    /**
     * A null list or fewer than three entries shows the add button in the main colour with the
     * normal icon and enabled; three or more turns it grey, swaps to the disabled icon and
     * disables it. For example, two entries give enabled and three give disabled. setBounds is
     * required because setCompoundDrawables draws using the drawable's own bounds, which start
     * empty.
     */
    final void setCustomAddTvStatus(List<NVRCustomAlarm> mNVRCustomAlarmList) {
        if (mNVRCustomAlarmList == null || mNVRCustomAlarmList.size() < 3) {
            mAddCustomTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
            Drawable drawable = getDrawable(com.longse.theme.R.mipmap.ic_add);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mAddCustomTv.setCompoundDrawables(drawable, null, null, null);
            mAddCustomTv.setEnabled(true);
        } else {
            mAddCustomTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_common_text_disable));
            Drawable drawable = getDrawable(com.longse.theme.R.mipmap.ic_add_disable);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mAddCustomTv.setCompoundDrawables(drawable, null, null, null);
            mAddCustomTv.setEnabled(false);
        }
    }

    /**
     * Builds a nested map of the three SoundLightAlarmExt1 fields and sends it as one property.
     * The progress dialog shown here is closed by onEventMainThread when an error or an
     * AllProperty result arrives.
     */
    private void setDeviceP() {
        showProgressDialog();
        Map soundLightAlarmExt1 = new HashMap();
        soundLightAlarmExt1.put("LightAlarmSwitch", mDevicePropertiesBean.SoundLightAlarmExt1.value.LightAlarmSwitch);
        soundLightAlarmExt1.put("SoundAlarmTime", mDevicePropertiesBean.SoundLightAlarmExt1.value.SoundAlarmTime);
        soundLightAlarmExt1.put("AlarmVolume", mDevicePropertiesBean.SoundLightAlarmExt1.value.AlarmVolume);
        Map<String, Object> properties = new HashMap<>();
        properties.put("SoundLightAlarmExt1", soundLightAlarmExt1);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, properties);
    }

    /**
     * A missing device bean finishes the activity before any view is updated. A missing properties
     * bean or config simply leaves that source null, and changeUi then falls back to the other
     * one.
     */
    private void initData() {
        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        Serializable serializableExtra = intent.getSerializableExtra("intent_nvr_detection_config");
        if (serializableExtra != null) {
            mNvrDetectionConfig = (NVRDetectionConfig) serializableExtra;
        }
        if (mDeviceBean == null) {
            finish();
            return;
        }
        if (!mDeviceBean.isNVRChannel()) {
            mCloseLl.setVisibility(View.VISIBLE);
        } else {
            mCloseLl.setVisibility(View.GONE);
        }
        changeUi();
    }

    /**
     * Resolves the current sound index from the properties bean's soundSelect if that bean exists,
     * otherwise from the config's alarm sound type, otherwise -1. Index 255, or a properties bean
     * whose soundLightAction is 0, marks off; 0 to 3 mark the matching built-in row. For example,
     * soundSelect 2 with action 1 checks rapid siren, while soundSelect 2 with action 0 checks
     * off.
     */
    private void changeUi() {
        if (mDeviceBean.isNVRChannel()) {
            initNVRCustomUI();
        }
        final int index;
        if (mDevicePropertiesBean != null) {
            //获取当前声音报警状态
            if (mDevicePropertiesBean.SoundLightAlarm != null && mDevicePropertiesBean.SoundLightAlarm.value != null) {
                index = mDevicePropertiesBean.SoundLightAlarm.value.soundSelect;
            } else {
                index = -1;
            }
        } else {
            if (mNvrDetectionConfig != null) {
                index = mNvrDetectionConfig.getAlarmSoundType();
            } else {
                index = -1;
            }
        }
        // With no known state the check images are left exactly as they were.
        if (index == -1) return;
        //隐藏所有图片
        mBeepChooseImg.setVisibility(View.INVISIBLE);
        mPoliceWhistleChooseImg.setVisibility(View.INVISIBLE);
        mRapidPoliceWhistleChooseImg.setVisibility(View.INVISIBLE);
        mLanguageAlarmChooseImg.setVisibility(View.INVISIBLE);
        mCloseChooseImg.setVisibility(View.INVISIBLE);

        if (index == 255) {
            //关闭
            mCloseChooseImg.setVisibility(View.VISIBLE);
        } else if (mDevicePropertiesBean != null && mDevicePropertiesBean.SoundLightAlarm != null && mDevicePropertiesBean.SoundLightAlarm.value != null && mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction == 0) {
            //关闭
            mCloseChooseImg.setVisibility(View.VISIBLE);
        } else {
            if (index == 0) {
                //蜂鸣
                mBeepChooseImg.setVisibility(View.VISIBLE);
            } else if (index == 1) {
                //警笛
                mPoliceWhistleChooseImg.setVisibility(View.VISIBLE);
            } else if (index == 2) {
                //快速警笛
                mRapidPoliceWhistleChooseImg.setVisibility(View.VISIBLE);
            } else if (index == 3) {
                //语音报警
                mLanguageAlarmChooseImg.setVisibility(View.VISIBLE);
            }
        }

        if (mNvrCustomAlarmAdapter != null) {
            // The adapter gets the same index, so a custom sound's index highlights its row while
            // the built-in rows stay unchecked.
            mNvrCustomAlarmAdapter.setCheck(index);
        }
    }

    /**
     * True only when the whole SoundLightAlarmExt1 chain down to its value is present.
     */
    private boolean isSupportAlarmExt() {
        return mDevicePropertiesBean != null && mDevicePropertiesBean.SoundLightAlarmExt1 != null && mDevicePropertiesBean.SoundLightAlarmExt1.value != null;
    }

    /**
     * Returns silently, before any progress dialog, when the SoundLightAlarm value is missing.
     * Otherwise it sends both soundLightAction and soundSelect from the bean, which onClick has
     * already updated.
     */
    private void setdevice() {
        if (mDevicePropertiesBean.SoundLightAlarm == null || mDevicePropertiesBean.SoundLightAlarm.value == null) {
            return;
        }
        showProgressDialog();
        Map SoundLightAlarm = new HashMap();
        SoundLightAlarm.put("soundLightAction", mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction);
        SoundLightAlarm.put("soundSelect", mDevicePropertiesBean.SoundLightAlarm.value.soundSelect);
        Map<String, Object> properties = new HashMap<>();
        properties.put("SoundLightAlarm", SoundLightAlarm);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, properties);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to an action and sound pair; -1 marks a value the tapped row does not set.
        int soundLightAction = -1;
        int soundSelect = -1;
        switch (v.getId()) {
            case R.id.close_alarm_ll:
                soundLightAction = 0;
                break;
            case R.id.beep_ll:
                soundLightAction = 1;
                soundSelect = 0;
                break;
            case R.id.police_car_whistle_ll:
                soundLightAction = 1;
                soundSelect = 1;
                break;
            case R.id.rapid_police_car_whistle_ll:
                soundLightAction = 1;
                soundSelect = 2;
                break;
            case R.id.language_alarm_ll:
                soundLightAction = 1;
                soundSelect = 3;
                break;
        }
        changeUi();
        if (mDevicePropertiesBean != null) {
            if (mDevicePropertiesBean.SoundLightAlarm == null || mDevicePropertiesBean.SoundLightAlarm.value == null) {
                return;
            }
            // Tapping close leaves soundSelect at -1, so the stored selection is kept and only the
            // action becomes 0. For example, after beep, tapping close sends soundSelect 0 with
            // soundLightAction 0.
            if (soundSelect != -1) {
                mDevicePropertiesBean.SoundLightAlarm.value.soundSelect = soundSelect;
            }
            mDevicePropertiesBean.SoundLightAlarm.value.soundLightAction = soundLightAction;
            setdevice();
        } else if (mNvrDetectionConfig != null) {
            // On the NVR path, close passes action 0 with soundSelect -1, and setNVRAudioAlarm
            // turns action 0 into sound type 255.
            setNVRAudioAlarm(soundLightAction, soundSelect);

        }
    }

    /**
     * Changes the shared config in place and sends the whole config. On success it closes the
     * dialog, redraws and returns the updated config as the activity result.
     */
    private void setNVRAudioAlarm(int action, int soundSelect) {
        showProgressDialog();
        // Captured before the change so the failure branch can put the previous value back.
        final int oldSoundType = mNvrDetectionConfig.getAlarmSoundType();
        if (action == 0) {
            mNvrDetectionConfig.setAlarmSoundType(255);
        } else {
            mNvrDetectionConfig.setAlarmSoundType(soundSelect);
        }
        NVRSettingRequestManager
                .INSTANCE
                .getController(mDeviceBean.iotId)
                .setNVRChannelDetectionConfig(mNvrDetectionConfig, new NVRSettingCallback2<Void>() {
                    @Override
                    public void onSuccess(Void data) throws JSONException {
                        dismissProgressDialog();
                        // changeUi touches views, so it is queued on MainHandler rather than run
                        // directly inside the callback.
                        MainHandler.getInstance().post(() -> changeUi());
                        Intent intent = new Intent();
                        // The caller receives the updated config, so it can show the new sound
                        // type without fetching it again.
                        intent.putExtra("intent_nvr_detection_config", mNvrDetectionConfig);
                        setResult(RESULT_OK, intent);
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // A failure restores the previous sound type and closes the progress dialog, showing no message.
                        mNvrDetectionConfig.setAlarmSoundType(oldSoundType);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            NVRSettingRequestManager
                    .INSTANCE
                    .getController(mDeviceBean.iotId)
                    .getNVRChannelDetectionConfig(mDeviceBean.getChannelNo(), new NVRSettingCallback2<NVRDetectionConfig>() {
                        @Override
                        public void onSuccess(NVRDetectionConfig data) throws JSONException {
                            mNvrDetectionConfig = data;
                            initNVRCustomUI();
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            if (TextUtils.isEmpty(errorMessage)) {
                                // Falls back to a network error text when the failure message is
                                // empty.
                                errorMessage = getString(com.ai.addxbase.R.string.network_error);
                            }
                            ToastUtils.showToast(AlarmSoundActivity.this, errorMessage, Toast.LENGTH_SHORT);
                        }
                    });
        }
    }

    @Override
    public void onEventMainThread(EventResult result) {
        LogUtils.d("AlarmSettingActivity == " + result);
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            if (result.getObject() == null) {
                ToastUtils.showToast(mContext, getString(com.ai.addxbase.R.string.network_error), Toast.LENGTH_SHORT);
            } else {
                // In the error case the event's object is cast to String, so it must carry a
                // message or be null.
                String error = (String) result.getObject();
                ToastUtils.showToast(mContext, error, Toast.LENGTH_SHORT);
            }
            return;
        }
        switch (result.getRequestUrl()) {
            case "AllProperty":
                dismissProgressDialog();
                DevicePropertiesBean propertiesBean = (DevicePropertiesBean) result.getObject();
                if (propertiesBean == null) {
                    return;
                }
                mDevicePropertiesBean = propertiesBean;
                changeUi();
                break;
        }
    }
}
