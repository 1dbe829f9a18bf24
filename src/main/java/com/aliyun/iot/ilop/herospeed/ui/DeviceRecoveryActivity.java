/*
 * Shows two restore options for the device passed in the "intent_device_bean" extra. Tapping
 * either row asks for confirmation, and on OK sends a restore request whose flag is false for the
 * first row and true for the second. The request goes through the controller keyed by the device's
 * iotId, with a fresh request number. Its outcome comes back through a RestoreDeviceCallback that
 * holds this activity and closes the progress dialog opened here.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

import javax.annotation.Nullable;

public class DeviceRecoveryActivity extends BaseActivity {

    private TitleView titleView;
    private RelativeLayout easyRestoreLayout, fullRestoreLayout;
    private HomeBean.DeviceBean mDeviceBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_recovery);
        // This may be null if the extra is missing. showResetDialog then returns at once, so both
        // rows do nothing.
        mDeviceBean = (HomeBean.DeviceBean) getIntent().getSerializableExtra("intent_device_bean");
        titleView = findViewById(R.id.device_recovery_titleview);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setTitle(getString(com.hs.smart.a4xlib.R.string.restore));
        titleView.setLeftButtonOnClickListener(v -> finish());
        easyRestoreLayout = findViewById(R.id.device_recovery_rlt1);
        fullRestoreLayout = findViewById(R.id.device_recovery_rlt2);
        easyRestoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog(false);
            }
        });
        fullRestoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog(true);
            }
        });
    }

    private void showResetDialog(boolean fullRestore) {
        if (mDeviceBean == null) return;
        showDialog("", getString(com.hs.smart.a4xlib.R.string.resotre_device_alert),
                getString(com.base.resmodule.R.string.cancel),
                getString(com.ai.addxbase.R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                    // The dialog is dismissed for either button, but only the positive button
                    // sends the request. The progress dialog shown here stays up until the
                    // callback's onSuccess or onFailed dismisses it.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showProgressDialog();
                        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).restoreDevice(fullRestore,
                                NVRSettingRequestManager.INSTANCE.generateRequestNo(), new RestoreDeviceCallback(this));
                    }
                });
    }
}
