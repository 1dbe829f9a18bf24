package com.ai.addxsettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.ShareRequestEntry;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addxbase.ADDXDevice;
import com.ai.addxbase.AddxFunJump;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Entry of the addx settings screens: a camera's settings, its playback, its firmware, the friend
 * QR scan, and the share requests dialog. The host app hears of device removal (CallBack) and can take
 * over clicks on the settings' SD card entry (Builder).
 */
public class ADDXSettings {
    public static final String EXTRA_DEVICE_BEAN = "DEVICE_BEAN";

    public interface CallBack {
        void onDeviceBeDeleteed(String sn, boolean isAdmin);
    }

    /** Returns true when it handled the click. */
    public interface ViewClickListener {
        boolean onViewClick(View view, DeviceBean deviceBean);
    }

    public interface QueryShareRequestCallback {
        void onStart();

        void onSuccess();

        void onFailed();
    }

    /** Functions of the settings screens the host app takes over. */
    public static class Builder {
        private ViewClickListener activitySdcardClickListener;

        public Builder setActivitySdcardClickListener(ViewClickListener listener) {
            activitySdcardClickListener = listener;
            return this;
        }

        public ViewClickListener getActivitySdcardClickListener() {
            return activitySdcardClickListener;
        }
    }

    private static CallBack callBack;
    private static Builder functionBuilder = new Builder();

    public static void setCallBack(CallBack back) {
        callBack = back;
    }

    public static CallBack getCallBack() {
        return callBack;
    }

    public static void setFunctionBuilder(Builder builder) {
        functionBuilder = builder != null ? builder : new Builder();
    }

    public static Builder getFunctionBuilder() {
        return functionBuilder;
    }

    private static void open(Activity activity, String page, DeviceBean device) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_BEAN, device);
        intent.putExtra("sn", device.getSerialNumber());
        AddxFunJump.jumpToActivityByClassName(activity, page, intent);
    }

    public static void startSetting(Activity activity, DeviceBean device) {
        open(activity, "com.ai.addxsettings.ui.DeviceSettingActivity", device);
    }

    public static void launchPlaybackPage(Activity activity, DeviceBean device) {
        open(activity, "com.ai.addxsettings.ui.playback.PlaybackActivity", device);
    }

    /** The camera's firmware versions, to update it. */
    public static void launchOTAInfoPage(Activity activity, DeviceBean device) {
        open(activity, "com.ai.addxsettings.ui.ChooseFirmwareActivity", device);
    }

    /** Offers the firmware page when the admin's camera has an update (which it must take if forced). */
    public static void startNeedOtaCheck(Activity activity, DeviceBean device) {
        if (device == null || !device.needOta() || !device.isAdmin() || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.addx_new_firmware, device.getDeviceName()))
                .setPositiveButton(R.string.addx_update_now, (d, w) -> launchOTAInfoPage(activity, device))
                .setCancelable(!device.needForceOta());
        if (!device.needForceOta()) {
            dialog.setNegativeButton(R.string.addx_later, null);
        }
        dialog.show();
    }

    /** The QR scan screen for a friend's share code; the app answers it (ADDXDevice.scanFiriendQRCode). */
    public static void launchScanFriendQRPageForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Reads the share requests waiting for this user and, when there are any, shows them one by one to
     * accept or refuse (the cloud then shares the camera or drops the request).
     */
    public static void getAndShowAllRequestQrDialog(Activity activity, QueryShareRequestCallback callback) {
        callback.onStart();
        ADDXDevice.getInstance().queryAllSharedInfo((responseMessage, list) -> {
            if (responseMessage.getResponseCode() != 0) {
                callback.onFailed();
                return;
            }
            callback.onSuccess();
            showRequests(activity, list, 0);
        });
    }

    private static void showRequests(Activity activity, List<AllSharedRequestResponse.DataBean.ListBean> list, int index) {
        if (list == null || index >= list.size() || activity.isFinishing()) {
            return;
        }
        AllSharedRequestResponse.DataBean.ListBean request = list.get(index);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.addx_share_request)
                .setMessage(activity.getString(R.string.addx_share_request_message, request.getAdminName(), request.getDeviceName()))
                .setPositiveButton(R.string.addx_accept, (d, w) -> answer(activity, list, index, true))
                .setNegativeButton(R.string.addx_refuse, (d, w) -> answer(activity, list, index, false))
                .setCancelable(false)
                .show();
    }

    private static void answer(Activity activity, List<AllSharedRequestResponse.DataBean.ListBean> list, int index, boolean accept) {
        ApiClient.getInstance().dealShareRequest(new ShareRequestEntry(list.get(index).getId(), accept))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> showRequests(activity, list, index + 1), e -> {
                    ToastUtils.showShort(R.string.network_error);
                    showRequests(activity, list, index);
                });
    }
}
