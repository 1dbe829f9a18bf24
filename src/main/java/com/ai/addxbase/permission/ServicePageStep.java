package com.ai.addxbase.permission;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.addx.common.steps.PageStep;
import com.ai.addxbase.R;
import com.ai.addxbase.util.AppUtils;

/**
 * A page step that needs the phone's location service on (Bluetooth and Wi-Fi scans find nothing
 * without it). When it is off, a dialog offers the system settings; the step fails then, and the page
 * asks again once the user is back.
 */
public class ServicePageStep extends PageStep {

    public ServicePageStep(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(StepResultCallback callback) {
        if (AppUtils.isLocationEnabled(activity)) {
            callback.onStepResult(this, PageStepResult.Succeed);
            return;
        }
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setTitle(R.string.open_location_service);
        dialog.setMessageText(R.string.please_open_location_service);
        dialog.setGuideIcon(R.mipmap.permission_location);
        dialog.setGuideDesc(R.string.location_service);
        dialog.tvConfirm.setText(R.string.open_location_service);
        dialog.tvCancel.setText(R.string.cancel);
        dialog.setConfirmListener(v -> {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            callback.onStepResult(this, PageStepResult.Failed);
        });
        dialog.setCancelListener(v -> callback.onStepResult(this, PageStepResult.Failed));
        dialog.show();
    }
}
