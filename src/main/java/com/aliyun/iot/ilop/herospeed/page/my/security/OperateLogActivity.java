/*
 * Shows operation log entries from the shared OperateUtil singleton in a list with pull-to-refresh
 * and load-more. The adapter gets the list from getOperateData only once, and later loads are
 * shown with notifyDataSetChanged. New data appears only if OperateUtil changes that same list
 * object. The activity registers itself as the data listener, asks for the first load, and on
 * destroy clears the shared data and unregisters.
 */
package com.aliyun.iot.ilop.herospeed.page.my.security;

import android.os.Bundle;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.adapter.OperateLogAdapter;
import com.aliyun.iot.ilop.herospeed.utils.OperateUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.OperateLog;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class OperateLogActivity extends BaseActivity implements OperateUtil.OperateDataListener {

    private RecyclerViewForEmpty mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TitleView mTitleView;
    /**
     * The same list the adapter shows; showClearPopup checks it to decide whether there is
     * anything to clear.
     */
    private List<OperateLog> mOperateList;
    private TipPop mTipPop;
    private OperateUtil mOperateUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_operate_log);
        initView();
    }

    private void initView() {
        mSmartRefreshLayout = findViewById(R.id.operate_refresh_rl);
        mRecyclerView = findViewById(R.id.operate_recycler_view);
        mTitleView = findViewById(R.id.operate_toolbar);
        mTitleView.setLeftButtonOnClickListener(view -> finish());
        // The right-hand title text is the clear action.
        mTitleView.setRightTextOnClickListener(view -> showClearPopup());
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.operate_title);
        mTitleView.setTitleRightText(com.hs.smart.a4xlib.R.string.clear);
        mTitleView.setRightTextSize(15);
        mOperateUtil = OperateUtil.getInstance();
        mOperateList = mOperateUtil.getOperateData();
        // The recycler switches to this view when it has no rows.
        mRecyclerView.setEmptyView(findViewById(R.id.no_message_ll));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new OperateLogAdapter(mOperateList, this));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true on refresh and false on load more; results come back through onDataChanged
                // and finishLoad.
                mOperateUtil.loadData(true);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mOperateUtil.loadData(false);
            }
        });
        // The listener is set before the first load, so that load's callbacks reach this screen.
        mOperateUtil.setOperateDataListener(this);
        mOperateUtil.loadData(true);
    }

    private void showClearPopup() {
        // An empty list has nothing to clear, so no popup is shown.
        if (mOperateList.isEmpty()) {
            return;
        }

        // A new popup is created on each call, replacing the one from the last call.
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String tip = getResources().getString(com.hs.smart.a4xlib.R.string.operate_clear_tip);
        mTipPop.setContentText(tip).sureTextOnClickListener(view -> {
            mTipPop.dismiss();
            mOperateUtil.deleteAllData();
        }).cancelTextOnClickListener(view -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDataChanged(int size) {
        // The whole list is redrawn and size is not used. The null checks cover a call made before
        // the adapter is set.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoad() {
        // Both spinners are stopped because the callback does not say which kind of load ended.
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OperateUtil is a singleton that outlives this screen. Clearing its data gives the next
        // visit a fresh first load, and dropping the listener stops later callbacks from reaching
        // this activity.
        OperateUtil.getInstance().clearData();
        OperateUtil.getInstance().setOperateDataListener(null);
    }

    @Override
    public void onDelete(OperateLog operateLog) {

    }

    @Override
    public void onError(int code, String error) {

    }
}
