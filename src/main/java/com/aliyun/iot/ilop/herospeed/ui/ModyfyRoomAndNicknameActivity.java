/*
 * Walks a just-bound device through naming and room choice, then moves on to the screen that saves
 * its serial QR code. The flow is a chain of asynchronous requests whose replies come back as
 * EventResult events, keyed by request URL, in onEventMainThread. Tapping the confirm button binds
 * by time window (config type 3) or goes straight to fetching the iotId. The iotId then triggers
 * the rename, the rename triggers the move into the chosen room, and the move result leads to a
 * device-specific follow-up. roomBean and mDeviceBean carry the chosen room, iotId, home and name
 * between these steps.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.AliDevicePropertiesCallback;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.ui.adapter.AddDeviceSetRoomAdapter;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.bean.NVRDeviceProperties;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.projectutils.util.NVRNameTextWatcher;
import com.hs.smart.projectutils.util.StringUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.DeviceCaches;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Replies from OwnRequestControl and IoTRequestControl requests reach this screen only through
 * onEventMainThread, so each step's next call is made there rather than at the call site.
 */
public class ModyfyRoomAndNicknameActivity  extends BaseActivity implements View.OnClickListener {
    private TitleView modfyTitle;
    private ImageView deviceIcon, editClear;
    private EditText nickName;
    private Button setComplete;
    private BindDeviceInfo deviceInfo;
    private DeviceInfoForToken deviceInfoForToken;
    /**
     * Set only by the four-argument start; when true, the back button also posts "verified_close"
     * and opens the 4G tip screen before finishing.
     */
    private Boolean isBack;
    private GridView roomGrid;
    private AddDeviceSetRoomAdapter addDeviceSetRoomAdapter;
    /**
     * Starts as an empty bean so moveDevice can read roomId without a null check; it is replaced
     * by the first room in initView or by the tapped grid item.
     */
    private HomeBean.RoomBean roomBean = new HomeBean.RoomBean();
    private String productKey;
    /**
     * Built up across steps: nickName in checkNickName, then iotId, homeId and roomId in
     * moveDevice; the move handler and intoQRCodeSave read it later.
     */
    private HomeBean.DeviceBean mDeviceBean = new HomeBean.DeviceBean();

    /**
     * Starts the screen without deviceInfoForToken, so the icon and dp id are taken from
     * deviceInfo, and isBack defaults to false.
     */
    public static void start(Context context, BindDeviceInfo deviceInfo,String productKey) {
        Intent starter = new Intent(context, ModyfyRoomAndNicknameActivity.class);
        starter.putExtra("deviceInfo", deviceInfo);
        starter.putExtra("productKey", productKey);
        context.startActivity(starter);
    }


    /**
     * Passes no product key, so initView falls back to its default key and the non-NVR naming
     * rules apply.
     */
    public static void start(Context context, BindDeviceInfo deviceInfo, DeviceInfoForToken deviceInfoForToken, boolean isBack) {
        Intent starter = new Intent(context, ModyfyRoomAndNicknameActivity.class);
        starter.putExtra("deviceInfo", deviceInfo);
        starter.putExtra("deviceInfoForToken", deviceInfoForToken);
        starter.putExtra("isBack", isBack);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modyfy_room_nickname);
        initView();
        submitDeviceType();
    }

    private void initView() {
        Intent intent = getIntent();
        productKey = intent.getStringExtra("productKey");
        // An absent or empty product key is replaced by a fixed default, so productKey is never
        // null when later compared with equals.
        if(TextUtils.isEmpty(productKey)){
            productKey = "a1hT5oYQKlh";
        }
        deviceInfo = (BindDeviceInfo) intent.getSerializableExtra("deviceInfo");
        deviceInfoForToken = (DeviceInfoForToken) intent.getSerializableExtra("deviceInfoForToken");
        isBack = intent.getBooleanExtra("isBack", false);
        modfyTitle = findViewById(R.id.modfyTitle);
        deviceIcon = findViewById(R.id.deviceIcon);
        editClear = findViewById(R.id.editClear);
        setStatusBarTextColor(true);

        editClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickName.setText("");
            }
        });

        // With isBack set, the close event and the tip screen are sent before finish(), so the tip
        // screen opens while this activity is leaving.
        modfyTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBack) {
                    EventBus.getDefault().post(EventResult.getResult("verified_close", EventResult.RESULT_SUCCESS, null));

                    Device4gTipActivity.start(ModyfyRoomAndNicknameActivity.this, deviceInfoForToken);
                }
                finish();
            }
        });
        modfyTitle.setTitle(com.hs.smart.a4xlib.R.string.user_equipment);
        roomGrid = findViewById(R.id.roomGrid);
        nickName = findViewById(R.id.nickName);
        //设备区域列表
        LogUtils.d("roomSize is 1111" + (deviceInfo.getDeviceInfo().getmRoomBeans() == null ? 0 : deviceInfo.getDeviceInfo().getmRoomBeans().size()));
        // A null room list becomes an empty list so the grid adapter always has a non-null data
        // set.
        addDeviceSetRoomAdapter = new AddDeviceSetRoomAdapter(this, deviceInfo.getDeviceInfo().getmRoomBeans() == null ? new ArrayList<>() : deviceInfo.getDeviceInfo().getmRoomBeans());
        roomGrid.setAdapter(addDeviceSetRoomAdapter);

        // Preselects the first room. For example, with rooms [A, B], the device moves into A
        // unless B is tapped; with no rooms, roomBean keeps a null roomId and no room is set on
        // the move.
        if (deviceInfo.getDeviceInfo() != null) {
            if (deviceInfo.getDeviceInfo().getmRoomBeans() != null && deviceInfo.getDeviceInfo().getmRoomBeans().size() != 0)
                roomBean = deviceInfo.getDeviceInfo().getmRoomBeans().get(0);
        }


        //设备区域选择回调
        roomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped cell for the adapter and redraws the grid; the index is then
                // checked against the list size before it is used to read a room.
                addDeviceSetRoomAdapter.setSelection(i);
                addDeviceSetRoomAdapter.notifyDataSetChanged();
                if (deviceInfo.getDeviceInfo() != null) {
                    if (deviceInfo.getDeviceInfo().getmRoomBeans() != null && deviceInfo.getDeviceInfo().getmRoomBeans().size() != 0)
                        if (i < deviceInfo.getDeviceInfo().getmRoomBeans().size())
                            roomBean = deviceInfo.getDeviceInfo().getmRoomBeans().get(i);
                }
            }
        });


        // Prefills a default name and puts the cursor after its trimmed length so typing appends
        // to it.
        nickName.setText(getResources().getString(com.ai.addxbase.R.string.my_device));
        nickName.setSelection(nickName.getText().toString().trim().length());
        setComplete = findViewById(R.id.setComplete);
        setComplete.setOnClickListener(this);

        // The icon comes from deviceInfoForToken when it was passed in, otherwise from deviceInfo;
        // submitDeviceType picks its dp id by the same rule.
        if (deviceInfoForToken == null) {
            GlideUtil.loadImage(mContext, deviceInfo.getDeviceInfo().getDeviceTypesBean().getSmall(), com.longse.theme.R.drawable.white_bg, com.longse.theme.R.drawable.white_bg, deviceIcon);
        } else {
            GlideUtil.loadImage(mContext, deviceInfoForToken.getDeviceTypesBean().getSmall(), com.longse.theme.R.drawable.white_bg, com.longse.theme.R.drawable.white_bg, deviceIcon);
        }
        
        // Only for this product key, which the move handler logs as an NVR, does the field get the
        // NVR name watcher; checkNickName applies a byte limit for the same key.
        if(productKey.equals("a1SmRwX3CCQ")){
            nickName.addTextChangedListener(new NVRNameTextWatcher());
        }
    }


    /**
     * The reply arrives as the get-device-iot-id event, which stores the iotId and goes on to
     * checkNickName.
     */
    private void getIotIdForDn() {
        OwnRequestControl.getInstance().getDeviceIotId(deviceInfo.getDeviceInfo().getDeviceName());
    }

    /**
     * 上传设备的类型至服务器
     */
    private void submitDeviceType() {

        // The dp id must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException otherwise; this runs once from onCreate, before any user action.
        String mDpId;
        if (deviceInfoForToken == null) {
            mDpId = deviceInfo.getDeviceInfo().getDeviceTypesBean().getDp_id();
        } else {
            mDpId = deviceInfoForToken.getDeviceTypesBean().getDp_id();
        }
        OwnRequestControl.getInstance().submitDeviceType(deviceInfo.getDeviceInfo().getDeviceName(), Integer.parseInt(mDpId));
    }


    private void checkNickName() {
        // The name is checked again here because this runs after the network round trip, and each
        // failure dismisses the progress dialog shown in onClick.
        String mNickName = nickName.getText().toString().trim();
        if (mNickName.equals("")) {
            ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.add_last_nickname_null));
            dismissProgressDialog();
            return;
        }

        // For keys other than the NVR one, at most 60 characters are allowed and the text must
        // pass StringUtils.matchesDeviceName.
        if(!productKey.equals("a1SmRwX3CCQ")){
            int len = mNickName.length();
            if (len > 60 || !StringUtils.matchesDeviceName(mNickName)) {
                Toast.makeText(ModyfyRoomAndNicknameActivity.this, getString(com.hs.smart.a4xlib.R.string.device_name_tips), Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                return;
            }
        }else {
            // For the NVR key the limit is 31 UTF-8 bytes, not characters. For example, 31 ASCII
            // letters pass, while 11 three-byte CJK characters make 33 bytes and are rejected.
            byte[] bytes = mNickName.getBytes(StandardCharsets.UTF_8);
            if(bytes.length>31){
                ToastUtils.ToastMessage(ModyfyRoomAndNicknameActivity.this, getString(com.hs.smart.a4xlib.R.string.device_name_out_of_limit));
                dismissProgressDialog();
                return;
            }
        }

        // Sends a separate bean holding only iotId and name; the name is also kept in mDeviceBean
        // for the NVR name write after the move.
        HomeBean.DeviceBean deviceBean = new HomeBean.DeviceBean();
        deviceBean.iotId = deviceInfo.getDeviceInfo().getIotId();
        deviceBean.nickName = mNickName;
        mDeviceBean.nickName = mNickName;
        LogUtils.d("更改设备名字");
        IoTRequestControl.getInstance().requestChangeName(deviceBean);

    }


    /**
     * An empty name is rejected before any request, so no bind or lookup starts for it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setComplete) {
            String mNickName = nickName.getText().toString().trim();
            if (mNickName.equals("")) {
                ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.add_last_nickname_null));
                dismissProgressDialog();
                return;
            }
            LogUtils.d("ConfigType:" + deviceInfo.getDeviceInfo().getConfigType());
            // Config type 3 first binds by time window; its event handler calls getIotIdForDn on
            // success, so both branches reach the same lookup.
            if (deviceInfo.getDeviceInfo().getConfigType() == 3) {
                showProgressDialog();
                LogUtils.d("基于时间窗口绑定");
                IoTRequestControl.getInstance().requestBindByTimeWindow(deviceInfo.getDeviceInfo().getDeviceName(), deviceInfo.getDeviceInfo().getHomeId(),productKey);
            } else {
                showProgressDialog();
                LogUtils.d("通过deviceName获取iotId");
                getIotIdForDn();
            }
        }
    }

    @Override
    public void onEventMainThread(EventResult result) {
        // Events are matched by exact request URL; any URL not listed falls to default and is
        // ignored.
        switch (result.getRequestUrl()) {
            // The move starts whatever the rename result is; moveDevice only adds a toast when the
            // rename failed.
            case "/uc/setDeviceNickName":
                moveDevice(result);
                break;
            case "https://www.ownserver.example/consumer/device/bind-user-and-device-to-home":
                // A successful home bind continues the chain at the iotId lookup; a failure shows
                // the reply object's text as the message.
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    getIotIdForDn();
                } else {
                    dismissProgressDialog();
                    ToastUtils.ToastMessage(this, result.getObject().toString());
                }
                break;
            case "https://www.ownserver.example/common/device/get-device-iot-id":
                // The iotId is stored on deviceInfo before checkNickName, because checkNickName
                // and moveDevice both read it from there.
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    String iotId = (String) result.getObject();
                    deviceInfo.getDeviceInfo().setIotId(iotId);
                    checkNickName();
                } else {
                    dismissProgressDialog();
                    ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.add_last_not_found));
                }
                break;
            // A failed move only shows a toast; the follow-up below still runs, so the flow
            // reaches intoQRCodeSave in every branch.
            case "/living/home/device/move":
                dismissProgressDialog();
                if (result.getResponseCode() != EventResult.RESULT_SUCCESS) {
                    ToastUtils.ToastMessage(ModyfyRoomAndNicknameActivity.this, getString(com.hs.smart.a4xlib.R.string.add_last_group_failure));
                }
                //说明此时已经绑定过了，可以跳转下一个生效的界面了
                if (mDeviceBean != null) {
                    if (productKey.equals("a1SmRwX3CCQ")) {
                        showProgressDialog();
                        LogUtils.d("NVR设备，获取NVR物模型");
                        IoTRequestControl.getInstance().getNVRProperties(mDeviceBean.iotId, new AliDevicePropertiesCallback<NVRDeviceProperties>() {
                            @Override
                            public void onResult(NVRDeviceProperties nvrDeviceProperties) {
                                dismissProgressDialog();
                                // If the NVR properties come back null, the dialog is dismissed
                                // and the flow goes on to the next screen without setting the name.
                                if (null != nvrDeviceProperties) {
                                    // Writes the chosen name into the fetched properties and
                                    // caches them under the iotId before pushing them to the
                                    // device.
                                    nvrDeviceProperties.NvrDeviceInfo.value.nvrDeviceName = mDeviceBean.nickName;
                                    DeviceCaches.getInstance().mNVRDevicePropertiesCache.put(mDeviceBean.iotId, nvrDeviceProperties);
                                    LogUtils.d("NVR设备，设置NVR名字");
                                    IoTRequestControl.getInstance().setNVRName(mDeviceBean.iotId, nvrDeviceProperties.NvrDeviceInfo.value, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean b, Object o) {
                                            // Continues whatever the boolean result is, so a
                                            // failed name write does not stop the flow.
                                            intoQRCodeSave();
                                        }
                                    });
                                } else {
                                    intoQRCodeSave();
                                }

                            }

                            @Override
                            public void onFailure(String s, int i) {
                                // Failing to read the properties also continues to the QR screen,
                                // leaving the device name unset.
                                dismissProgressDialog();
                                intoQRCodeSave();
                            }

                        });
                    }else {
                        LogUtils.d("非NVR设备，同步时区");
                        // Sends the phone's epoch milliseconds as a string and its zone text under
                        // "SynchronizeTime"; no callback is passed, so its result is not waited
                        // on.
                        Map<String, String> valueMap = new HashMap<>();
                        valueMap.put("currentTime", "" + System.currentTimeMillis());
                        valueMap.put("timeZoon", TimeUtil.getCurrentZoneText());
                        Map<String, Object> propertiesMap = new HashMap<>();
                        propertiesMap.put("SynchronizeTime", valueMap);
                        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, propertiesMap);
                        showProgressDialog();
                        LogUtils.d("更新服务器数据库的设备区域");
                        // Success and failure both dismiss the dialog and open the QR screen; a
                        // failure is only logged.
                        OwnRequestControl.getInstance().updateDeviceArea(LoginHandler.getInstance().getMyUserInfo().getUserId(), deviceInfo.getDeviceInfo().deviceName, new NetCall() {
                            @Override
                            public void success(String jsonResult) {
                                LogUtils.d("更新服务器数据库的设备区域成功");
                                dismissProgressDialog();
                                intoQRCodeSave();
                            }

                            @Override
                            public void failed(String errorMsg) {
                                dismissProgressDialog();
                                LogUtils.e("更新服务器数据库的设备区域失败" + errorMsg);
                                intoQRCodeSave();
                            }
                        });
                    }
                }
                break;
            case "/awss/time/window/user/bind":
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    getIotIdForDn();
                } else {
                    dismissProgressDialog();
                    String bindError = result.getObject().toString();
                    if (!TextUtils.isEmpty(bindError)) {
                        // Error texts are told apart by their numeric prefix; the two known
                        // prefixes show a dialog with no cancel option that finishes this screen
                        // when confirmed.
                        if (bindError.startsWith("28612-")) {
                            String mLan = getResources().getString(com.hs.smart.a4xlib.R.string.device_already_bind_by_otheruser);
                            showNoCancleMessageTips(mLan, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        } else if (bindError.startsWith("6618-")) {
                            String mLan = getResources().getString(com.hs.smart.a4xlib.R.string.device_no_window_time);
                            showNoCancleMessageTips(mLan, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        } else {
                            // Other non-empty errors are shown as a toast; an empty error only
                            // dismisses the dialog.
                            ToastUtils.ToastMessage(this, bindError);
                        }
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * 跳转到保存设备唯一值信息界面
     */
    private void intoQRCodeSave() {
        // If starting the QR screen throws, the exception is printed and the user is sent to
        // MainActivity instead.
        try {
            SaveDeviceSnQrCodeActivity.start(ModyfyRoomAndNicknameActivity.this, mDeviceBean.iotId, deviceInfo.getDeviceInfo().getDeviceName(), "");
        } catch (Exception e) {
            e.printStackTrace();
            MainActivity.start(ModyfyRoomAndNicknameActivity.this);
        }
    }


    /**
     * 移动设备
     */
    private void moveDevice(EventResult result) {
        // The iotId and homeId are copied at move time, after the iotId lookup has set them;
        // roomId is set only when the chosen room has one, otherwise it is left as it was.
        mDeviceBean.iotId = deviceInfo.getDeviceInfo().getIotId();
        mDeviceBean.homeId = deviceInfo.getDeviceInfo().getHomeId();
        if (roomBean.roomId != null) {
            mDeviceBean.roomId = roomBean.roomId;
        }
        LogUtils.d("移动家下的设备。");
        IoTRequestControl.getInstance().requestMoveDevice(mDeviceBean);
        // The rename result is reported here, after the move was already requested, so a rename
        // failure still lets the device move.
        if (result.getResponseCode() != EventResult.RESULT_SUCCESS) {
            ToastUtils.ToastMessage(ModyfyRoomAndNicknameActivity.this, getString(com.hs.smart.a4xlib.R.string.add_last_nickname_failure));
        }
    }


}
