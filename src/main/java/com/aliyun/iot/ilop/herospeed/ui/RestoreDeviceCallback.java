/*
 * Reports the result of a device restore request to the DeviceRecoveryActivity it was built with.
 * Either outcome first closes the progress dialog and then shows a success or failure toast; the
 * failure message is not shown.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.hs.smart.a4xlib.R;

class RestoreDeviceCallback implements NVRSettingCallback2<Void> {
    final DeviceRecoveryActivity activity;

    RestoreDeviceCallback(DeviceRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        activity.dismissProgressDialog();
        activity.showMsgToast(R.string.player_operate_success);
    }

    @Override
    public void onFailed(String message) {
        activity.dismissProgressDialog();
        activity.showMsgToast(R.string.player_operate_failure);
    }
}
