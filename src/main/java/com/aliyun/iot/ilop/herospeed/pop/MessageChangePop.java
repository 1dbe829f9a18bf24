/*
 * A full-width dropdown of six message-type entries with no visible dimming. initViews binds one
 * TextView per entry, and each chained setter attaches a click listener to exactly one of them.
 * All setters rely on initViews having bound the views first.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.BaseCustomPopup;

public class MessageChangePop extends BaseCustomPopup {
    private TextView mAllMessageTv,mMoveMessageTv,mTimeMessageTv,mHumanMessageTv,mCatMessageTv,mDogMessageTv;
    private Context mContext;
    public MessageChangePop(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initAttributes() {
        // Dimming is enabled but with a dim amount of 0.0, so the screen behind is not darkened;
        // focus and outside touches are enabled for this popup.
        setContentView(R.layout.message_change_pop_layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.0f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        mAllMessageTv = (TextView) view.findViewById(R.id.all_message_tv);
        mMoveMessageTv = (TextView) view.findViewById(R.id.move_message_tv);
        mTimeMessageTv = (TextView) view.findViewById(R.id.time_message_tv);
        mHumanMessageTv = (TextView) view.findViewById(R.id.human_message_tv);
        mCatMessageTv = (TextView) view.findViewById(R.id.cat_message_tv);
        mDogMessageTv = (TextView) view.findViewById(R.id.dog_message_tv);
    }

    /**
     * Each setter ignores null and keeps any earlier listener. One listener can be shared across
     * entries and told apart by the clicked view's id.
     */
    public MessageChangePop allClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            mAllMessageTv.setOnClickListener(onClickListener);
        }
        return this;
    }

    public MessageChangePop moveClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            mMoveMessageTv.setOnClickListener(onClickListener);
        }
        return this;
    }

    public MessageChangePop timeClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            mTimeMessageTv.setOnClickListener(onClickListener);
        }
        return this;
    }

    public MessageChangePop humanClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            mHumanMessageTv.setOnClickListener(onClickListener);
        }
        return this;
    }

    public MessageChangePop catClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            mCatMessageTv.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * Binds the entry bound from dog_message_tv; like the others it returns this so calls can be
     * chained.
     */
    public MessageChangePop dogClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            mDogMessageTv.setOnClickListener(onClickListener);
        }
        return this;
    }
}
