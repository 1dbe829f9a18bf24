/*
 * Shows a centered, dimmed popup reporting that device configuration failed, with one reconfigure
 * button whose click action the caller supplies.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class DeviceConfigFailurePop extends BaseCustomPopup {

    private Button reconfig;

    public DeviceConfigFailurePop(Context context) {
        super(context);
    }


    @Override
    protected void initAttributes() {
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.add_config_failure_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(com.longse.theme.R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        reconfig = getView(com.fenlenia.lsapp.bitdogbro.R.id.reconfig);
    }

    /**
     * A null listener is ignored. A non-null one needs reconfig to be set, which only initViews
     * does, so call this after the views are created. Returns the popup for chaining.
     */
    public DeviceConfigFailurePop sureTextOnClickListener(android.view.View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            reconfig.setOnClickListener(onClickListener);
        }
        return this;
    }
}
