/*
 * Lets the user choose the start and end of the do-not-disturb window with one shared
 * PickTimeView. mCurrentTimeView records which label the picker is editing; onClick switches it
 * and recolors the two labels, and each picker change updates that label and the matching
 * mStartTime or mEndTime string. initTime preloads both values from StringCache, and saveTime
 * writes them back under the keys MessageSettingActivity reads, then closes the screen.
 */
package com.aliyun.iot.ilop.herospeed.page.my.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.widget.timePicker.PickTimeView;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.view.TitleView;

public class MessageTimeActivtiy extends BaseActivity implements View.OnClickListener {

    private TextView mStartTimeTv, mEndTimeTv, mSaveTv;
    private PickTimeView mPickTime;
    private TitleView mTitleView;
    private LinearLayout mStartTimeLl, mEndTimeLl, mPickTimeLl;
    /**
     * Compared by identity against mStartTimeTv in the picker callback; anything else counts as
     * the end time.
     */
    private View mCurrentTimeView; //点击的开始时间和结束时间
    /**
     * Empty until loaded from the cache or set by the picker; saveTime fills an empty one from the
     * label text.
     */
    private String mStartTime = "";
    private String mEndTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activtiy_msg_time);
        initView();
    }

    private void initView() {
        mStartTimeTv = findViewById(R.id.start_time_tv);
        mEndTimeTv = findViewById(R.id.end_time_tv);
        mPickTime = findViewById(R.id.pick_time);
        mTitleView = findViewById(R.id.msg_time_title);
        mStartTimeLl = findViewById(R.id.start_time_ll);
        mEndTimeLl = findViewById(R.id.end_time_ll);
        mPickTimeLl = findViewById(R.id.pick_time_ll);
        mSaveTv = findViewById(R.id.save_tv);
        // The start label is the picker's target until the end label is tapped.
        mCurrentTimeView = mStartTimeTv; //默认选中开始时间
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.msg_refuse_time);
        mPickTimeLl.setVisibility(View.VISIBLE);

        mSaveTv.setVisibility(View.VISIBLE);
        mSaveTv.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
        mSaveTv.setTextColor(getResources().getColor(com.longse.theme.R.color.white));

        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mTitleView.setLeftButtonOnClickListener(view -> {
            finish();
        });
        // The picker value is both formatted for the label and stored raw with String.valueOf, so
        // the saved string is the numeric value the picker delivers.
        mPickTime.setOnSelectedChangeListener((view, date) -> {
            if (mCurrentTimeView == mStartTimeTv) {
                String startTime = TimeUtil.getStringToTime(date);
                mStartTime = String.valueOf(date);
                mStartTimeTv.setText(startTime);
            } else {
                String endTime = TimeUtil.getStringToTime(date);
                mEndTime = String.valueOf(date);
                mEndTimeTv.setText(endTime);
            }
        });
        initTime();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start_time_tv) {
            mStartTimeTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
            mEndTimeTv.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
            mCurrentTimeView = mStartTimeTv;
        } else if (id == R.id.end_time_tv) {
            mStartTimeTv.setTextColor(getResources().getColor(com.ai.addxbase.R.color.black));
            mEndTimeTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
            mCurrentTimeView = mEndTimeTv;
        } else if (id == R.id.save_tv) {
            saveTime();
        }
    }

    private void initTime() {
        // A default of "" marks an unsaved range; both values must be present before the labels
        // are overwritten, and a non-numeric cached value makes Long.valueOf throw.
        mStartTime = StringCache.getInstance().queryCache("disturbStartTime", "");
        mEndTime = StringCache.getInstance().queryCache("disturbEndTime", "");
        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
            mStartTimeTv.setText(TimeUtil.getStringToTime(Long.valueOf(mStartTime)));
            mEndTimeTv.setText(TimeUtil.getStringToTime(Long.valueOf(mEndTime)));
        }
    }

    private void saveTime() {
        // A field the user never changed with the picker falls back to a timestamp rebuilt from
        // its label text.
        if (TextUtils.isEmpty(mStartTime)) mStartTime = getStart();
        if (TextUtils.isEmpty(mEndTime)) mEndTime = getEnd();
        // The check uses timestamps rebuilt from both label texts on today's date, so a start
        // label showing a later clock time than the end label gives a larger start value, shows
        // the tip toast and saves nothing.
        if (Long.parseLong(getStart()) > Long.parseLong(getEnd())) { //开始时间晚于结束时间
            ToastUtils.showToast(this, getResources().getString(com.hs.smart.a4xlib.R.string.alarm_time_tip), Toast.LENGTH_SHORT);
            return;
        }
        // Both values are written only after the order check passes, so a rejected range leaves
        // the earlier cache untouched.
        StringCache.getInstance().addCache("disturbStartTime", mStartTime);
        StringCache.getInstance().addCache("disturbEndTime", mEndTime);
        finish();
    }

    /**
     * Joins today's date string from getSSStringToTime with the label's time text and converts the
     * result with Date3TimeStamp; the label must hold text that Date3TimeStamp can parse, and the
     * result depends on the current day.
     */
    private String getStart() {
        return TimeUtil.Date3TimeStamp(TimeUtil.getSSStringToTime(System.currentTimeMillis()) + " " + mStartTimeTv.getText().toString()).toString();
    }

    private String getEnd() {
        return TimeUtil.Date3TimeStamp(TimeUtil.getSSStringToTime(System.currentTimeMillis()) + " " + mEndTimeTv.getText().toString()).toString();
    }
}
