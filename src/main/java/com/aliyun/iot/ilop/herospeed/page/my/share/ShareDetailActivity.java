package com.aliyun.iot.ilop.herospeed.page.my.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.ShareMessageBean;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.adapter.QueryDeviceShareRecordAdapter;
import com.aliyun.iot.ilop.herospeed.ui.view.MySmartRefreshLayout;
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one share record from the "intent_share_device_bean" extra with its device list, paged by
 * pull-to-refresh and load-more. The user can accept, refuse or cancel the share.
 */
public class ShareDetailActivity extends BaseActivity {

    private TitleView mShareDetailTitle;
    private TextView mShareMessageDescription;
    private TextView mShareMessageTime;
    private RecyclerViewForEmpty mShareMessageRecycle;
    private QueryDeviceShareRecordAdapter mQueryDeviceShareRecordAdapter;
    private List<ShareMessageBean> mShareMessageBeans;
    private ShareMessageBean mShareMessageBean;
    private int mShareTag;
    private int mPageSize;
    private TipPop mTipPop;
    private int mAgree = 0;
    private MySmartRefreshLayout mShareRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detail);
        initView();
    }

    private void initView() {
        setStatusBarTextColor(true);
        Intent intent = getIntent();
        mShareMessageBean = (ShareMessageBean) intent.getSerializableExtra("intent_share_device_bean");
        // A missing tag defaults to 1, which selects the received-share title.
        mShareTag = intent.getIntExtra("intent_share_tag", 1);
        // Without the bean there is nothing to show or request, so the activity finishes before
        // any view is bound.
        if (mShareMessageBean == null) {
            finish();
            return;
        }
        mShareDetailTitle = findViewById(R.id.share_detail_title);
        mShareMessageDescription = findViewById(R.id.share_message_description);
        mShareMessageTime = findViewById(R.id.share_message_time);
        mShareMessageRecycle = findViewById(R.id.share_message_recycle);
        mShareRefreshLayout = findViewById(R.id.share_refreshLayout);
        mShareDetailTitle.setTitle(mShareTag == 1 ? com.hs.smart.a4xlib.R.string.from_share_message : com.hs.smart.a4xlib.R.string.share_details);
        mShareDetailTitle.setLeftButtonOnClickListener(v -> finish());
        mShareDetailTitle.setRightImgVisibility(View.GONE);

        mShareMessageTime.setText(TimeUtils.getDateToString(mShareMessageBean.gmtModified, null));
        mShareMessageBeans = new ArrayList<>();
        // isReceiver == 1 shows the initiator's alias. Otherwise the receiver's alias is shown,
        // falling back to the share_all text when receiverAlias is null.
        if (mShareMessageBean.isReceiver == 1)
            mShareMessageDescription.setText(getString(com.hs.smart.a4xlib.R.string.share_from, mShareMessageBean.initiatorAlias));
        else
            mShareMessageDescription.setText(getString(com.hs.smart.a4xlib.R.string.self_share_to, mShareMessageBean.receiverAlias == null ? getString(com.hs.smart.a4xlib.R.string.share_all) : mShareMessageBean.receiverAlias));
        mQueryDeviceShareRecordAdapter = new QueryDeviceShareRecordAdapter(this, null);

        mShareMessageRecycle.setHasFixedSize(true);
        mShareMessageRecycle.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        mShareMessageRecycle.setLayoutManager(manager);
        mShareMessageRecycle.setAdapter(mQueryDeviceShareRecordAdapter);

        mQueryDeviceShareRecordAdapter.setOnItemClick(this::showTipPop);
        setPullRefresher();
    }

    @Override
    protected void onResume() {
        // Requests page 1 on every resume and leaves mPageSize unchanged.
        super.onResume();
        //分享详情
        IoTRequestControl.getInstance().requestBindDeviceByQR(1, mShareMessageBean);
    }

    /**
     * 下拉刷新与上拉加载更多
     */
    private void setPullRefresher() {
        mShareRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh restarts at page 1, and the response handler treats mPageSize == 1 as a
            // replace.
            mPageSize = 1;
            IoTRequestControl.getInstance().requestBindDeviceByQR(mPageSize, mShareMessageBean);
        });
        // Load-more requests whatever page mPageSize currently holds. It advances only after a
        // non-empty page arrives.
        mShareRefreshLayout.setOnLoadmoreListener(refreshLayout ->
                IoTRequestControl.getInstance().requestBindDeviceByQR(mPageSize, mShareMessageBean));
    }

    //弹窗操作
    private void showTipPop(ShareMessageBean shareMessageBean) {
        // A new popup is created per click, and mTipPop always refers to the latest one, which the
        // listeners dismiss.
        mTipPop = (TipPop) new TipPop(this).createPopup();
        mTipPop.setContentText(getString(com.hs.smart.a4xlib.R.string.device_share))
                .setSureText(getString(shareMessageBean.isReceiver == 1 ? com.hs.smart.a4xlib.R.string.share_agree : com.hs.smart.a4xlib.R.string.share_cancel))
                .setCancelText(getString(shareMessageBean.isReceiver == 1 ? com.hs.smart.a4xlib.R.string.share_refuse : com.base.resmodule.R.string.cancel))
                .sureTextOnClickListener(v -> {
                    mTipPop.dismiss();
                    showProgressDialog();
                    if (shareMessageBean.isReceiver == 1) {
                        // mAgree must be set before the request, because the "/uc/confirmShare"
                        // response picks its toast from it.
                        mAgree = 1;
                        IoTRequestControl.getInstance().requestConfireShare(shareMessageBean.batchId, mAgree);
                    } else {
                        IoTRequestControl.getInstance().requestCancelShare(shareMessageBean.batchId);
                    }
                })
                .cancelTextOnClickListener(v -> {
                    // From this button only isReceiver == 0 sends a confirm request, with mAgree
                    // 0. For a receiver it just closes the popup.
                    if (shareMessageBean.isReceiver == 0) {
                        showProgressDialog();
                        mAgree = 0;
                        IoTRequestControl.getInstance().requestConfireShare(shareMessageBean.batchId, mAgree);
                    }
                    mTipPop.dismiss();
                });
        mTipPop.setFocusAndOutsideEnable(true);
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        super.onEventMainThread(eventResult);
        LogUtils.d("ShareDetailActivity== " + eventResult);
        // Errors from any request land here. The dialog is dismissed, and the event's message or a
        // generic network text is shown.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, null == eventResult.getObject() ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "/living/user/device/shared/record/query"://查询共享设备信息
                mShareRefreshLayout.finishLoadmore();
                mShareRefreshLayout.finishRefresh();
                dismissProgressDialog();
                List<ShareMessageBean> shareMessages = (List<ShareMessageBean>) eventResult.getObject();
                // A null or empty page changes neither the list nor mPageSize, so the next
                // load-more asks for the same page again.
                if (null != shareMessages && shareMessages.size() > 0) {
                    // mPageSize == 1 marks the first page of a refresh, so the list is replaced
                    // rather than appended.
                    if (mPageSize == 1)
                        mShareMessageBeans = shareMessages;
                    else
                        mShareMessageBeans.addAll(shareMessages);
                    mPageSize++;
                    LogUtils.i("shareMessages ：： ", mShareMessageBeans.toString());
                    mQueryDeviceShareRecordAdapter.changeData(mShareMessageBeans);
                }
                break;
            case "/uc/cancelShare"://取消分享
                dismissProgressDialog();
                ToastUtils.toast(mContext, getString(com.hs.smart.a4xlib.R.string.order_cancelled));
                // Both cancel and confirm close the screen once the server answers without error.
                finish();
                break;
            case "/uc/confirmShare"://确认分享
                dismissProgressDialog();
                ToastUtils.toast(mContext, mAgree == 0 ? getString(com.hs.smart.a4xlib.R.string.share_status_refuse) :
                        getString(com.hs.smart.a4xlib.R.string.share_status_agree));
                finish();
                break;
        }
    }

}
