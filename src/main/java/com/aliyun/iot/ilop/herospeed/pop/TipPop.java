/*
 * Shows a dimmed, centered tip popup with a message and a sure/cancel pair of text buttons.
 * initViews binds the three text views and makes cancel dismiss by default. Every setter and
 * listener method uses those fields, so initViews must have run first. Text setters and listener
 * setters return this for chaining. An empty text or a null listener leaves the current value
 * unchanged.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class TipPop extends BaseCustomPopup {

    private TextView sure ;
    private TextView cancel ;
    private TextView popContent ;

    public TipPop(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(com.hs.smart.a4xlib.R.layout.tip_pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        sure = (TextView) getView(com.hs.smart.a4xlib.R.id.sure);
        // The message is written into the view with the pop_title id, which is what setContentText
        // updates.
        cancel = (TextView) getView(com.ai.addxbase.R.id.cancel);
        popContent = (TextView) getView(com.hs.smart.a4xlib.R.id.pop_title);

        // This default dismiss is replaced by any listener passed to cancelTextOnClickListener,
        // and that listener must dismiss the popup itself if the popup should close.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TipPop setContentText(String content){
        // TextUtils.isEmpty treats null and "" alike. For example, setContentText(null) keeps
        // whatever text the layout already shows.
        if (!TextUtils.isEmpty(content)){
            popContent.setText(content);
        }
        return this ;
    }

    public TipPop setSureText(String msg){
        if (!TextUtils.isEmpty(msg))
            sure.setText(msg);
        return this ;
    }

    public TipPop setCancelText(String msg){
        if (!TextUtils.isEmpty(msg))
            cancel.setText(msg);
        return this ;
    }

    /**
     * setSureGone and setCancelGone return void, so they cannot be used in the middle of a chain.
     */
    public void setSureGone(){
        sure.setVisibility(View.GONE);
    }

    public void setCancelGone(){
        cancel.setVisibility(View.GONE);
    }

    /**
     * Forwards to the base popup's outside/focus switch. This class never sets that switch itself,
     * so its value comes from the caller or the base class.
     */
    public void outSideEnable(boolean enable){
        setFocusAndOutsideEnable(enable);
    }

    public TipPop sureTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            sure.setOnClickListener(listener);
        }
        return this ;
    }

    public TipPop cancelTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            cancel.setOnClickListener(listener);
        }
        return this ;
    }
}
