package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.BaseCustomPopup;

/**
 * Centred popup that sends the user to a system settings page: a title, a text (what to allow there),
 * a sure and a cancel button. Cancel closes it unless another listener is set.
 */
public class AppSettingPopup extends BaseCustomPopup {
    private TextView title;
    private TextView content;
    private TextView sure;
    private TextView cancel;

    public AppSettingPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.app_setting_pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(com.longse.theme.R.style.popo_show_from_center)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        title = getView(R.id.app_setting_title);
        content = getView(R.id.app_setting_content);
        sure = getView(R.id.app_setting_sure);
        cancel = getView(R.id.app_setting_cancel);
        cancel.setOnClickListener(v -> dismiss());
    }

    public AppSettingPopup setTitleText(int resId) {
        title.setText(resId);
        return this;
    }

    public AppSettingPopup setContentText(int resId) {
        content.setText(resId);
        return this;
    }

    /** The permission that is missing, shown as the text. */
    public AppSettingPopup setPermissText(String text) {
        content.setText(text);
        return this;
    }

    public AppSettingPopup setSureText(int resId) {
        sure.setText(resId);
        return this;
    }

    public AppSettingPopup sureTextOnClickListener(View.OnClickListener listener) {
        sure.setOnClickListener(listener);
        return this;
    }

    public AppSettingPopup cancelTextOnClickListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
        return this;
    }

    /** Shows the popup without darkening the page behind it. */
    public AppSettingPopup clearBackgroundDim() {
        setBackgroundDimEnable(false);
        return this;
    }
}
