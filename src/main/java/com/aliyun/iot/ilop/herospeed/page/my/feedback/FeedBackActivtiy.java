/*
 * Shows a menu of three feedback categories and sends each tap to the screen that handles it. Row
 * taps go through onClick to navigateToRecord with codes 1 to 3. Those codes open
 * FeedbackSubmitActivtiy with the code in the "feedback" extra. The title bar's right text passes
 * -1 and opens FeedbackRecordActivity instead.
 */
package com.aliyun.iot.ilop.herospeed.page.my.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

/**
 * 常规意见反馈
 */
public class FeedBackActivtiy extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mExceptionRl;
    private RelativeLayout mSuggestRl;
    private RelativeLayout mOtherRl;
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_feed_back);
        initView();
    }

    private void initView() {
        mExceptionRl = findViewById(R.id.feedback_type1_rl);
        mSuggestRl = findViewById(R.id.feedback_type2_rl);
        mOtherRl = findViewById(R.id.feedback_type3_rl);
        mTitleView = findViewById(R.id.feedback_toolbar);
        mTitleView.setLeftButtonOnClickListener(v -> finish());
        // -1 is outside 1..3, so navigateToRecord takes its else branch and opens the record list
        // without any extra.
        mTitleView.setRightTextOnClickListener(v -> navigateToRecord(-1));
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.feedback_title);
        mTitleView.setTitleRightText(com.hs.smart.a4xlib.R.string.feedback_list);
        mTitleView.setRightTextSize(15);
        mExceptionRl.setOnClickListener(this);
        mSuggestRl.setOnClickListener(this);
        mOtherRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to a fixed category code; any other view id falls through to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.feedback_type1_rl:
                navigateToRecord(1);
                break;
            case R.id.feedback_type2_rl:
                navigateToRecord(2);
                break;
            case R.id.feedback_type3_rl:
                navigateToRecord(3);
                break;
            default:
                break;
        }
    }

    /**
     * The three category codes lead to the submit form and anything else leads to the record list.
     * For example, 2 gives FeedbackSubmitActivtiy with feedback=2, and -1 gives
     * FeedbackRecordActivity.
     */
    private void navigateToRecord(int feedback) {
        Intent intent;
        if (feedback == 1 || feedback == 2 || feedback == 3)
        {
            intent = new Intent(this, FeedbackSubmitActivtiy.class);
            intent.putExtra("feedback", feedback);
        }else {
            intent = new Intent(this, FeedbackRecordActivity.class);
        }
        startActivity(intent);
    }
}
