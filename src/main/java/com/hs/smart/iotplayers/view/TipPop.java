/*
 * A centred confirmation popup with a dimmed background, a content text and two buttons. Cancel
 * dismisses the popup until cancelTextOnClickListener replaces that handler. The sure button does
 * nothing until a listener is supplied. Most setters return the popup so calls can be chained, and
 * all of them touch views bound in initViews, so those views must exist first.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hs.smart.iotplayers.R;

public class TipPop extends BaseCustomPopup {

    private TextView sure;
    private TextView cancel;
    private TextView popContent;

    public TipPop(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        // Only content size, animation and dim are set here. Focus and outside touch behaviour are
        // left to outSideEnable.
        setContentView(R.layout.tip_pop_layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        sure = getView(R.id.sure);
        cancel = getView(R.id.cancel);
        popContent = getView(R.id.pop_title);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public TipPop setContentText(String content) {
        // A null or empty string keeps the text already in the layout.
        if (!TextUtils.isEmpty(content)) {
            popContent.setText(content);
        }
        return this;
    }

    public TipPop setSureText(String sureContent) {
        if (!TextUtils.isEmpty(sureContent)) {
            sure.setText(sureContent);
        }
        return this;
    }

    public TipPop setCancelText(String cancelContent) {
        if (!TextUtils.isEmpty(cancelContent)) {
            cancel.setText(cancelContent);
        }
        return this;
    }

    public void setSureGone() {
        sure.setVisibility(View.GONE);
    }

    public void setCancleGon() {
        cancel.setVisibility(View.GONE);
    }

    public void outSideEnable(boolean isEnable){
        setFocusAndOutsideEnable(isEnable);
    }

    public TipPop sureTextOnClickListener(View.OnClickListener listener) {
        // A null listener leaves the current handler in place.
        if (null != listener) {
            sure.setOnClickListener(listener);
        }
        return this;
    }

    public TipPop cancelTextOnClickListener(View.OnClickListener listener) {
        if (null != listener) {
            // A supplied listener replaces the built-in dismiss handler, so it has to dismiss the
            // popup itself if that is wanted.
            cancel.setOnClickListener(listener);
        }
        return this;
    }


}
