/*
 * Connects the app to the ADDXSettings library: it launches settings, playback, share, OTA and
 * QR-scan pages, shows share-request dialogs and classifies firmware update status. When the
 * library is enabled, the constructor registers this object as the settings callback and installs
 * an SD-card click interceptor. The interceptor forwards each click on the main thread to whatever
 * listener setSetttingCallback last stored. AddxCheckShareInfoManager drives polling through
 * checkHasShareInfo and the no-argument getAndShowAllRequestQrDialog.
 */
package com.hs.smart.a4xlib.manager;

import android.app.Activity;
import android.view.View;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.ADDXDevice;
import com.ai.addxbase.AddxFunJump;
import com.ai.addxbase.IDeviceClient;
import com.ai.addxsettings.ADDXSettings;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DeviceUpdateStatus;
import com.hs.smart.projectutils.log.LogUtils;

import java.lang.ref.SoftReference;
import java.util.List;

public class AddxDeviceSettingManager implements ADDXSettings.CallBack {
    private static final String TAG = "AddxDeviceSettingManager";
    private static AddxDeviceSettingManager manager;

    public static AddxDeviceSettingManager getInstance() {
        if (manager == null) {
            synchronized (AddxDeviceSettingManager.class) {
                if (manager == null) {
                    manager = new AddxDeviceSettingManager();
                }
            }
        }
        return manager;
    }

    /**
     * If the library is disabled when this runs, nothing is registered. The singleton is built
     * once, so the flag has to be set before the first getInstance call.
     */
    public AddxDeviceSettingManager() {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXSettings.setCallBack(this);
        //拦截SD卡入口的点击,在主线程转交给外部回调处理
        final ADDXSettings.ViewClickListener viewClickListener = new ADDXSettings.ViewClickListener() {
            @Override
            public boolean onViewClick(View view, DeviceBean deviceBean) {
                // The listener is read when the posted task runs, so a removeSettingCallback call
                // before then drops the click.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (setttingCallback != null) {
                            setttingCallback.onViewClick(view, deviceBean);
                        }
                    }
                });
                return true;
            }
        };

        ADDXSettings.Builder builder = new ADDXSettings.Builder();
        builder.setActivitySdcardClickListener(viewClickListener);
        ADDXSettings.setFunctionBuilder(builder);
    }

    /**
     * Set by setSetttingCallback, cleared by removeSettingCallback, and read only by the click
     * interceptor.
     */
    private ADDXSettings.ViewClickListener setttingCallback;

    public void setSetttingCallback(ADDXSettings.ViewClickListener setttingCallback) {
        this.setttingCallback = setttingCallback;
    }

    public void removeSettingCallback() {
        this.setttingCallback = null;
    }

    /**
     * The caller supplies the activity. Success, failure and start are all ignored.
     */
    public void getAndShowAllRequestQrDialog(Activity activity) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXSettings.getAndShowAllRequestQrDialog(activity, new ADDXSettings.QueryShareRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Returns true once the request has been started on an activity, not when a dialog has been
     * shown. It returns false when the library is off, the list is null or empty, or the last soft
     * reference has been cleared. AddxCheckShareInfoManager uses this result to decide whether to
     * remember the current requests.
     */
    public boolean getAndShowAllRequestQrDialog() {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return false;
        }

        List<SoftReference<Activity>> activitys = AddxGlobalManager.getInstance().getActivitys();
        if (activitys != null && activitys.size() > 0) {
            // Uses the last entry of the activity list as the host.
            Activity oActivity = activitys.get(activitys.size() - 1).get();
            if (oActivity != null) {
                ADDXSettings.getAndShowAllRequestQrDialog(oActivity, new ADDXSettings.QueryShareRequestCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("--onRequestSuccess--");
                    }

                    @Override
                    public void onFailed() {
                        LogUtils.d("--onRequestFailed--");
                    }

                    @Override
                    public void onStart() {
                        LogUtils.d("--onRequestStart--");
                    }
                });
                return true;
            }
        }
        return false;
    }

    public void scanQRCodeBindDevice(Activity activity, int requestCode) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXSettings.launchScanFriendQRPageForResult(activity, requestCode);
    }

    public void scanQRCodeBindDevice(Activity activity) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        // Same as the overload above with request code 0.
        ADDXSettings.launchScanFriendQRPageForResult(activity, 0);
    }

    public void startDeviceOTAInfoPage(Activity activity, DeviceBean deviceBean) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXSettings.launchOTAInfoPage(activity, deviceBean);
    }

    public void checkNeedOTA(Activity activity, DeviceBean deviceBean) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXSettings.startNeedOtaCheck(activity, deviceBean);
    }

    public void startSettingPage(Activity activity, DeviceBean device) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXSettings.startSetting(activity, device);
    }

    public void startPlaybackPage(Activity activity, DeviceBean device) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXSettings.launchPlaybackPage(activity, device);
    }

    public void startSharePage(Activity activity, DeviceBean device) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        AddxFunJump.jumpToSharePage(activity, device);
    }

    @Override
    public void onDeviceBeDeleteed(String sn, boolean isAdmin) {
        LogUtils.i("onDeviceBeDeleteed: sn:" + sn + " isAdmin:" + isAdmin);
    }

    /**
     * Has no flag check of its own. queryAllSharedInfo returns early when the library is disabled.
     */
    public void checkHasShareInfo() {
        AddxDeviceInfoManager.getInstance().queryAllSharedInfo();
    }

    /**
     * True only for forceUpdate. Any exception counts as false.
     */
    public static boolean isDeviceForceUpdate(DeviceBean device) {
        try {
            DeviceUpdateStatus status = getDeviceUpdateStatus(device);
            if (DeviceUpdateStatus.forceUpdate.equals(status)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks run in priority order, so a device that is both updating and needing a forced OTA
     * reports updating. A null device throws inside the try and yields normal.
     */
    public static DeviceUpdateStatus getDeviceUpdateStatus(DeviceBean bind) {
        DeviceUpdateStatus oDeviceUpdateStatus = DeviceUpdateStatus.normal;
        try {
            if (bind.isFirmwareUpdateing()) {
                oDeviceUpdateStatus = DeviceUpdateStatus.updating;
            } else if (bind.needForceOta()) {
                oDeviceUpdateStatus = DeviceUpdateStatus.forceUpdate;
            } else if (bind.needOta()) {
                oDeviceUpdateStatus = DeviceUpdateStatus.needUpdate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oDeviceUpdateStatus;
    }

    /**
     * Passes the scanned string on unchanged, with no library-enabled check.
     */
    public void dealScanShareStr(String code, IDeviceClient.ResultListener<Object> responseLinstenner) {
        ADDXDevice.getInstance().scanFiriendQRCode(code, responseLinstenner);
    }
}
