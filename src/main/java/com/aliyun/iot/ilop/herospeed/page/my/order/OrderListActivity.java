/*
 * Shows the user's orders in a pull-to-refresh list that loads ten at a time. A refresh clears the
 * list and requests from the start, while load-more requests again keyed on the last shown order's
 * id. Each list reply arrives in onEventMainThread and is held in mTampOrders, which then drives a
 * chain of getOrderName calls, one per order, with the count kept in times. The page is appended
 * to the visible list and the spinners are stopped only after the last of those replies. An error
 * reply stops the spinners and shows a toast.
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

public class OrderListActivity extends BaseActivity {

    private RecyclerViewForEmpty mOrderRecycler;

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * True means the next loadData starts over; false means it appends. It starts true, so the
     * first load from initView is a fresh one.
     */
    private boolean mIsRefresh = true;

    private List<OrderListBean> mOrders;

    /**
     * The current page waits here until every name lookup has replied; only then is it copied into
     * mOrders.
     */
    private List<OrderListBean> mTampOrders;

    /**
     * Countdown of outstanding getOrderName replies for the page in mTampOrders.
     */
    private int times;

    private TitleView mTitleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_order);
        initView();
    }

    private void initView(){
        mOrderRecycler = findViewById(R.id.orders_recycler_view);
        mSmartRefreshLayout = findViewById(R.id.refresh_rl);
        mTitleView = findViewById(R.id.order_toolbar);

        mTitleView.setTitle(R.string.order_title);
        mTitleView.setLeftButtonOnClickListener(v->{
            finish();
        });

        // The adapter is handed this same list instance, and every later change goes through clear
        // or addAll on it, followed by notifyDataSetChanged.
        mOrders = new ArrayList<>();
        mOrderRecycler.setEmptyView(findViewById(R.id.no_message_ll));
        mOrderRecycler.setLayoutManager(new LinearLayoutManager(this));
        mOrderRecycler.setAdapter(new OrderListAdapter(mOrders,this,true));

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefresh = true;
               loadData();
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mIsRefresh = false;
                loadData();
            }
        });

        loadData();
    }

    private void loadData(){
        showProgressDialog();
        // An empty list forces a fresh load even on load-more, since there is no last order id to
        // continue from.
        if (mIsRefresh || mOrders.isEmpty()){
            mOrders.clear();
            // The view is notified right after clear so it never shows rows from the previous list
            // while the request is pending.
            mOrderRecycler.getAdapter().notifyDataSetChanged();
            // A fresh load passes 0 where load-more passes the last order's id.
            OwnRequestControl.getInstance().getOrderList("https://www.order-service.example/consumer/order/order-list", 0, 10, 1, null, 0);
        }else {
            // orderId must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            String orderId = mOrders.get(mOrders.size() - 1).getOrderId();
            OwnRequestControl.getInstance().getOrderList("https://www.order-service.example/consumer/order/order-list", Integer.parseInt(orderId), 10, 1, null, 0);
        }
    }



    @Override
    public void onEventMainThread(EventResult callBackResult) {
        String requestUrl = callBackResult.getRequestUrl();
        // Replies are told apart only by their request URL string; any other URL is ignored.
        switch (requestUrl){
            case "https://www.order-service.example/consumer/order/order-list":
                if (callBackResult.getResponseCode() == EventResult.RESULT_ERROR){//请求错误
                    loadError(callBackResult);
                    return;
                }

                mTampOrders = (List<OrderListBean>) callBackResult.getObject();
                // A null or empty page leaves the list untouched and only ends the spinners, which
                // is how the end of the data shows on load-more.
                if (mTampOrders == null || mTampOrders.isEmpty()){
                    loadComplete();
                }else {
                    times = mTampOrders.size();
                    // Starts the lookup chain at index 0; each reply triggers the next index
                    // below.
                    IoTRequestControl.getInstance().getOrderName("/uc/getByAccountAndDev", mTampOrders, 0);
                }
                break;
            case "/uc/getByAccountAndDev":
                times --;
                if (times <= 0){
                    mOrders.addAll(mTampOrders);
                    mOrderRecycler.getAdapter().notifyDataSetChanged();
                    loadComplete();
                }else {
                    // Next index is size minus remaining. Example: for 3 orders, times goes 3, 2,
                    // 1, 0, so the calls use indices 0, 1 and 2, and the page is appended on the
                    // third reply.
                    IoTRequestControl.getInstance().getOrderName("/uc/getByAccountAndDev", mTampOrders, mTampOrders.size() - times);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both finish calls are made because either a refresh or a load-more may be the one running.
     */
    private void loadError(EventResult callBackResult){
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
        // A non-null reply object is shown as the message and is cast to String; null falls back
        // to the generic network error text.
        ToastUtils.toast(this, callBackResult.getObject() == null ? getString(R.string.network_error) : (String) callBackResult.getObject());
    }
    private void loadComplete(){
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
    }
}
