/*
 * Shows share notification messages, filtered by the intent_share_tag extra into messages the user
 * sent or received, and lets the user clear all of them. Each result handled as
 * "/uc/getShareNoticeList" closes the loading UI and appends the messages that match the tag. A
 * first-page result replaces the list instead. mPageSize then moves forward so the next load-more
 * asks for the following page. A successful clear reloads from page 1.
 */
package com.aliyun.iot.ilop.herospeed.page.my.share;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.ShareMessageBean;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.adapter.ShareMessageAdapter;
import com.aliyun.iot.ilop.herospeed.ui.view.MySmartRefreshLayout;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享消息列表
 */
public class ShareDeviceMessageActivity extends BaseActivity {
    /**
     * These are the values of the intent_share_tag extra. MY_SHARE keeps messages whose isReceiver
     * is 0, and OTHERS_SHARE keeps those whose isReceiver is 1.
     */
    public static final int MY_SHARE = 0;
    public static final int OTHERS_SHARE = 1;
    private TitleView mShareMessageTitle;
    private RecyclerViewForEmpty mShareMessageRecycle;
    private MySmartRefreshLayout mShareRefreshLayout;

    /**
     * Despite its name, this holds the page number to request next. It is reset to 1 for a fresh
     * load and incremented after each non-null result.
     */
    private int mPageSize;
    private int mShareTag; //0：我的分享 1：别人的分享
    private List<ShareMessageBean> mShareMessageBeans;
    private ShareMessageAdapter mShareMessageAdapter;
    private TipPop mTipPop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_message);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPageSize = 1;
        // Every return to the screen reloads from page 1. The result handler clears the list when
        // mPageSize is 1, so older entries are replaced rather than duplicated.
        IoTRequestControl.getInstance().requestBindDeviceByQR(mPageSize);
    }

    private void initView() {
        setStatusBarTextColor(true);
        // The tag defaults to OTHERS_SHARE when the starter passes no extra.
        mShareTag = getIntent().getIntExtra("intent_share_tag", OTHERS_SHARE);
        mShareMessageTitle = findViewById(R.id.share_message_title);
        mShareMessageRecycle = findViewById(R.id.share_message_recycle);
        mShareRefreshLayout = findViewById(R.id.share_refreshLayout);
        mShareRefreshLayout.setEnableRefresh(true);
        mShareRefreshLayout.setEnableLoadmore(true);
        mShareRefreshLayout.setEnableAutoLoadmore(false);
        mShareMessageTitle.setTitle(mShareTag == OTHERS_SHARE ? com.hs.smart.a4xlib.R.string.from_share_device : com.hs.smart.a4xlib.R.string.share_notification);
        mShareMessageTitle.setLeftButtonOnClickListener(v -> finish());
        // The right text starts hidden and is shown by the result handler only while messages
        // exist. Tapping it asks for confirmation to clear all messages.
        mShareMessageTitle.setRightImgVisibility(View.GONE);
        mShareMessageTitle.setRightTextVisibility(View.GONE);
        mShareMessageTitle.setRightTextOnClickListener(v -> showTipPop());

        setPullRefresher();

        mShareMessageBeans = new ArrayList<>();
        mShareMessageAdapter = new ShareMessageAdapter(this, mShareMessageBeans, mShareTag);

        mShareMessageRecycle.setHasFixedSize(true);
        mShareMessageRecycle.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        mShareMessageRecycle.setLayoutManager(manager);
        mShareMessageRecycle.setEmptyView(findViewById(R.id.no_share_message));
        mShareMessageRecycle.setAdapter(mShareMessageAdapter);
    }

    private void setPullRefresher() {
        mShareRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mPageSize = 1;
            IoTRequestControl.getInstance().requestBindDeviceByQR(mPageSize);
        });
        // Load-more sends the current mPageSize, which was already advanced past the last loaded
        // page.
        mShareRefreshLayout.setOnLoadmoreListener(refreshlayout -> IoTRequestControl.getInstance().requestBindDeviceByQR(mPageSize));
    }

    private void showTipPop() {
        mTipPop = (TipPop) new TipPop(this).createPopup();
        mTipPop.setContentText(getString(com.hs.smart.a4xlib.R.string.share_delete_all)).sureTextOnClickListener(v -> {
            mTipPop.dismiss();
            showProgressDialog();
            IoTRequestControl.getInstance().requestClearShareNoticeList();
        }).cancelTextOnClickListener(v -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onEventMainThread(EventResult result) {
        super.onEventMainThread(result);
        LogUtils.d("ShareDetailActivity== " + result);
        // Errors close every loading indicator and toast the result object as the message, or the
        // network error string when that object is null.
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            mShareRefreshLayout.finishLoadmore();
            mShareRefreshLayout.finishRefresh();
            mShareRefreshLayout.finishLoadmore(500, false);
            dismissProgressDialog();
            ToastUtils.toast(mContext, result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject());
            return;
        }
        switch (result.getRequestUrl()) {
            case "/uc/getShareNoticeList":
                mShareRefreshLayout.finishLoadmore();
                mShareRefreshLayout.finishRefresh();
                mShareRefreshLayout.finishLoadmore(500, true);
                dismissProgressDialog();
                List<ShareMessageBean> shareMessageBeans = (List<ShareMessageBean>) result.getObject();
                if (shareMessageBeans != null) {
                    // A page-1 result replaces the old list, while later pages are appended after
                    // it.
                    if (mPageSize == 1) {
                        mShareMessageBeans.clear();
                    }
                    // Only messages matching the tag are kept. For example, with OTHERS_SHARE a
                    // page with isReceiver values 1, 0, 1 adds two messages and moves mPageSize
                    // from 1 to 2.
                    for (ShareMessageBean bean : shareMessageBeans) {
                        if (mShareTag == OTHERS_SHARE) {
                            if (bean.isReceiver == 1) {
                                mShareMessageBeans.add(bean);
                            }
                        } else if (bean.isReceiver == 0){
                            mShareMessageBeans.add(bean);
                        }
                    }
                    mPageSize++;
                    LogUtils.i("requestShareMessageList ：： ", mShareMessageBeans.toString());
                    // The clear-all action is offered only when at least one message passed the
                    // filter.
                    mShareMessageTitle.setRightTextVisibility(mShareMessageBeans.size() > 0 ? View.VISIBLE : View.GONE);
                    mShareMessageAdapter.changeData(mShareMessageBeans);
                }
                break;
            // After the clear succeeds, page 1 is requested again so the now-empty list replaces
            // the shown one. The progress dialog is closed when that reload's result arrives.
            case "/uc/clearShareNoticeList":
                mPageSize = 1;
                IoTRequestControl.getInstance().requestBindDeviceByQR(mPageSize);
                break;
        }
    }
}
