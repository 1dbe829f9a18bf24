/*
 * Shows the user's orders as a standalone screen, in a pull-to-refresh RecyclerView that loads
 * pages of ten. loadData sends an order-list request, and the reply comes back through
 * onEventMainThread, which picks its branch by the request URL. For a non-empty batch, a name is
 * then requested for each order in turn by index. Only after the last name reply is the batch
 * appended to mOrders, which is the list the adapter shows. mIsRefresh is set by the gesture that
 * started the load and decides between restarting from the beginning and continuing after the last
 * order.
 */
package com.aliyun.iot.ilop.herospeed.page.my.order;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.OrderListBean;
import com.aliyun.iot.ilop.herospeed.ui.adapter.OrderListAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OrderCloudListActivity extends BaseActivity {

    private TitleView mTitleView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerViewForEmpty mOrderRecycler;
    /**
     * The same list object is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<OrderListBean> mOrders;
    /**
     * True for the first load and for pull-down refresh, false for load-more.
     */
    private boolean mIsRefresh = true;
    /**
     * Holds the batch that is waiting for its names. It is kept apart from mOrders until every
     * name reply has arrived.
     */
    private List<OrderListBean> mTampOrders;
    private int times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_order);

        initView();
    }

    private void initView() {
        mOrderRecycler = findViewById(R.id.orders_recycler_view);
        mSmartRefreshLayout = findViewById(R.id.refresh_rl);
        mTitleView = findViewById(R.id.order_toolbar);

        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.order_title);
        mTitleView.setLeftButtonOnClickListener(v -> finish());
        mOrders = new ArrayList<>();
        // The no-message view is shown in place of the list whenever there are no rows.
        mOrderRecycler.setEmptyView(findViewById(R.id.no_message_ll));
        mOrderRecycler.setLayoutManager(new LinearLayoutManager(this));
        mOrderRecycler.setAdapter(new OrderListAdapter(mOrders, this, true));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefresh = true;
                loadData();
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mIsRefresh = false;
                loadData();
            }
        });
        loadData();

    }

    private void loadData() {
        showProgressDialog();
        // An empty list forces a fresh load even on load-more, because there is no last order id
        // to continue from.
        if (mIsRefresh || mOrders.isEmpty()) {
            mOrders.clear();
            // Clears the old rows right away so they are not shown while the new first page loads.
            mOrderRecycler.getAdapter().notifyDataSetChanged();
            // Starts from 0 and asks for 10 orders.
            OwnRequestControl.getInstance().getOrderList("https://api.example/consumer/order/order-list", 0, 10, 1, null, 0);
        } else {
            // The next page starts after the last loaded order, whose id is parsed as an int. An
            // id that is not numeric throws NumberFormatException here.
            String orderId = mOrders.get(mOrders.size() - 1).getOrderId();
            OwnRequestControl.getInstance().getOrderList("https://api.example/consumer/order/order-list", Integer.parseInt(orderId), 10, 1, null, 0);
        }
    }

    @Override
    public void onEventMainThread(EventResult result) {
        // A string switch throws NullPointerException if the request URL is null. Results for any
        // other URL fall through with no effect.
        switch (result.getRequestUrl()) {
            case "https://api.example/consumer/order/order-list":
                if (result.getResponseCode() == EventResult.RESULT_ERROR) {
                    loadError(result);
                } else {
                    // An unchecked cast: the event object is assumed to be a list of
                    // OrderListBean.
                    mTampOrders = (List<OrderListBean>) result.getObject();
                    if (mTampOrders == null || mTampOrders.isEmpty()) {
                        loadComplete();
                    } else {
                        // Order names are requested one at a time; times counts the remaining requests
                        times = mTampOrders.size();
                        // Starts the name chain at index 0 of the batch.
                        IoTRequestControl.getInstance().getOrderName("/uc/getByAccountAndDev", mTampOrders, 0);
                    }
                }

                break;
            case "/uc/getByAccountAndDev":
                // Every reply counts, because the response code is not checked here. With a batch
                // of 3: times goes 3→2 and index 1 is requested, then 2→1 and index 2, then 1→0
                // and the batch is appended and loading ends.
                times--;
                if (times <= 0) {
                    mOrders.addAll(mTampOrders);
                    mOrderRecycler.getAdapter().notifyDataSetChanged();
                    loadComplete();
                } else {
                    IoTRequestControl.getInstance().getOrderName("/uc/getByAccountAndDev", mTampOrders, mTampOrders.size() - times);
                }
                break;
        }
    }

    private void loadError(EventResult result) {
        dismissProgressDialog();
        // Both the load-more and refresh animations are stopped, since either gesture may have
        // started the request.
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
        // Shows the server's message when the event carries one (cast to String), otherwise the
        // generic network error text.
        ToastUtils.toast(this, result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject());
    }

    private void loadComplete() {
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
    }
}
