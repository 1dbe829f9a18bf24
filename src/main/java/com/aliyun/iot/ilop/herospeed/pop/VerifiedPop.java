/*
 * Shows one dimmed, centered popup whose layout holds several alternative sections: a title with
 * two icons and a message, a single main button, a sure/cancel row, an ID input with its own
 * button, and a result section with an image and text. initViews binds every view and makes both
 * the close icon and the cancel button dismiss. setVerifiedPeople, setVerifiedIDInput and
 * setPeopleVerified switch which sections are visible. The other setters change texts, margins,
 * icon visibility and listeners. Every method uses fields set in initViews, so that must run
 * first.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class VerifiedPop extends BaseCustomPopup {
    private ImageView mClose, commonTitleIcon4g;
    private TextView mCommonTitleTV,mCommonContext,mPeopleTv;
    private ImageView mCommonTitleIcon,mPeopleImage;
    private Button mButton, sure,cancel,mPeopleButton;
    /**
     * mContext holds the common_content LinearLayout, not an Android Context.
     */
    private LinearLayout mContext,mSureCancelButton,mPeopleContext;
    private TextInputEditText idInput;

    public VerifiedPop(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.common_pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        mClose = (ImageView) getView(com.ai.addxvideo.R.id.iv_close);
        mCommonTitleIcon = (ImageView) getView(com.fenlenia.lsapp.bitdogbro.R.id.common_title_icon);
        mCommonTitleTV = (TextView) getView(com.fenlenia.lsapp.bitdogbro.R.id.common_title);
        mCommonContext = (TextView) getView(com.fenlenia.lsapp.bitdogbro.R.id.common_context_tv);
        mButton = (Button) getView(com.fenlenia.lsapp.bitdogbro.R.id.common_button);
        mContext = (LinearLayout) getView(com.fenlenia.lsapp.bitdogbro.R.id.common_content);
        commonTitleIcon4g = (ImageView) getView(com.fenlenia.lsapp.bitdogbro.R.id.common_title_icon_4g);
        mSureCancelButton = (LinearLayout) getView(com.fenlenia.lsapp.bitdogbro.R.id.sure_cancel_button);
        mPeopleButton = (Button) getView(com.fenlenia.lsapp.bitdogbro.R.id.people_button);
        idInput = (TextInputEditText) getView(com.fenlenia.lsapp.bitdogbro.R.id.id_input);
        sure = (Button) getView(com.hs.smart.a4xlib.R.id.sure);
        cancel = (Button) getView(com.ai.addxbase.R.id.cancel);
        mPeopleContext = (LinearLayout) getView(com.fenlenia.lsapp.bitdogbro.R.id.people_context);
        mPeopleImage = (ImageView) getView(com.fenlenia.lsapp.bitdogbro.R.id.people_image);
        mPeopleTv = (TextView) getView(com.fenlenia.lsapp.bitdogbro.R.id.people_tv);
        // The close icon always dismisses, and no method here replaces its listener.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This default dismiss is replaced by any listener given to cancelTextOnClickListener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public VerifiedPop setContentTitle(String title) {
        // Null or empty titles are skipped, so the layout's own title text stays.
        if (!TextUtils.isEmpty(title)) {
            mCommonTitleTV.setText(title);
        }
        return this;
    }

    public VerifiedPop setContentText(String contentText) {
        if (!TextUtils.isEmpty(contentText)) {
            mCommonContext.setText(contentText);
        }
        return this;
    }

    /**
     * mButton is the single common_button and is wired by sureButtonOnClickListener. The sure
     * button in the two-button row is a separate view, set by setSureText and
     * sureTextOnClickListener.
     */
    public VerifiedPop setButtonText(String msg){
        if (!TextUtils.isEmpty(msg))
            mButton.setText(msg);
        return this ;
    }

    public VerifiedPop setSureText(String msg){
        if (!TextUtils.isEmpty(msg))
            sure.setText(msg);
        return this ;
    }

    public VerifiedPop setCancelText(String msg){
        if (!TextUtils.isEmpty(msg))
            cancel.setText(msg);
        return this ;
    }

    public void setSureGone(){
        sure.setVisibility(View.GONE);
    }

    public void setCancelGone(){
        cancel.setVisibility(View.GONE);
    }

    public void outSideEnable(boolean enable){
        setFocusAndOutsideEnable(enable);
    }

    public VerifiedPop peopleButtonOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mPeopleButton.setOnClickListener(listener);
        }
        return this ;
    }

    public VerifiedPop sureTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            sure.setOnClickListener(listener);
        }
        return this ;
    }

    public VerifiedPop sureButtonOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mButton.setOnClickListener(listener);
        }
        return this ;
    }

    public VerifiedPop cancelTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            cancel.setOnClickListener(listener);
        }
        return this ;
    }


    /**
     * Replaces the section's layout params completely: width matches the parent, height wraps, and
     * the top margin is in pixels with other margins zero. RelativeLayout params are built, so the
     * section's parent must be a RelativeLayout for the margin to apply. For example,
     * setContentLayout(40) gives a 40 px gap above the section.
     */
    public VerifiedPop setContentLayout(int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,top,0,0); //left,top,right,bottom
        mContext.setLayoutParams(params);
        return this;
    }

    /**
     * Uses LinearLayout params, so the title's parent must be a LinearLayout. Any earlier width,
     * gravity or margins on the title are replaced by these values.
     */
    public VerifiedPop setCommonTitleTV(int top) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,top,0,0); //left,top,right,bottom
        mCommonTitleTV.setLayoutParams(params);
        return this;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public VerifiedPop setCommonTitleIcon4gIsVisibility(int visibility){
        commonTitleIcon4g.setVisibility(visibility);
        return this;
    }




    public VerifiedPop setCommonTitleIconIsVisibility(int visibility){
        mCommonTitleIcon.setVisibility(visibility);
        return this;
    }

/**
 * Only true changes anything; false returns with every view untouched. True swaps the single main
 * button for the sure/cancel row and shows the second title icon with the failure image.
 */
public VerifiedPop  setVerifiedPeople(Boolean verified){
    if(verified){
        mButton.setVisibility(View.GONE);
        mSureCancelButton.setVisibility(View.VISIBLE);
        commonTitleIcon4g.setVisibility(View.VISIBLE);
        commonTitleIcon4g.setImageResource(R.drawable.auth_fail_img_error);
    }
    return this;
    }

    /**
     * Only true changes anything. True switches to input mode: both button areas and the title are
     * hidden, and the message is restyled dark gray at 18 sp. The ID input and its own button are
     * then shown.
     */
    public VerifiedPop  setVerifiedIDInput(Boolean verified){
        if(verified){
            mButton.setVisibility(View.GONE);
            mSureCancelButton.setVisibility(View.GONE);
            mCommonTitleTV.setVisibility(View.GONE);
            mCommonContext.setTextColor(Color.parseColor("#333333"));
            mCommonContext.setTextSize(18);
            idInput.setVisibility(View.VISIBLE);
            mPeopleButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Unlike the two methods above, this one always acts: it hides the main content section and
     * shows the result section. success only decides which image and string appear.
     */
    public VerifiedPop setPeopleVerified(Boolean success){
        mContext.setVisibility(View.GONE);
        mPeopleContext.setVisibility(View.VISIBLE);
        if(success){
            mPeopleImage.setImageResource(R.drawable.icon_sucess);
            mPeopleTv.setText(com.hs.smart.a4xlib.R.string.verified_people_success_tv);
        }else{
            mPeopleImage.setImageResource(R.mipmap.icon_fail);
            mPeopleTv.setText(com.hs.smart.a4xlib.R.string.verified_people_fail_tv);
        }
        return this;
    }

}
