/*
 * Presents a firmware upgrade offer for a device. The version and detail text come from either a
 * DeviceUpdateInfo or two plain strings and are copied into the views in initViews. A bottom area
 * switches between a button row and a progress row, so callers drive the upgrade by setting the
 * button text, reading it back and updating the progress bar. Every method after initViews relies
 * on the views looked up there.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.smart.bean.DeviceUpdateInfo;
import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class DeviceUpgradePop extends BaseCustomPopup {

    private TextView newVersion, versionDetail, upgradeBtn;
    private ImageView popClose;
    private RelativeLayout btnRel;
    private LinearLayout progressLin;
    private ProgressBar progressBar;

    private String version = "", tips = "";
    private Context context;

    /**
     * Reads the firmware version and details from the info object right away, so the object must
     * not be null.
     */
    public DeviceUpgradePop(Context context, DeviceUpdateInfo deviceUpdateInfo) {
        super(context);
        this.context = context;
        this.version = deviceUpdateInfo.getFirmwareVersion();
        this.tips = deviceUpdateInfo.getDetails();
    }

    public DeviceUpgradePop(Context context, String version, String tips) {
        super(context);
        this.context = context;
        this.version = version;
        this.tips = tips;
    }

    @Override
    protected void initAttributes() {
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.app_pop_device_upgrade, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(com.longse.theme.R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        // The close icon dismisses the popup itself, so callers only need to handle the upgrade
        // button.
        popClose = (ImageView) getView(com.fenlenia.lsapp.bitdogbro.R.id.upgradeClose);
        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        newVersion = (TextView) getView(com.fenlenia.lsapp.bitdogbro.R.id.nowVersion);
        versionDetail = (TextView) getView(com.fenlenia.lsapp.bitdogbro.R.id.versionDetail);
        upgradeBtn = (TextView) getView(com.fenlenia.lsapp.bitdogbro.R.id.upgradeSubmit);
        btnRel = (RelativeLayout) getView(com.fenlenia.lsapp.bitdogbro.R.id.btnRel);
        progressLin = (LinearLayout) getView(com.fenlenia.lsapp.bitdogbro.R.id.progressLin);
        progressBar = (ProgressBar) getView(com.fenlenia.lsapp.bitdogbro.R.id.upgradeProgress);

        newVersion.setText(version);
        versionDetail.setText(tips);
    }

    public DeviceUpgradePop sureTextOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            upgradeBtn.setOnClickListener(onClickListener);
        }
        return this;
    }

    public DeviceUpgradePop setBtnStatus(String status) {
        btnRel.setVisibility(View.VISIBLE);
        upgradeBtn.setText(status);
        return this;
    }

    /**
     * Returns the trimmed button label, which lets a caller check which status it last set with
     * setBtnStatus.
     */
    public String getBtnStatus() {
        return upgradeBtn.getText().toString().trim();
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * Makes the progress row visible but leaves the button row as it was; use showProgress(true)
     * to also hide the buttons.
     */
    public DeviceUpgradePop setProgress(int progress) {
        progressLin.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        return this;
    }

    /**
     * Keeps the two rows mutually exclusive: true hides the button row and shows progress, and
     * false does the opposite.
     */
    public DeviceUpgradePop showProgress(boolean isShow) {
        if (isShow) {
            btnRel.setVisibility(View.GONE);
            progressLin.setVisibility(View.VISIBLE);
        } else {
            btnRel.setVisibility(View.VISIBLE);
            progressLin.setVisibility(View.GONE);
        }
        return this;
    }

}
