/*
 * Shows a centered dialog that serves either as a download progress view with a title and seek
 * bar, or as a permission notice with tip text and a confirm button row; setPermissTextVisible
 * switches between the two. Confirm and cancel actions come from the caller, and cancel dismisses
 * the popup by default. All setters return the popup for chaining and use views found in
 * initViews, so they must run after it.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class DownLoadPop extends BaseCustomPopup {

    private TextView cancel,sure,popTitle,permissionTips;
    private LinearLayout content1;
    private SeekBar seekBar;
    private Context context;

    public DownLoadPop(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initAttributes() {
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.download_pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(com.longse.theme.R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5F)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        sure = getView(com.hs.smart.a4xlib.R.id.sure);
        cancel = getView(com.ai.addxbase.R.id.cancel);
        popTitle = getView(com.hs.smart.a4xlib.R.id.pop_title);
        content1 = getView(com.fenlenia.lsapp.bitdogbro.R.id.content1);
        permissionTips = getView(com.fenlenia.lsapp.bitdogbro.R.id.permiss_tip);
        seekBar = getView(com.fenlenia.lsapp.bitdogbro.R.id.seek_bar);
        // If cancelTextOnClickListener later sets another listener on this view, it replaces this
        // default dismissal instead of adding to it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public DownLoadPop sureTextOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            sure.setOnClickListener(onClickListener);
        }
        return this;
    }

    public DownLoadPop cancelTextOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            cancel.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * Empty or null titles are ignored, leaving the current title text in place.
     */
    public DownLoadPop setTitleText(String title){
        if(!TextUtils.isEmpty(title)){
            popTitle.setText(title);
        }
        return this;
    }

    public DownLoadPop setContentText(String content){
        if(!TextUtils.isEmpty(content)){
            content1.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * true shows the tips and the confirm button's parent row while hiding the title and seek bar,
     * and false does the reverse. The cast requires the confirm button to sit directly inside a
     * RelativeLayout in this layout.
     */
    public DownLoadPop setPermissTextVisible(boolean isPermiss){
        popTitle.setVisibility(isPermiss ? View.GONE : View.VISIBLE);
        permissionTips.setVisibility(isPermiss ? View.VISIBLE : View.GONE);
        seekBar.setVisibility(isPermiss ? View.GONE :  View.VISIBLE);
        ((RelativeLayout)sure.getParent()).setVisibility(isPermiss ? View.VISIBLE : View.GONE);
        return this;
    }

    public DownLoadPop setSeek(int seek){
        seekBar.setProgress(seek);
        return this;
    }
    
}
