/*
 * Shows an app-update prompt with a close icon, an update button and a title that joins a
 * shortened version name to a localized update string. Setters are chained builder-style. The
 * version name is applied to the title when it is set and again when initViews looks up the title
 * view, so the title fills in whichever of the two happens last. Click handlers are attached only
 * when both the listener and its view exist.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.smart.a4xlib.R;
import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.hs.smart.projectutils.log.LogUtils;

public class AppUpdatePop extends BaseCustomPopup {

    private ImageView cancel;
    private TextView sure;
    private TextView titleTv;

    private String message;

    private String version_name;

    private String version_code;

    private int isAuditing;

    public AppUpdatePop(Context context) {
        super(context);
    }

    public AppUpdatePop setVersion_code(String version_code) {
        this.version_code = version_code;
        return this;
    }

    public AppUpdatePop setVersion_name(String version_name) {
        this.version_name = version_name;
        setVersionContentView(version_name);
        return this;
    }

    private void setVersionContentView(String version_name) {
        if (titleTv != null && version_name != null) {
            LogUtils.d("setVersionContentView: " + version_name);
            String version = "";
            String[] split = version_name.split("\\.");
            if (version_name.contains(".")) {
                // Show only the first three version segments
                for (int i = 0; i < Math.min(3, split.length); i++) {
                    try {
                        version += split[i];
                        if (i != Math.min(3, split.length) - 1)
                            version += ".";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                version = version_name;
            }
            titleTv.setText(version + " " + getContext().getResources().getString(R.string.app_update_a));
        }
    }

    public AppUpdatePop setMessage(String message) {
        this.message = message;
        return this;
    }

    public AppUpdatePop setIsAuditing(int isAuditing) {
        this.isAuditing = isAuditing;
        return this;
    }

    public AppUpdatePop sureTextOnClickListener(android.view.View.OnClickListener onClickListener) {
        // A listener passed before initViews has found the button is silently dropped, so call
        // this after the views exist.
        if (onClickListener != null && sure != null) {
            sure.setOnClickListener(onClickListener);
        }
        return this;
    }

    public AppUpdatePop cancelTextOnClickListener(android.view.View.OnClickListener onClickListener) {
        if (onClickListener != null && cancel != null) {
            cancel.setOnClickListener(onClickListener);
        }
        return this;
    }

    @Override
    protected void initAttributes() {
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.app_update_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(com.longse.theme.R.style.popo_show_from_center)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        cancel = view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.close_iv);
        sure = view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.update_tv);
        titleTv = view.findViewById(com.ai.addxbase.R.id.title_tv);
        setVersionContentView(version_name);
    }
}
